/*
 * Concrete CompanyDao bound to one RoomDatabase, turning each abstract method into SQL on the
 * company table. The constructor builds reusable statements for insert, delete by id and
 * delete-all; each write method runs one of them inside its own database transaction, committing
 * only when no exception occurs. saveCompanyList runs the base delete-then-insert inside an outer
 * transaction, so the two inner transactions nest and commit together. getAllCompanies returns
 * LiveData that requeries the whole table, mapping each column to a Company setter, whenever the
 * invalidation tracker reports that the company table changed.
 */
package com.elvevel.smarthr.module.coe.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elvevel.smarthr.module.coe.data.Company;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class CompanyDao_Impl extends CompanyDao {
  /**
   * Shared by all statements and queries here; every transaction begins and ends on this database.
   */
  private final RoomDatabase db;

  /**
   * Built once and reused for every insert call, so the INSERT text is compiled only once per
   * statement it hands out.
   */
  private final EntityInsertionAdapter insertionAdapterOfCompany;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfCompany;

  /**
   * Holds a compiled DELETE that callers must acquire and release in pairs.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteAllCompanies;

  public CompanyDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfCompany = new EntityInsertionAdapter<Company>(db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new Company with id 0 gets a row id picked by
        // SQLite instead of overwriting row 0; any other id replaces the row with that key.
        return "INSERT OR REPLACE INTO `company`(`id`,`company_id`,`company_code`,`company_name`,`datecreated`,`datemodified`,`createdby`,`modifiedby`,`isdeleted`,`ischecked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        // Placeholders are 1-based and follow the column list above, so the bind order must match
        // it exactly.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCompanyId());
        // Null strings are bound as SQL NULL explicitly, since bindString does not take a null
        // value.
        if (value.getCompanyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyCode());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyName());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateCreated());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDateModified());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedBy());
        }
        if (value.getModifiedBy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModifiedBy());
        }
        stmt.bindLong(9, value.getIsDeleted());
        final int _tmp;
        // SQLite has no boolean column type, so checked is stored as 1 and unchecked as 0.
        _tmp = value.isChecked() ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    this.deletionAdapterOfCompany = new EntityDeletionOrUpdateAdapter<Company>(db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; other fields of the passed Company are ignored.
        return "DELETE FROM `company` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.preparedStmtOfDeleteAllCompanies = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM company";
        return _query;
      }
    };
  }

  @Override
  public void insertCompanies(List<Company> companies) {
    // The whole list is written in one transaction: if any row throws, endTransaction runs without
    // the success mark and none of the rows are kept.
    db.beginTransaction();
    try {
      insertionAdapterOfCompany.insert(companies);
      // Reached only when every insert finished; without this mark endTransaction rolls everything
      // back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertCompany(Company company) {
    db.beginTransaction();
    try {
      insertionAdapterOfCompany.insert(company);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteTemplate(Company company) {
    db.beginTransaction();
    try {
      // Removes the row whose id equals company.getId(); if no row has that id, nothing is
      // deleted.
      deletionAdapterOfCompany.handle(company);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void saveCompanyList(List<Company> companyList) {
    // The outer transaction makes the delete and the insert of the base method commit together:
    // for example, if inserting the third company fails, the old rows come back.
    db.beginTransaction();
    try {
      super.saveCompanyList(companyList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllCompanies() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllCompanies.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAllCompanies.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Company>> getAllCompanies() {
    final String _sql = "SELECT * FROM company";
    // The query takes no arguments, hence a bind count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs when the LiveData becomes active and again after each invalidation, returning a
    // fresh list each time.
    return new ComputableLiveData<List<Company>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Company> compute() {
        // The observer is registered once, on the first compute, and later runs reuse it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("company") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Held weakly by the tracker, so the observer does not keep this LiveData alive on its
          // own.
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs after the observer is in place, so a change to company made during this read still
        // triggers a later recompute.
        final Cursor _cursor = db.query(_statement);
        try {
          // Indexes are looked up once by column name before the loop; getColumnIndexOrThrow
          // throws if the table lacks any of these columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("company_id");
          final int _cursorIndexOfCompanyCode = _cursor.getColumnIndexOrThrow("company_code");
          final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
          final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("datecreated");
          final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("datemodified");
          final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdby");
          final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modifiedby");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isdeleted");
          final int _cursorIndexOfIsChecked = _cursor.getColumnIndexOrThrow("ischecked");
          // Sized to the row count so the list does not grow while rows are added; an empty table
          // yields an empty list, not null.
          final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Company _item;
            _item = new Company();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final String _tmpCompanyCode;
            _tmpCompanyCode = _cursor.getString(_cursorIndexOfCompanyCode);
            _item.setCompanyCode(_tmpCompanyCode);
            final String _tmpCompanyName;
            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            _item.setCompanyName(_tmpCompanyName);
            final String _tmpDateCreated;
            _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
            _item.setDateCreated(_tmpDateCreated);
            final String _tmpDateModified;
            _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
            _item.setDateModified(_tmpDateModified);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            _item.setCreatedBy(_tmpCreatedBy);
            final String _tmpModifiedBy;
            _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
            _item.setModifiedBy(_tmpModifiedBy);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.setIsDeleted(_tmpIsDeleted);
            final boolean _tmpIsChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
            // Any nonzero stored value reads back as checked, which matches the 1 or 0 written on
            // insert.
            _tmpIsChecked = _tmp != 0;
            _item.setChecked(_tmpIsChecked);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a getter or setter throws partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to Room's shared pool only when this LiveData is
        // garbage-collected, since compute may need it for every recompute until then.
        _statement.release();
      }
    }.getLiveData();
  }
}
