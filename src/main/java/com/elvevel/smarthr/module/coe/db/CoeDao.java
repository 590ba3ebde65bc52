/*
 * Room access for four Coe tables: coetemplate, coepurpose, coe (read as MyCoe) and employeecoe.
 * Each table has single and list inserts, a delete-all and a LiveData query that re-emits the full
 * table whenever it changes. The concrete save-list methods combine delete-all with a list insert,
 * so after each call the table holds exactly the given list. Approval is the only in-place change:
 * it is a targeted update on employeecoe.
 */
package com.elvevel.smarthr.module.coe.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.elvevel.smarthr.module.coe.data.CoePurpose;
import com.elvevel.smarthr.module.coe.data.CoeTemplate;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.module.coe.data.MyCoe;

import java.util.List;

@Dao
public abstract class CoeDao {

  /**
   * REPLACE means a row whose primary key matches an existing one overwrites it instead of failing
   * the insert.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertTemplate(CoeTemplate coeTemplate);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertTemplates(List<CoeTemplate> coeTemplateList);

  @Query("SELECT * FROM coetemplate")
  public abstract LiveData<List<CoeTemplate>> getAllTemplates();

  @Delete
  public abstract void deleteTemplate(CoeTemplate coeTemplate);

  @Query("DELETE FROM coetemplate")
  public abstract void deleteAllTemplates();

  @Query("SELECT * FROM coepurpose")
  public abstract LiveData<List<CoePurpose>> getAllPurposes();

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertPurpose(CoePurpose coePurpose);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertPurposes(List<CoePurpose> coePurposeList);

  @Delete
  public abstract void deletePurpose(CoePurpose coePurpose);

  @Query("DELETE FROM coepurpose")
  public abstract void deleteAllPurposes();

  @Query("DELETE FROM coe")
  public abstract void deleteAllMyCoe();

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void saveCoe(MyCoe myCoe);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertMyCoeList(List<MyCoe> myCoeList);

  @Delete
  public abstract void deleteMyCoe(MyCoe myCoe);

  @Query("SELECT * FROM coe")
  public abstract LiveData<List<MyCoe>> getMyCoeList();

  @Query("DELETE FROM employeecoe")
  public abstract void deleteAllEmployeeCoe();

  /**
   * Same name as the MyCoe overload; the argument's static type picks the overload and therefore
   * the table, so an EmployeeCoe never lands in coe.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void saveCoe(EmployeeCoe employeeCoe);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertEmpCoeList(List<EmployeeCoe> employeeCoeList);

  @Query("SELECT * FROM employeecoe")
  public abstract LiveData<List<EmployeeCoe>> getEmployeeCoeList();

  /**
   * Changes only is_approved on rows whose coeid equals coeId; if no row matches, nothing changes
   * and no error is raised.
   */
  @Query("UPDATE employeecoe SET is_approved = :isApproved WHERE coeid = :coeId")
  public abstract void updateEmpCoeIsApproved(int coeId, boolean isApproved);

  /**
   * Delete-all and insert share one transaction, so a failed insert rolls back the delete and
   * readers never see the emptied table; an empty list leaves the table empty.
   */
  @Transaction
  public void saveTemplateList(List<CoeTemplate> coeTemplateList) {
    deleteAllTemplates();
    insertTemplates(coeTemplateList);
  }

  @Transaction
  public void savePurposeList(List<CoePurpose> coePurposeList) {
    deleteAllPurposes();
    insertPurposes(coePurposeList);
  }

  @Transaction
  public void saveMyCoeList(List<MyCoe> myCoeList) {
    deleteAllMyCoe();
    insertMyCoeList(myCoeList);
  }

  @Transaction
  public void saveEmpCoeList(List<EmployeeCoe> employeeCoeList) {
    deleteAllEmployeeCoe();
    insertEmpCoeList(employeeCoeList);
  }

}
