/*
 * Room access to the company table: single and list inserts, delete by entity, delete-all and a
 * LiveData of every company. saveCompanyList swaps the table's contents for a new list.
 */
package com.elvevel.smarthr.module.coe.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elvevel.smarthr.module.coe.data.Company;

import java.util.List;

@Dao
public abstract class CompanyDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertCompany(Company company);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertCompanies(List<Company> companies);

  @Delete
  public abstract void deleteTemplate(Company company);

  @Query("DELETE FROM company")
  public abstract void deleteAllCompanies();

  @Query("SELECT * FROM company")
  public abstract LiveData<List<Company>> getAllCompanies();

  /**
   * Deletes all companies before inserting, so rows missing from companyList are dropped; the
   * implementing class wraps both steps in one transaction.
   */
  public void saveCompanyList(List<Company> companyList){
    deleteAllCompanies();
    insertCompanies(companyList);
  }
}
