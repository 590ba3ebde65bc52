/*
 * Room access to the coetemplate table, with single and list inserts, single and full deletes, and
 * a LiveData query over all templates. saveList replaces the whole table with a new list.
 */
package com.elvevel.smarthr.module.coe.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.elvevel.smarthr.module.coe.data.CoeTemplate;

import java.util.List;

@Dao
public abstract class CoeTemplateDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insert(CoeTemplate coeTemplate);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertAll(List<CoeTemplate> coeTemplateList);

  @Query("SELECT * FROM coetemplate")
  public abstract LiveData<List<CoeTemplate>> getAllCoeTemplates();

  @Delete
  public abstract void delete(CoeTemplate coeTemplate);

  @Query("DELETE FROM coetemplate")
  public abstract void deleteAllCoeTemplates();

  /**
   * Runs both steps in one transaction: if the insert throws, the delete is rolled back and the
   * old templates stay; observers see one change, not an empty table first.
   */
  @Transaction
  public void saveList(List<CoeTemplate> coeTemplateList){
    deleteAllCoeTemplates();
    insertAll(coeTemplateList);
  }
}
