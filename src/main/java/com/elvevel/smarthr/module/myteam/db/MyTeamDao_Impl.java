/*
 * Keeps a local SQLite copy of a team's subordinates and their attendance records, in two tables,
 * team_subordinates and subordinate_attendance. Each table gets row-to-object mapping in both
 * directions: insertion adapters bind every field of an object to a positional INSERT OR REPLACE,
 * and the two getters read every column of a cursor back into new objects. Every write runs inside
 * its own database transaction on the shared RoomDatabase, so a failed batch leaves no partial
 * rows. Reads are returned as LiveData that re-query their table whenever Room's invalidation
 * tracker reports that table as changed, so writes made through this class reach observers without
 * further calls.
 */
package com.elvevel.smarthr.module.myteam.db;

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

import com.elvevel.smarthr.module.myteam.empattendance.SubordinateAttendance;
import com.elvevel.smarthr.module.myteam.subordinates.AddressTypeConverter;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Concrete data access object: each abstract operation declared by MyTeamDao is carried out here
 * with Room adapters and prepared statements built once in the constructor and reused on every
 * call.
 */
public class MyTeamDao_Impl extends MyTeamDao {
  /**
   * Database shared by every adapter, statement and LiveData query in this class; transactions and
   * invalidation tracking all run through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes Subordinate rows to team_subordinates, replacing any row whose key is already present.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubordinate;

  /**
   * Writes SubordinateAttendance rows to subordinate_attendance, with the same replace-on-conflict
   * rule as the subordinate adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubordinateAttendance;

  /**
   * Deletes one team_subordinates row chosen only by the object's columnId, whatever its other
   * fields hold.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubordinate;

  /**
   * Deletes one subordinate_attendance row chosen only by columnId.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubordinateAttendance;

  /**
   * Single compiled statement that empties team_subordinates; it is acquired and released around
   * each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Single compiled statement that empties subordinate_attendance, handled the same way as the one
   * above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAttendance;

  /**
   * Builds every adapter and statement up front against the given database; nothing is compiled
   * here, since each createQuery is only called when a statement is first needed.
   */
  public MyTeamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order must match the column list in createQuery position for position: 55 columns
    // and 55 placeholders, so adding a field means changing the column list, the placeholder count
    // and bind together.
    this.__insertionAdapterOfSubordinate = new EntityInsertionAdapter<Subordinate>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a columnId of 0 into NULL, so an object whose columnId was never set
        // gets a fresh rowid from SQLite when that column is an INTEGER PRIMARY KEY; a nonzero
        // columnId such as 7 is kept, and OR REPLACE then overwrites the stored row with that key.
        return "INSERT OR REPLACE INTO `team_subordinates`(`columnId`,`userid`,`empid`,`username`,`email`,`nickname`,`first_name`,`middle_name`,`last_name`,`extensionname`,`vacation_leave`,`sick_leave`,`for_approval`,`gender`,`marital_status`,`birthday`,`birthplace`,`citizenship`,`religion`,`phone`,`mobile1`,`mobile2`,`mobile3`,`mobile4`,`departmentname`,`departmentcode`,`imgurl`,`tinno`,`sssno`,`philhealthno`,`pagibigno`,`passport`,`driverlicense`,`datehired`,`taxexemption`,`salary`,`companyname`,`designationname`,`divisionname`,`employmenttypename`,`employmentstatusname`,`employeelevelname`,`approver_id`,`approvername`,`approverempno`,`immediatesupervisor_id`,`immediatesupervisorname`,`immediatesupervisorempno`,`gradelevel`,`payrolleffectivity`,`employeeallowance`,`isapprover`,`isimmediatesupervisor`,`isactive`,`address`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subordinate value) {
        // Bound as a plain long; the nullif in the SQL, not this code, decides whether 0 means a
        // new row.
        stmt.bindLong(1, value.getColumnId());
        // userid is a primitive, so it is always bound, with no null branch.
        stmt.bindLong(2, value.getUserid());
        // Each nullable String column repeats this check: null goes in as NULL, anything else,
        // including an empty string, goes in as text.
        if (value.getEmpid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmpid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirst_name());
        }
        if (value.getMiddle_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMiddle_name());
        }
        if (value.getLast_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLast_name());
        }
        if (value.getExtensionname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtensionname());
        }
        // Leave counts, like every other non-id field here, are stored as text, so any sorting or
        // arithmetic on them in SQL would work on strings.
        if (value.getVacation_leave() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVacation_leave());
        }
        if (value.getSick_leave() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSick_leave());
        }
        if (value.getFor_approval() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFor_approval());
        }
        if (value.getGender() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGender());
        }
        if (value.getMarital_status() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMarital_status());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBirthday());
        }
        if (value.getBirthplace() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBirthplace());
        }
        if (value.getCitizenship() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCitizenship());
        }
        if (value.getReligion() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getReligion());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPhone());
        }
        if (value.getMobile1() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMobile1());
        }
        if (value.getMobile2() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMobile2());
        }
        if (value.getMobile3() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMobile3());
        }
        if (value.getMobile4() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMobile4());
        }
        if (value.getDepartmentname() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDepartmentname());
        }
        if (value.getDepartmentcode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDepartmentcode());
        }
        if (value.getImgurl() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getImgurl());
        }
        if (value.getTinno() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getTinno());
        }
        if (value.getSssno() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSssno());
        }
        if (value.getPhilhealthno() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPhilhealthno());
        }
        if (value.getPagibigno() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPagibigno());
        }
        if (value.getPassport() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPassport());
        }
        if (value.getDriverlicense() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getDriverlicense());
        }
        if (value.getDatehired() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDatehired());
        }
        if (value.getTaxexemption() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getTaxexemption());
        }
        if (value.getSalary() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSalary());
        }
        if (value.getCompanyname() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCompanyname());
        }
        if (value.getDesignationname() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getDesignationname());
        }
        if (value.getDivisionname() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDivisionname());
        }
        if (value.getEmploymenttypename() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getEmploymenttypename());
        }
        if (value.getEmploymentstatusname() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getEmploymentstatusname());
        }
        if (value.getEmployeelevelname() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getEmployeelevelname());
        }
        // approver_id is a primitive int, so an object without an approver stores whatever default
        // the field holds instead of NULL.
        stmt.bindLong(43, value.getApprover_id());
        if (value.getApprovername() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getApprovername());
        }
        if (value.getApproverempno() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getApproverempno());
        }
        // Same as approver_id: a primitive, bound every time, never NULL.
        stmt.bindLong(46, value.getImmediatesupervisor_id());
        if (value.getImmediatesupervisorname() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getImmediatesupervisorname());
        }
        if (value.getImmediatesupervisorempno() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getImmediatesupervisorempno());
        }
        if (value.getGradelevel() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getGradelevel());
        }
        if (value.getPayrolleffectivity() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getPayrolleffectivity());
        }
        if (value.getEmployeeallowance() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getEmployeeallowance());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // reader in getSubordinates maps it back with != 0.
        _tmp = value.isIsapprover() ? 1 : 0;
        stmt.bindLong(52, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIsimmediatesupervisor() ? 1 : 0;
        stmt.bindLong(53, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isIsactive() ? 1 : 0;
        stmt.bindLong(54, _tmp_2);
        final String _tmp_3;
        // The address object is flattened to one string by AddressTypeConverter before binding;
        // getSubordinates calls toAddress on the same column to rebuild it.
        _tmp_3 = AddressTypeConverter.toString(value.getAddress());
        // A null result from the converter is stored as NULL in column 55.
        if (_tmp_3 == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, _tmp_3);
        }
      }
    };
    // Attendance adapter: 12 columns and 12 placeholders, bound in the same order as its column
    // list.
    this.__insertionAdapterOfSubordinateAttendance = new EntityInsertionAdapter<SubordinateAttendance>(__db) {
      @Override
      public String createQuery() {
        // Column names are backquoted, which lets the column named `in`, an SQL keyword, appear in
        // the statement; the first value again goes through nullif so a columnId of 0 gets a new
        // rowid.
        return "INSERT OR REPLACE INTO `subordinate_attendance`(`columnId`,`id`,`fullname`,`employeeid`,`actualtime`,`employeenumber`,`actualdate`,`eventname`,`attendancesource`,`in`,`out`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubordinateAttendance value) {
        // columnId and id are both primitives and always bound; only columnId goes through the
        // nullif in the SQL.
        stmt.bindLong(1, value.getColumnId());
        stmt.bindLong(2, value.getId());
        if (value.getFullname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullname());
        }
        // employeeid is a primitive int, so it is bound directly with no null branch, unlike the
        // String fields around it.
        stmt.bindLong(4, value.getEmployeeid());
        if (value.getActualtime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActualtime());
        }
        if (value.getEmployeenumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmployeenumber());
        }
        if (value.getActualdate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActualdate());
        }
        if (value.getEventname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventname());
        }
        if (value.getAttendancesource() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttendancesource());
        }
        if (value.getIn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIn());
        }
        if (value.getOut() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOut());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
      }
    };
    // The delete binds only columnId, so an object read back from the table, whose columnId holds
    // the stored key, removes exactly its own row, while one still at 0 matches nothing unless a
    // row with key 0 exists.
    this.__deletionAdapterOfSubordinate = new EntityDeletionOrUpdateAdapter<Subordinate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `team_subordinates` WHERE `columnId` = ?";
      }

      // Position 1 is the only placeholder in the DELETE above.
      @Override
      public void bind(SupportSQLiteStatement stmt, Subordinate value) {
        stmt.bindLong(1, value.getColumnId());
      }
    };
    // Attendance counterpart of the subordinate deletion adapter, again keyed on columnId alone.
    this.__deletionAdapterOfSubordinateAttendance = new EntityDeletionOrUpdateAdapter<SubordinateAttendance>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `subordinate_attendance` WHERE `columnId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubordinateAttendance value) {
        stmt.bindLong(1, value.getColumnId());
      }
    };
    // Unconditional delete with no placeholders, so the same compiled statement can run again
    // without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM team_subordinates";
        return _query;
      }
    };
    // Clears every attendance row; team_subordinates is not touched.
    this.__preparedStmtOfDeleteAllAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subordinate_attendance";
        return _query;
      }
    };
  }

  /**
   * The whole list is inserted in one transaction: if any row throws, endTransaction rolls back
   * every row written earlier in the same call.
   */
  @Override
  public void insertAll(List<Subordinate> subordinates) {
    // The transaction is opened before the try so that endTransaction in finally only ever runs
    // for a transaction that was actually begun.
    __db.beginTransaction();
    try {
      // The adapter runs its one compiled INSERT once per list element, rebinding between rows.
      __insertionAdapterOfSubordinate.insert(subordinates);
      // Marking success is the last step inside the try; if insert throws, this line is skipped
      // and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, commit or rollback, so the database is never left with an
      // open transaction after an exception.
      __db.endTransaction();
    }
  }

  /**
   * Single-object form of insertAll; an existing row with the same nonzero columnId is replaced
   * rather than added.
   */
  @Override
  public void insert(Subordinate subordinate) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubordinate.insert(subordinate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all attendance rows atomically, following the same begin, try, mark success, end steps
   * as insertAll.
   */
  @Override
  public void insertAllAttendances(List<SubordinateAttendance> attendances) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubordinateAttendance.insert(attendances);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one attendance row in its own transaction.
   */
  @Override
  public void insertAttendance(SubordinateAttendance attendance) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubordinateAttendance.insert(attendance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the stored row whose columnId equals this object's columnId; no other field is
   * compared.
   */
  @Override
  public void delete(Subordinate subordinate) {
    __db.beginTransaction();
    try {
      // handle binds the key and runs the DELETE; a columnId that matches no row deletes nothing
      // and raises no error here.
      __deletionAdapterOfSubordinate.handle(subordinate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes one attendance row by columnId, in its own transaction.
   */
  @Override
  public void deleteAttendance(SubordinateAttendance attendance) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSubordinateAttendance.handle(attendance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's own updateSubordinates inside one transaction, so every write it makes
   * through this DAO commits together or is rolled back together.
   */
  @Override
  public void updateSubordinates(List<Subordinate> subordinates) {
    __db.beginTransaction();
    try {
      // Any insert or delete this super call makes opens a nested transaction on the same
      // database, and those commit only when this outer transaction ends successfully.
      super.updateSubordinates(subordinates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Attendance counterpart of updateSubordinates: the inherited logic runs wrapped in one
   * transaction.
   */
  @Override
  public void updateAttendances(List<SubordinateAttendance> attendances) {
    __db.beginTransaction();
    try {
      super.updateAttendances(attendances);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties team_subordinates in one transaction, reusing the shared compiled DELETE.
   */
  @Override
  public void deleteAll() {
    // Acquired before the transaction begins and released only after it ends, so the statement
    // stays reserved for this call throughout.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE and returns a row count, which this method drops; an
      // empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement can be reused by the next deleteAll
      // even when the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Same steps as deleteAll, applied to subordinate_attendance.
   */
  @Override
  public void deleteAllAttendance() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAttendance.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAttendance.release(_stmt);
    }
  }

  /**
   * Returns LiveData rather than a list, so the query runs in the background when the LiveData is
   * active and runs again each time team_subordinates changes; callers never get a list
   * synchronously from here.
   */
  @Override
  public LiveData<List<Subordinate>> getSubordinates() {
    final String _sql = "SELECT * FROM team_subordinates";
    // The query has no parameters, so it is acquired with an argument count of 0 and reused by
    // every recomputation of this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData calls compute off the main thread and pushes each returned list to the
    // LiveData it exposes through getLiveData.
    return new ComputableLiveData<List<Subordinate>>() {
      // Strong reference that keeps the observer alive: the tracker below holds it only weakly, so
      // without this field it could be collected and updates would stop.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Subordinate> compute() {
        // Registered lazily on the first compute and only once, so repeated recomputations do not
        // stack up observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("team_subordinates") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A change to team_subordinates marks this LiveData stale, which makes
              // ComputableLiveData call compute again and publish a fresh list.
              invalidate();
            }
          };
          // A weak registration lets the observer be collected together with this LiveData once
          // nothing else holds it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute runs a new query, so the list it returns reflects the table at that moment,
        // not earlier results.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indices are looked up by name rather than assumed from the SELECT * order;
          // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks one of these
          // columns.
          final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("columnId");
          final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
          final int _cursorIndexOfEmpid = _cursor.getColumnIndexOrThrow("empid");
          final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
          final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
          final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfMiddleName = _cursor.getColumnIndexOrThrow("middle_name");
          final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
          final int _cursorIndexOfExtensionname = _cursor.getColumnIndexOrThrow("extensionname");
          final int _cursorIndexOfVacationLeave = _cursor.getColumnIndexOrThrow("vacation_leave");
          final int _cursorIndexOfSickLeave = _cursor.getColumnIndexOrThrow("sick_leave");
          final int _cursorIndexOfForApproval = _cursor.getColumnIndexOrThrow("for_approval");
          final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
          final int _cursorIndexOfMaritalStatus = _cursor.getColumnIndexOrThrow("marital_status");
          final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
          final int _cursorIndexOfBirthplace = _cursor.getColumnIndexOrThrow("birthplace");
          final int _cursorIndexOfCitizenship = _cursor.getColumnIndexOrThrow("citizenship");
          final int _cursorIndexOfReligion = _cursor.getColumnIndexOrThrow("religion");
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfMobile1 = _cursor.getColumnIndexOrThrow("mobile1");
          final int _cursorIndexOfMobile2 = _cursor.getColumnIndexOrThrow("mobile2");
          final int _cursorIndexOfMobile3 = _cursor.getColumnIndexOrThrow("mobile3");
          final int _cursorIndexOfMobile4 = _cursor.getColumnIndexOrThrow("mobile4");
          final int _cursorIndexOfDepartmentname = _cursor.getColumnIndexOrThrow("departmentname");
          final int _cursorIndexOfDepartmentcode = _cursor.getColumnIndexOrThrow("departmentcode");
          final int _cursorIndexOfImgurl = _cursor.getColumnIndexOrThrow("imgurl");
          final int _cursorIndexOfTinno = _cursor.getColumnIndexOrThrow("tinno");
          final int _cursorIndexOfSssno = _cursor.getColumnIndexOrThrow("sssno");
          final int _cursorIndexOfPhilhealthno = _cursor.getColumnIndexOrThrow("philhealthno");
          final int _cursorIndexOfPagibigno = _cursor.getColumnIndexOrThrow("pagibigno");
          final int _cursorIndexOfPassport = _cursor.getColumnIndexOrThrow("passport");
          final int _cursorIndexOfDriverlicense = _cursor.getColumnIndexOrThrow("driverlicense");
          final int _cursorIndexOfDatehired = _cursor.getColumnIndexOrThrow("datehired");
          final int _cursorIndexOfTaxexemption = _cursor.getColumnIndexOrThrow("taxexemption");
          final int _cursorIndexOfSalary = _cursor.getColumnIndexOrThrow("salary");
          final int _cursorIndexOfCompanyname = _cursor.getColumnIndexOrThrow("companyname");
          final int _cursorIndexOfDesignationname = _cursor.getColumnIndexOrThrow("designationname");
          final int _cursorIndexOfDivisionname = _cursor.getColumnIndexOrThrow("divisionname");
          final int _cursorIndexOfEmploymenttypename = _cursor.getColumnIndexOrThrow("employmenttypename");
          final int _cursorIndexOfEmploymentstatusname = _cursor.getColumnIndexOrThrow("employmentstatusname");
          final int _cursorIndexOfEmployeelevelname = _cursor.getColumnIndexOrThrow("employeelevelname");
          final int _cursorIndexOfApproverId = _cursor.getColumnIndexOrThrow("approver_id");
          final int _cursorIndexOfApprovername = _cursor.getColumnIndexOrThrow("approvername");
          final int _cursorIndexOfApproverempno = _cursor.getColumnIndexOrThrow("approverempno");
          final int _cursorIndexOfImmediatesupervisorId = _cursor.getColumnIndexOrThrow("immediatesupervisor_id");
          final int _cursorIndexOfImmediatesupervisorname = _cursor.getColumnIndexOrThrow("immediatesupervisorname");
          final int _cursorIndexOfImmediatesupervisorempno = _cursor.getColumnIndexOrThrow("immediatesupervisorempno");
          final int _cursorIndexOfGradelevel = _cursor.getColumnIndexOrThrow("gradelevel");
          final int _cursorIndexOfPayrolleffectivity = _cursor.getColumnIndexOrThrow("payrolleffectivity");
          final int _cursorIndexOfEmployeeallowance = _cursor.getColumnIndexOrThrow("employeeallowance");
          final int _cursorIndexOfIsapprover = _cursor.getColumnIndexOrThrow("isapprover");
          final int _cursorIndexOfIsimmediatesupervisor = _cursor.getColumnIndexOrThrow("isimmediatesupervisor");
          final int _cursorIndexOfIsactive = _cursor.getColumnIndexOrThrow("isactive");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          // Presized to the cursor's row count; an empty table yields an empty list, never null.
          final List<Subordinate> _result = new ArrayList<Subordinate>(_cursor.getCount());
          // Builds a new Subordinate for each row through its setters, in the same field order the
          // insert adapter binds them.
          while(_cursor.moveToNext()) {
            final Subordinate _item;
            _item = new Subordinate();
            final int _tmpColumnId;
            // columnId is read back here, which is what lets delete and insert-with-replace target
            // this row later.
            _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
            _item.setColumnId(_tmpColumnId);
            final int _tmpUserid;
            _tmpUserid = _cursor.getInt(_cursorIndexOfUserid);
            _item.setUserid(_tmpUserid);
            final String _tmpEmpid;
            _tmpEmpid = _cursor.getString(_cursorIndexOfEmpid);
            _item.setEmpid(_tmpEmpid);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpFirst_name;
            _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
            _item.setFirst_name(_tmpFirst_name);
            final String _tmpMiddle_name;
            _tmpMiddle_name = _cursor.getString(_cursorIndexOfMiddleName);
            _item.setMiddle_name(_tmpMiddle_name);
            final String _tmpLast_name;
            _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
            _item.setLast_name(_tmpLast_name);
            final String _tmpExtensionname;
            _tmpExtensionname = _cursor.getString(_cursorIndexOfExtensionname);
            _item.setExtensionname(_tmpExtensionname);
            final String _tmpVacation_leave;
            _tmpVacation_leave = _cursor.getString(_cursorIndexOfVacationLeave);
            _item.setVacation_leave(_tmpVacation_leave);
            final String _tmpSick_leave;
            _tmpSick_leave = _cursor.getString(_cursorIndexOfSickLeave);
            _item.setSick_leave(_tmpSick_leave);
            final String _tmpFor_approval;
            _tmpFor_approval = _cursor.getString(_cursorIndexOfForApproval);
            _item.setFor_approval(_tmpFor_approval);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final String _tmpMarital_status;
            _tmpMarital_status = _cursor.getString(_cursorIndexOfMaritalStatus);
            _item.setMarital_status(_tmpMarital_status);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            _item.setBirthday(_tmpBirthday);
            final String _tmpBirthplace;
            _tmpBirthplace = _cursor.getString(_cursorIndexOfBirthplace);
            _item.setBirthplace(_tmpBirthplace);
            final String _tmpCitizenship;
            _tmpCitizenship = _cursor.getString(_cursorIndexOfCitizenship);
            _item.setCitizenship(_tmpCitizenship);
            final String _tmpReligion;
            _tmpReligion = _cursor.getString(_cursorIndexOfReligion);
            _item.setReligion(_tmpReligion);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _item.setPhone(_tmpPhone);
            final String _tmpMobile1;
            _tmpMobile1 = _cursor.getString(_cursorIndexOfMobile1);
            _item.setMobile1(_tmpMobile1);
            final String _tmpMobile2;
            _tmpMobile2 = _cursor.getString(_cursorIndexOfMobile2);
            _item.setMobile2(_tmpMobile2);
            final String _tmpMobile3;
            _tmpMobile3 = _cursor.getString(_cursorIndexOfMobile3);
            _item.setMobile3(_tmpMobile3);
            final String _tmpMobile4;
            _tmpMobile4 = _cursor.getString(_cursorIndexOfMobile4);
            _item.setMobile4(_tmpMobile4);
            final String _tmpDepartmentname;
            _tmpDepartmentname = _cursor.getString(_cursorIndexOfDepartmentname);
            _item.setDepartmentname(_tmpDepartmentname);
            final String _tmpDepartmentcode;
            _tmpDepartmentcode = _cursor.getString(_cursorIndexOfDepartmentcode);
            _item.setDepartmentcode(_tmpDepartmentcode);
            final String _tmpImgurl;
            _tmpImgurl = _cursor.getString(_cursorIndexOfImgurl);
            _item.setImgurl(_tmpImgurl);
            final String _tmpTinno;
            _tmpTinno = _cursor.getString(_cursorIndexOfTinno);
            _item.setTinno(_tmpTinno);
            final String _tmpSssno;
            _tmpSssno = _cursor.getString(_cursorIndexOfSssno);
            _item.setSssno(_tmpSssno);
            final String _tmpPhilhealthno;
            _tmpPhilhealthno = _cursor.getString(_cursorIndexOfPhilhealthno);
            _item.setPhilhealthno(_tmpPhilhealthno);
            final String _tmpPagibigno;
            _tmpPagibigno = _cursor.getString(_cursorIndexOfPagibigno);
            _item.setPagibigno(_tmpPagibigno);
            final String _tmpPassport;
            _tmpPassport = _cursor.getString(_cursorIndexOfPassport);
            _item.setPassport(_tmpPassport);
            final String _tmpDriverlicense;
            _tmpDriverlicense = _cursor.getString(_cursorIndexOfDriverlicense);
            _item.setDriverlicense(_tmpDriverlicense);
            final String _tmpDatehired;
            _tmpDatehired = _cursor.getString(_cursorIndexOfDatehired);
            _item.setDatehired(_tmpDatehired);
            final String _tmpTaxexemption;
            _tmpTaxexemption = _cursor.getString(_cursorIndexOfTaxexemption);
            _item.setTaxexemption(_tmpTaxexemption);
            final String _tmpSalary;
            _tmpSalary = _cursor.getString(_cursorIndexOfSalary);
            _item.setSalary(_tmpSalary);
            final String _tmpCompanyname;
            _tmpCompanyname = _cursor.getString(_cursorIndexOfCompanyname);
            _item.setCompanyname(_tmpCompanyname);
            final String _tmpDesignationname;
            _tmpDesignationname = _cursor.getString(_cursorIndexOfDesignationname);
            _item.setDesignationname(_tmpDesignationname);
            final String _tmpDivisionname;
            _tmpDivisionname = _cursor.getString(_cursorIndexOfDivisionname);
            _item.setDivisionname(_tmpDivisionname);
            final String _tmpEmploymenttypename;
            _tmpEmploymenttypename = _cursor.getString(_cursorIndexOfEmploymenttypename);
            _item.setEmploymenttypename(_tmpEmploymenttypename);
            final String _tmpEmploymentstatusname;
            _tmpEmploymentstatusname = _cursor.getString(_cursorIndexOfEmploymentstatusname);
            _item.setEmploymentstatusname(_tmpEmploymentstatusname);
            final String _tmpEmployeelevelname;
            _tmpEmployeelevelname = _cursor.getString(_cursorIndexOfEmployeelevelname);
            _item.setEmployeelevelname(_tmpEmployeelevelname);
            final int _tmpApprover_id;
            _tmpApprover_id = _cursor.getInt(_cursorIndexOfApproverId);
            _item.setApprover_id(_tmpApprover_id);
            final String _tmpApprovername;
            _tmpApprovername = _cursor.getString(_cursorIndexOfApprovername);
            _item.setApprovername(_tmpApprovername);
            final String _tmpApproverempno;
            _tmpApproverempno = _cursor.getString(_cursorIndexOfApproverempno);
            _item.setApproverempno(_tmpApproverempno);
            final int _tmpImmediatesupervisor_id;
            _tmpImmediatesupervisor_id = _cursor.getInt(_cursorIndexOfImmediatesupervisorId);
            _item.setImmediatesupervisor_id(_tmpImmediatesupervisor_id);
            final String _tmpImmediatesupervisorname;
            _tmpImmediatesupervisorname = _cursor.getString(_cursorIndexOfImmediatesupervisorname);
            _item.setImmediatesupervisorname(_tmpImmediatesupervisorname);
            final String _tmpImmediatesupervisorempno;
            _tmpImmediatesupervisorempno = _cursor.getString(_cursorIndexOfImmediatesupervisorempno);
            _item.setImmediatesupervisorempno(_tmpImmediatesupervisorempno);
            final String _tmpGradelevel;
            _tmpGradelevel = _cursor.getString(_cursorIndexOfGradelevel);
            _item.setGradelevel(_tmpGradelevel);
            final String _tmpPayrolleffectivity;
            _tmpPayrolleffectivity = _cursor.getString(_cursorIndexOfPayrolleffectivity);
            _item.setPayrolleffectivity(_tmpPayrolleffectivity);
            final String _tmpEmployeeallowance;
            _tmpEmployeeallowance = _cursor.getString(_cursorIndexOfEmployeeallowance);
            _item.setEmployeeallowance(_tmpEmployeeallowance);
            final boolean _tmpIsapprover;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsapprover);
            // Any nonzero stored value reads as true, so 1 maps to true and 0 to false, mirroring
            // the 1/0 written by the adapter.
            _tmpIsapprover = _tmp != 0;
            _item.setIsapprover(_tmpIsapprover);
            final boolean _tmpIsimmediatesupervisor;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsimmediatesupervisor);
            _tmpIsimmediatesupervisor = _tmp_1 != 0;
            _item.setIsimmediatesupervisor(_tmpIsimmediatesupervisor);
            final boolean _tmpIsactive;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsactive);
            _tmpIsactive = _tmp_2 != 0;
            _item.setIsactive(_tmpIsactive);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAddress);
            // The stored address string is handed to AddressTypeConverter.toAddress, reversing the
            // toString call made at insert time; a NULL column gives a null string to the
            // converter.
            _item.setAddress(AddressTypeConverter.toAddress(_tmp_3));
            _result.add(_item);
          }
          // Only a list built completely is returned; an exception part-way through propagates and
          // the cursor is still closed below.
          return _result;
        } finally {
          // Closing in finally frees the cursor whether the loop finished or threw.
          _cursor.close();
        }
      }

      // Returns the shared query object to Room's pool only when this LiveData holder is
      // finalized, since compute may reuse it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Attendance counterpart of getSubordinates: background query, re-run whenever
   * subordinate_attendance is reported changed.
   */
  @Override
  public LiveData<List<SubordinateAttendance>> getAttendances() {
    final String _sql = "SELECT * FROM subordinate_attendance";
    // No bind arguments, so 0 is passed as the argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SubordinateAttendance>>() {
      // Strong reference to the observer for the same reason as in getSubordinates: the tracker
      // only holds it weakly.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SubordinateAttendance> compute() {
        // Registered on the first compute only; this observer watches subordinate_attendance, so
        // writes to team_subordinates never trigger it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("subordinate_attendance") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks this LiveData stale so compute runs again and the new attendance list is
              // published.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // A new query on every compute, so each published list is a fresh snapshot of the table.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfColumnId = _cursor.getColumnIndexOrThrow("columnId");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFullname = _cursor.getColumnIndexOrThrow("fullname");
          final int _cursorIndexOfEmployeeid = _cursor.getColumnIndexOrThrow("employeeid");
          final int _cursorIndexOfActualtime = _cursor.getColumnIndexOrThrow("actualtime");
          final int _cursorIndexOfEmployeenumber = _cursor.getColumnIndexOrThrow("employeenumber");
          final int _cursorIndexOfActualdate = _cursor.getColumnIndexOrThrow("actualdate");
          final int _cursorIndexOfEventname = _cursor.getColumnIndexOrThrow("eventname");
          final int _cursorIndexOfAttendancesource = _cursor.getColumnIndexOrThrow("attendancesource");
          // The column is still named "in" even though the word is an SQL keyword; lookup by name
          // works because the cursor reports column names as plain strings.
          final int _cursorIndexOfIn = _cursor.getColumnIndexOrThrow("in");
          final int _cursorIndexOfOut = _cursor.getColumnIndexOrThrow("out");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          // Empty table gives an empty list, presized from getCount.
          final List<SubordinateAttendance> _result = new ArrayList<SubordinateAttendance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubordinateAttendance _item;
            // One new object per row, filled through setters in the same order as the attendance
            // adapter binds them.
            _item = new SubordinateAttendance();
            final int _tmpColumnId;
            // columnId comes back so deleteAttendance can later target this exact row.
            _tmpColumnId = _cursor.getInt(_cursorIndexOfColumnId);
            _item.setColumnId(_tmpColumnId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFullname;
            _tmpFullname = _cursor.getString(_cursorIndexOfFullname);
            _item.setFullname(_tmpFullname);
            final int _tmpEmployeeid;
            // employeeid is read with getInt, so a NULL stored value comes back as 0 rather than
            // null.
            _tmpEmployeeid = _cursor.getInt(_cursorIndexOfEmployeeid);
            _item.setEmployeeid(_tmpEmployeeid);
            final String _tmpActualtime;
            _tmpActualtime = _cursor.getString(_cursorIndexOfActualtime);
            _item.setActualtime(_tmpActualtime);
            final String _tmpEmployeenumber;
            _tmpEmployeenumber = _cursor.getString(_cursorIndexOfEmployeenumber);
            _item.setEmployeenumber(_tmpEmployeenumber);
            final String _tmpActualdate;
            _tmpActualdate = _cursor.getString(_cursorIndexOfActualdate);
            _item.setActualdate(_tmpActualdate);
            final String _tmpEventname;
            _tmpEventname = _cursor.getString(_cursorIndexOfEventname);
            _item.setEventname(_tmpEventname);
            final String _tmpAttendancesource;
            _tmpAttendancesource = _cursor.getString(_cursorIndexOfAttendancesource);
            _item.setAttendancesource(_tmpAttendancesource);
            final String _tmpIn;
            _tmpIn = _cursor.getString(_cursorIndexOfIn);
            _item.setIn(_tmpIn);
            final String _tmpOut;
            _tmpOut = _cursor.getString(_cursorIndexOfOut);
            _item.setOut(_tmpOut);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            _result.add(_item);
          }
          // Returned only after every row is mapped; on an exception the finally below still
          // closes the cursor.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once this LiveData holder is finalized, after which no compute
      // can still use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
