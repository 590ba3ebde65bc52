/*
 * Room access to the coepurpose table, with a synchronous getAllPurposes that returns a plain List
 * snapshot instead of LiveData. Callers must therefore run it off the main thread.
 */
package com.elvevel.smarthr.module.coe.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elvevel.smarthr.module.coe.data.CoePurpose;

import java.util.List;

@Dao
public abstract class CoePurposeDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insert(CoePurpose coePurpose);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertAll(List<CoePurpose> coePurposeList);

  @Query("DELETE FROM coepurpose")
  public abstract void deleteAllPurposes();

  @Query("SELECT * FROM coepurpose")
  public abstract List<CoePurpose> getAllPurposes();

  @Delete
  public abstract void delete(CoePurpose coePurpose);

  /**
   * Clears every purpose row, then inserts the given list, so the table ends holding only that
   * list.
   */
  public void saveList(List<CoePurpose> coePurposeList){
    deleteAllPurposes();
    insertAll(coePurposeList);
  }
}
