/*
 * Maps four tables (coe_templates, coe_purposes, my_coe and employee_coe) to their entity classes
 * for a Room database. Each write method runs one adapter or prepared statement inside a database
 * transaction. Each read method returns LiveData that re-runs its query whenever its table
 * changes. The constructor builds every insertion adapter, deletion adapter and shared statement
 * once against the supplied RoomDatabase, and the methods reuse them on every call. Entity fields
 * are bound to SQL placeholders by position and read back from cursors by column name, with
 * booleans stored as 1 or 0.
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

import com.elvevel.smarthr.module.coe.data.CoePurpose;
import com.elvevel.smarthr.module.coe.data.CoeTemplate;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.module.coe.data.MyCoe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements the abstract CoeDao against the given database. Unchecked warnings are suppressed
 * because the adapter fields are raw types, so insert and handle accept any object with no
 * compile-time type check.
 */
@SuppressWarnings("unchecked")
public class CoeDao_Impl extends CoeDao {
  /**
   * Database that every adapter, statement and query in this class is tied to. All transactions
   * begin and end through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace adapter for coe_templates, shared by insertTemplates and insertTemplate.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCoeTemplate;

  private final EntityInsertionAdapter __insertionAdapterOfCoePurpose;

  /**
   * Insert adapters for the two 21-column tables; both bind the same field order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyCoe;

  private final EntityInsertionAdapter __insertionAdapterOfEmployeeCoe;

  /**
   * Delete adapters match rows on id alone, so the other fields of the passed entity never affect
   * which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoeTemplate;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoePurpose;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMyCoe;

  /**
   * Parameterless statements that empty a whole table. Each one is acquired before use and
   * released afterwards so a single compiled statement can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTemplates;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPurposes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMyCoe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEmployeeCoe;

  /**
   * Two-placeholder UPDATE: the approval flag first, then the row id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEmpCoeIsApproved;

  /**
   * Builds every adapter and statement up front. Each SQL string is paired with its bind method by
   * placeholder position, so editing one without the other shifts values into the wrong columns.
   */
  public CoeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoeTemplate = new EntityInsertionAdapter<CoeTemplate>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row whose key collides and writes the new one, so
        // re-inserting an existing id overwrites it. nullif(?, 0) turns an id of 0 into NULL. For
        // example, a template with id 0 is written with a NULL id, which lets SQLite pick the key
        // if id is an integer primary key. A template with id 5 is written as 5 and replaces row
        // 5.
        return "INSERT OR REPLACE INTO `coe_templates`(`id`,`code`,`name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoeTemplate value) {
        // Placeholder 1 is the id that passes through nullif; 2 and 3 are code and name. A null
        // getter result is bound with bindNull because Android's bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__insertionAdapterOfCoePurpose = new EntityInsertionAdapter<CoePurpose>(__db) {
      @Override
      public String createQuery() {
        // Same shape and rules as the template insert, but against coe_purposes.
        return "INSERT OR REPLACE INTO `coe_purposes`(`id`,`code`,`name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoePurpose value) {
        // Bound in the same order as the template adapter: id, then code, then name.
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__insertionAdapterOfMyCoe = new EntityInsertionAdapter<MyCoe>(__db) {
      @Override
      public String createQuery() {
        // Twenty-one columns in a fixed order. The bind method below must fill positions 1 through
        // 21 in exactly this order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `my_coe`(`id`,`coe_id`,`doc_name`,`com_name`,`full_name`,`date`,`com_code`,`doc_code`,`emp_num`,`purpose`,`html`,`date_created`,`date_modified`,`created_by`,`modified_by`,`is_approved`,`is_deleted`,`remarks`,`unique_id`,`app_code`,`client_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCoe value) {
        // id goes through nullif like in the other tables, but coe_id is bound unchanged, so a
        // coe_id of 0 is stored as 0, not NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCoeId());
        // Every text field follows the same rule: a null value becomes SQL NULL and anything else
        // is bound as text.
        if (value.getDocumentName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDocumentName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyName());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        if (value.getCompanyCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCompanyCode());
        }
        if (value.getDocumentCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDocumentCode());
        }
        if (value.getEmployeeNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmployeeNumber());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPurpose());
        }
        if (value.getHtml() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHtml());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDateCreated());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateModified());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreatedBy());
        }
        if (value.getModifiedBy() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModifiedBy());
        }
        // Flags are stored as integers: true binds 1 and false binds 0. The read side treats any
        // nonzero value as true.
        final int _tmp;
        _tmp = value.isApproved() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        // Positions 18 to 21 follow the two flags, matching the column list after is_deleted.
        if (value.getRemarks() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRemarks());
        }
        if (value.getUniqueId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUniqueId());
        }
        if (value.getApplicationCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getApplicationCode());
        }
        if (value.getClientCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getClientCode());
        }
      }
    };
    this.__insertionAdapterOfEmployeeCoe = new EntityInsertionAdapter<EmployeeCoe>(__db) {
      @Override
      public String createQuery() {
        // Same column list and placeholder layout as my_coe, but aimed at employee_coe. Ids in one
        // table never collide with ids in the other.
        return "INSERT OR REPLACE INTO `employee_coe`(`id`,`coe_id`,`doc_name`,`com_name`,`full_name`,`date`,`com_code`,`doc_code`,`emp_num`,`purpose`,`html`,`date_created`,`date_modified`,`created_by`,`modified_by`,`is_approved`,`is_deleted`,`remarks`,`unique_id`,`app_code`,`client_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeCoe value) {
        // Mirrors the MyCoe binding position for position. A column change must be made in both
        // this method and the SQL string above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCoeId());
        if (value.getDocumentName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDocumentName());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyName());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFullName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate());
        }
        if (value.getCompanyCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCompanyCode());
        }
        if (value.getDocumentCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDocumentCode());
        }
        if (value.getEmployeeNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmployeeNumber());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPurpose());
        }
        if (value.getHtml() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHtml());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDateCreated());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateModified());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreatedBy());
        }
        if (value.getModifiedBy() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModifiedBy());
        }
        // Same 1/0 flag encoding as the MyCoe adapter, at positions 16 and 17.
        final int _tmp;
        _tmp = value.isApproved() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (value.getRemarks() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRemarks());
        }
        if (value.getUniqueId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUniqueId());
        }
        if (value.getApplicationCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getApplicationCode());
        }
        if (value.getClientCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getClientCode());
        }
      }
    };
    this.__deletionAdapterOfCoeTemplate = new EntityDeletionOrUpdateAdapter<CoeTemplate>(__db) {
      @Override
      public String createQuery() {
        // Removes the row whose id matches. An entity whose id has no row deletes nothing and
        // raises no error.
        return "DELETE FROM `coe_templates` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoeTemplate value) {
        // Only the id is bound; a template with id 0 targets row 0, because no nullif is applied
        // here.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfCoePurpose = new EntityDeletionOrUpdateAdapter<CoePurpose>(__db) {
      @Override
      public String createQuery() {
        // Same id-only delete, against coe_purposes.
        return "DELETE FROM `coe_purposes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoePurpose value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfMyCoe = new EntityDeletionOrUpdateAdapter<MyCoe>(__db) {
      @Override
      public String createQuery() {
        // Same id-only delete, against my_coe.
        return "DELETE FROM `my_coe` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCoe value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause and no parameters, so every row in coe_templates goes and one compiled
        // statement serves all calls.
        final String _query = "DELETE FROM coe_templates";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPurposes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM coe_purposes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMyCoe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM my_coe";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEmployeeCoe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM employee_coe";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEmpCoeIsApproved = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is approval flag, then id; updateEmpCoeIsApproved binds them in that
        // order.
        final String _query = "UPDATE employee_coe SET is_approved = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the rows already written. An empty list commits an empty
   * transaction.
   */
  @Override
  public void insertTemplates(List<CoeTemplate> templateList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoeTemplate.insert(templateList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of insertTemplates with the same commit-or-rollback handling. A template whose
   * id already exists replaces that row.
   */
  @Override
  public void insertTemplate(CoeTemplate template) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoeTemplate.insert(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List insert for purposes; all rows commit together or none do.
   */
  @Override
  public void insertPurposes(List<CoePurpose> purposeList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoePurpose.insert(purposeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single purpose insert-or-replace, rolled back if the insert throws.
   */
  @Override
  public void insertPurpose(CoePurpose purpose) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoePurpose.insert(purpose);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A plain insert-or-replace of one my_coe row. An id of 0 is written as NULL, and a known id
   * overwrites the stored row.
   */
  @Override
  public void saveCoe(MyCoe myCoe) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCoe.insert(myCoe);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overload chosen by the argument's static type: an EmployeeCoe goes to employee_coe, while a
   * MyCoe goes to my_coe.
   */
  @Override
  public void saveCoe(EmployeeCoe employeeCoe) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployeeCoe.insert(employeeCoe);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every MyCoe in one transaction, so a failure partway leaves my_coe unchanged.
   */
  @Override
  public void insertMyCoeList(List<MyCoe> myCoeList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCoe.insert(myCoeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every EmployeeCoe in one transaction, with the same all-or-nothing behaviour.
   */
  @Override
  public void insertEmpCoeList(List<EmployeeCoe> empCoeList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployeeCoe.insert(empCoeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the coe_templates row whose id equals the template's id, inside a transaction that
   * rolls back if the delete throws.
   */
  @Override
  public void deleteTemplate(CoeTemplate template) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCoeTemplate.handle(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the coe_purposes row with the purpose's id.
   */
  @Override
  public void deletePurpose(CoePurpose purpose) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCoePurpose.handle(purpose);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the my_coe row with the given entity's id.
   */
  @Override
  public void deleteMyCoe(MyCoe coe) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMyCoe.handle(coe);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's saveTemplateList inside one transaction, so every write it makes commits
   * together or not at all. Android's SQLite nests the begin/end pairs of the methods it calls
   * inside this outer transaction instead of committing them separately.
   */
  @Override
  public void saveTemplateList(List<CoeTemplate> templateList) {
    __db.beginTransaction();
    try {
      super.saveTemplateList(templateList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Superclass savePurposeList wrapped in one transaction, with the same nesting and rollback
   * behaviour as saveTemplateList.
   */
  @Override
  public void savePurposeList(List<CoePurpose> coePurposeList) {
    __db.beginTransaction();
    try {
      super.savePurposeList(coePurposeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Superclass saveMyCoeList wrapped in one transaction.
   */
  @Override
  public void saveMyCoeList(List<MyCoe> myCoeList) {
    __db.beginTransaction();
    try {
      super.saveMyCoeList(myCoeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Superclass saveEmpCoeList wrapped in one transaction.
   */
  @Override
  public void saveEmpCoeList(List<EmployeeCoe> employeeCoeList) {
    __db.beginTransaction();
    try {
      super.saveEmpCoeList(employeeCoeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires the shared statement before the transaction and releases it in finally after
   * endTransaction, so the statement returns for reuse even when the delete throws.
   */
  @Override
  public void deleteAllTemplates() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTemplates.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded; emptying an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTemplates.release(_stmt);
    }
  }

  /**
   * Same acquire, run and release sequence, clearing coe_purposes.
   */
  @Override
  public void deleteAllPurposes() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPurposes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPurposes.release(_stmt);
    }
  }

  /**
   * Same acquire, run and release sequence, clearing my_coe.
   */
  @Override
  public void deleteAllMyCoe() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMyCoe.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMyCoe.release(_stmt);
    }
  }

  /**
   * Same acquire, run and release sequence, clearing employee_coe.
   */
  @Override
  public void deleteAllEmployeeCoe() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEmployeeCoe.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEmployeeCoe.release(_stmt);
    }
  }

  /**
   * Sets is_approved on one employee_coe row. For example, id 7 with isApproved true binds 1 to
   * placeholder 1 and 7 to placeholder 2, running UPDATE employee_coe SET is_approved = 1 WHERE id
   * = 7. If no row has id 7, nothing changes and no error is raised.
   */
  @Override
  public void updateEmpCoeIsApproved(int id, boolean isApproved) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEmpCoeIsApproved.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Converts the flag to the same 1/0 encoding the insert adapters use.
      _tmp = isApproved ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      // The id goes to the second placeholder, the one in the WHERE clause.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEmpCoeIsApproved.release(_stmt);
    }
  }

  /**
   * Returns LiveData holding the whole coe_templates table, recomputed whenever that table
   * changes. The list is empty, not null, when the table has no rows.
   */
  @Override
  public LiveData<List<CoeTemplate>> getAllTemplates() {
    final String _sql = "SELECT * FROM coe_templates";
    // Takes a pooled query object with zero bind arguments; finalize below hands it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<CoeTemplate>>() {
      // Strong reference to the observer. The invalidation tracker holds observers only weakly, so
      // without this field the observer could be collected and the LiveData would stop refreshing.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CoeTemplate> compute() {
        // Registers the observer on the first compute only. Later recomputes reuse it, so this
        // LiveData never adds a second observer to the tracker.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("coe_templates") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the current value stale so ComputableLiveData runs compute again and posts a
              // fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // Presized to the cursor's row count so the list does not grow while it fills.
          final List<CoeTemplate> _result = new ArrayList<CoeTemplate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoeTemplate _item;
            _item = new CoeTemplate();
            final int _tmpId;
            // Rows are built by creating an empty entity and applying each setter in turn.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setCode(_tmpCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a setter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this wrapper is garbage collected, because compute
        // reuses the query on every refresh.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same observe-and-recompute pattern as getAllTemplates, over coe_purposes.
   */
  @Override
  public LiveData<List<CoePurpose>> getAllPurposes() {
    final String _sql = "SELECT * FROM coe_purposes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<CoePurpose>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<CoePurpose> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("coe_purposes") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Weak registration; the _observer field keeps the observer alive for as long as this
          // wrapper lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are resolved by name, so the read does not depend on their order in the table.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final List<CoePurpose> _result = new ArrayList<CoePurpose>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoePurpose _item;
            _item = new CoePurpose();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setCode(_tmpCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          // An empty table yields an empty list here, not null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once this LiveData wrapper is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same observe-and-recompute pattern over my_coe, mapping all 21 columns into each MyCoe.
   */
  @Override
  public LiveData<List<MyCoe>> getMyCoeList() {
    final String _sql = "SELECT * FROM my_coe";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<MyCoe>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MyCoe> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("my_coe") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indices for every column are resolved by name before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCoeId = _cursor.getColumnIndexOrThrow("coe_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("doc_name");
          final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("com_name");
          final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("full_name");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfCompanyCode = _cursor.getColumnIndexOrThrow("com_code");
          final int _cursorIndexOfDocumentCode = _cursor.getColumnIndexOrThrow("doc_code");
          final int _cursorIndexOfEmployeeNumber = _cursor.getColumnIndexOrThrow("emp_num");
          final int _cursorIndexOfPurpose = _cursor.getColumnIndexOrThrow("purpose");
          final int _cursorIndexOfHtml = _cursor.getColumnIndexOrThrow("html");
          final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
          final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
          final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
          final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
          final int _cursorIndexOfIsApproved = _cursor.getColumnIndexOrThrow("is_approved");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
          final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
          final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("unique_id");
          final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("app_code");
          final int _cursorIndexOfClientCode = _cursor.getColumnIndexOrThrow("client_code");
          final List<MyCoe> _result = new ArrayList<MyCoe>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MyCoe _item;
            _item = new MyCoe();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCoeId;
            _tmpCoeId = _cursor.getInt(_cursorIndexOfCoeId);
            _item.setCoeId(_tmpCoeId);
            final String _tmpDocumentName;
            // getString returns null for SQL NULL, so a text field bound as NULL on insert comes
            // back as null.
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final String _tmpCompanyName;
            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            _item.setCompanyName(_tmpCompanyName);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            _item.setFullName(_tmpFullName);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpCompanyCode;
            _tmpCompanyCode = _cursor.getString(_cursorIndexOfCompanyCode);
            _item.setCompanyCode(_tmpCompanyCode);
            final String _tmpDocumentCode;
            _tmpDocumentCode = _cursor.getString(_cursorIndexOfDocumentCode);
            _item.setDocumentCode(_tmpDocumentCode);
            final String _tmpEmployeeNumber;
            _tmpEmployeeNumber = _cursor.getString(_cursorIndexOfEmployeeNumber);
            _item.setEmployeeNumber(_tmpEmployeeNumber);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final String _tmpHtml;
            _tmpHtml = _cursor.getString(_cursorIndexOfHtml);
            _item.setHtml(_tmpHtml);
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
            final boolean _tmpIsApproved;
            final int _tmp;
            // Any nonzero stored value reads as true and 0 reads as false, inverting the 1/0
            // encoding used when binding.
            _tmp = _cursor.getInt(_cursorIndexOfIsApproved);
            _tmpIsApproved = _tmp != 0;
            _item.setApproved(_tmpIsApproved);
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks(_tmpRemarks);
            final String _tmpUniqueId;
            _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            _item.setUniqueId(_tmpUniqueId);
            final String _tmpApplicationCode;
            _tmpApplicationCode = _cursor.getString(_cursorIndexOfApplicationCode);
            _item.setApplicationCode(_tmpApplicationCode);
            final String _tmpClientCode;
            _tmpClientCode = _cursor.getString(_cursorIndexOfClientCode);
            _item.setClientCode(_tmpClientCode);
            // Rows keep the order SQLite returns them in, because the query has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled my_coe query when the wrapper is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same observe-and-recompute pattern over employee_coe, filling EmployeeCoe objects field for
   * field like getMyCoeList.
   */
  @Override
  public LiveData<List<EmployeeCoe>> getEmployeeCoeList() {
    final String _sql = "SELECT * FROM employee_coe";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<EmployeeCoe>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EmployeeCoe> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("employee_coe") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Registered once per LiveData; onInvalidated above triggers recomputes when
          // employee_coe changes, including after updateEmpCoeIsApproved.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Same 21 column lookups as getMyCoeList; a renamed column fails here with
          // IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCoeId = _cursor.getColumnIndexOrThrow("coe_id");
          final int _cursorIndexOfDocumentName = _cursor.getColumnIndexOrThrow("doc_name");
          final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("com_name");
          final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("full_name");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfCompanyCode = _cursor.getColumnIndexOrThrow("com_code");
          final int _cursorIndexOfDocumentCode = _cursor.getColumnIndexOrThrow("doc_code");
          final int _cursorIndexOfEmployeeNumber = _cursor.getColumnIndexOrThrow("emp_num");
          final int _cursorIndexOfPurpose = _cursor.getColumnIndexOrThrow("purpose");
          final int _cursorIndexOfHtml = _cursor.getColumnIndexOrThrow("html");
          final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
          final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
          final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
          final int _cursorIndexOfModifiedBy = _cursor.getColumnIndexOrThrow("modified_by");
          final int _cursorIndexOfIsApproved = _cursor.getColumnIndexOrThrow("is_approved");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
          final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
          final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("unique_id");
          final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("app_code");
          final int _cursorIndexOfClientCode = _cursor.getColumnIndexOrThrow("client_code");
          final List<EmployeeCoe> _result = new ArrayList<EmployeeCoe>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EmployeeCoe _item;
            _item = new EmployeeCoe();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCoeId;
            _tmpCoeId = _cursor.getInt(_cursorIndexOfCoeId);
            _item.setCoeId(_tmpCoeId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final String _tmpCompanyName;
            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            _item.setCompanyName(_tmpCompanyName);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            _item.setFullName(_tmpFullName);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpCompanyCode;
            _tmpCompanyCode = _cursor.getString(_cursorIndexOfCompanyCode);
            _item.setCompanyCode(_tmpCompanyCode);
            final String _tmpDocumentCode;
            _tmpDocumentCode = _cursor.getString(_cursorIndexOfDocumentCode);
            _item.setDocumentCode(_tmpDocumentCode);
            final String _tmpEmployeeNumber;
            _tmpEmployeeNumber = _cursor.getString(_cursorIndexOfEmployeeNumber);
            _item.setEmployeeNumber(_tmpEmployeeNumber);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final String _tmpHtml;
            _tmpHtml = _cursor.getString(_cursorIndexOfHtml);
            _item.setHtml(_tmpHtml);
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
            final boolean _tmpIsApproved;
            final int _tmp;
            // Nonzero reads as approved. A row updated through updateEmpCoeIsApproved with true
            // reads back as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsApproved);
            _tmpIsApproved = _tmp != 0;
            _item.setApproved(_tmpIsApproved);
            final boolean _tmpIsDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_1 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks(_tmpRemarks);
            final String _tmpUniqueId;
            _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            _item.setUniqueId(_tmpUniqueId);
            final String _tmpApplicationCode;
            _tmpApplicationCode = _cursor.getString(_cursorIndexOfApplicationCode);
            _item.setApplicationCode(_tmpApplicationCode);
            final String _tmpClientCode;
            _tmpClientCode = _cursor.getString(_cursorIndexOfClientCode);
            _item.setClientCode(_tmpClientCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, whether the loop finishes or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled employee_coe query back once the wrapper is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
