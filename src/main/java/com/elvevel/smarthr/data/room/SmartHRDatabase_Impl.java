/*
 * Builds and opens the app's Room-backed SQLite database. createOpenHelper gives a RoomOpenHelper
 * delegate that creates, drops and checks seven tables, passes it to the configured
 * SupportSQLiteOpenHelper factory, and returns the resulting helper. When the database opens, the
 * delegate stores the handle, starts the InvalidationTracker whose table list comes from
 * createInvalidationTracker, and then forwards create and open events to registered callbacks.
 * clearAllTables empties the same tables in one transaction, and three accessors each lazily build
 * one DAO that shares this instance. The table names appear in createAllTables, dropAllTables,
 * validateMigration, createInvalidationTracker and clearAllTables, so a schema change must update
 * all five together.
 */
package com.elvevel.smarthr.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elvevel.smarthr.module.coe.db.CoeDao;
import com.elvevel.smarthr.module.coe.db.CoeDao_Impl;
import com.elvevel.smarthr.module.coe.db.CompanyDao;
import com.elvevel.smarthr.module.coe.db.CompanyDao_Impl;
import com.elvevel.smarthr.module.myteam.db.MyTeamDao;
import com.elvevel.smarthr.module.myteam.db.MyTeamDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that supplies the open helper, the invalidation tracker and the DAO instances
 * declared abstract in SmartHRDatabase.
 */
public class SmartHRDatabase_Impl extends SmartHRDatabase {
  /**
   * The DAO caches are volatile so that the unsynchronized first read in each accessor sees a
   * fully constructed object once another thread has published it inside the synchronized block.
   */
  private volatile CoeDao _coeDao;

  private volatile CompanyDao _companyDao;

  private volatile MyTeamDao _myTeamDao;

  /**
   * Called by Room while the database is built. The returned helper opens the file lazily, so none
   * of the delegate methods below run until the first getReadableDatabase or getWritableDatabase
   * call.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to Delegate is the schema version. RoomOpenHelper compares it with the stored
    // version to choose between creating the tables, migrating and validating, or opening
    // directly.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every id-style primary key uses AUTOINCREMENT, so SQLite never reuses a rowid. A row
        // inserted after clearAllTables gets a value above the old maximum, for example 11 after
        // rows 1 to 10 were deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coe_purposes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coe_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `name` TEXT)");
        // my_coe and employee_coe have identical column sets. The columns declared NOT NULL
        // (coe_id, is_approved and is_deleted) must always be supplied on insert, while every TEXT
        // column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_coe` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coe_id` INTEGER NOT NULL, `doc_name` TEXT, `com_name` TEXT, `full_name` TEXT, `date` TEXT, `com_code` TEXT, `doc_code` TEXT, `emp_num` TEXT, `purpose` TEXT, `html` TEXT, `date_created` TEXT, `date_modified` TEXT, `created_by` TEXT, `modified_by` TEXT, `is_approved` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `remarks` TEXT, `unique_id` TEXT, `app_code` TEXT, `client_code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `employee_coe` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coe_id` INTEGER NOT NULL, `doc_name` TEXT, `com_name` TEXT, `full_name` TEXT, `date` TEXT, `com_code` TEXT, `doc_code` TEXT, `emp_num` TEXT, `purpose` TEXT, `html` TEXT, `date_created` TEXT, `date_modified` TEXT, `created_by` TEXT, `modified_by` TEXT, `is_approved` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `remarks` TEXT, `unique_id` TEXT, `app_code` TEXT, `client_code` TEXT)");
        // isdeleted and ischecked are NOT NULL INTEGER columns, so they hold flag values and can
        // never be null. company_id is separate from the autoincrement id and has no uniqueness
        // constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `company` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company_id` INTEGER NOT NULL, `company_code` TEXT, `company_name` TEXT, `datecreated` TEXT, `datemodified` TEXT, `createdby` TEXT, `modifiedby` TEXT, `isdeleted` INTEGER NOT NULL, `ischecked` INTEGER NOT NULL)");
        // Here the autoincrement primary key is columnId, not userid. The same userid can
        // therefore appear in more than one row unless the DAO prevents it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `team_subordinates` (`columnId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` INTEGER NOT NULL, `empid` TEXT, `username` TEXT, `email` TEXT, `nickname` TEXT, `first_name` TEXT, `middle_name` TEXT, `last_name` TEXT, `extensionname` TEXT, `vacation_leave` TEXT, `sick_leave` TEXT, `for_approval` TEXT, `gender` TEXT, `marital_status` TEXT, `birthday` TEXT, `birthplace` TEXT, `citizenship` TEXT, `religion` TEXT, `phone` TEXT, `mobile1` TEXT, `mobile2` TEXT, `mobile3` TEXT, `mobile4` TEXT, `departmentname` TEXT, `departmentcode` TEXT, `imgurl` TEXT, `tinno` TEXT, `sssno` TEXT, `philhealthno` TEXT, `pagibigno` TEXT, `passport` TEXT, `driverlicense` TEXT, `datehired` TEXT, `taxexemption` TEXT, `salary` TEXT, `companyname` TEXT, `designationname` TEXT, `divisionname` TEXT, `employmenttypename` TEXT, `employmentstatusname` TEXT, `employeelevelname` TEXT, `approver_id` INTEGER NOT NULL, `approvername` TEXT, `approverempno` TEXT, `immediatesupervisor_id` INTEGER NOT NULL, `immediatesupervisorname` TEXT, `immediatesupervisorempno` TEXT, `gradelevel` TEXT, `payrolleffectivity` TEXT, `employeeallowance` TEXT, `isapprover` INTEGER NOT NULL, `isimmediatesupervisor` INTEGER NOT NULL, `isactive` INTEGER NOT NULL, `address` TEXT)");
        // In this table id is an ordinary NOT NULL column and columnId is the key. in and out are
        // reserved words in SQLite, and the backquotes let them serve as column names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subordinate_attendance` (`columnId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `fullname` TEXT, `employeeid` INTEGER NOT NULL, `actualtime` TEXT, `employeenumber` TEXT, `actualdate` TEXT, `eventname` TEXT, `attendancesource` TEXT, `in` TEXT, `out` TEXT, `date` TEXT)");
        // room_master_table holds a single row that records which schema the file was created
        // with. It is created with the other tables but is left out of dropAllTables and
        // clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single row whenever the tables are recreated. The
        // quoted value must stay equal to the first hash string passed to RoomOpenHelper, or
        // opening an existing file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ceb0fc619d5c86fe3281e50f4f28858a\")");
      }

      // RoomOpenHelper calls this before createAllTables when it rebuilds the schema
      // destructively. Any table added to createAllTables must also be dropped here, or the
      // rebuild keeps the stale table and its data.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `coe_purposes`");
        _db.execSQL("DROP TABLE IF EXISTS `coe_templates`");
        _db.execSQL("DROP TABLE IF EXISTS `my_coe`");
        _db.execSQL("DROP TABLE IF EXISTS `employee_coe`");
        _db.execSQL("DROP TABLE IF EXISTS `company`");
        _db.execSQL("DROP TABLE IF EXISTS `team_subordinates`");
        _db.execSQL("DROP TABLE IF EXISTS `subordinate_attendance`");
      }

      // Runs after createAllTables on a brand-new file, so callbacks registered on the database
      // builder see the empty schema. It does not run when an existing file is opened.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered no callbacks, hence the guard. An index
        // loop is used instead of an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order matters. The database handle and the invalidation tracker are set up before user
      // callbacks run, so a callback that queries or writes through this database is already
      // tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the handle here is what later lets calls such as beginTransaction in
        // clearAllTables reach the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations so that the resulting schema can be checked against the schema the
      // entities expect. Each table is checked in turn, and the first mismatch throws, so the
      // tables after it are never checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity matches the column count. TableInfo.Column takes the name, the SQL
        // type, whether the column is NOT NULL, and the 1-based primary-key position, where 0
        // means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsCoePurposes = new HashMap<String, TableInfo.Column>(3);
        // For id, true and 1 mean NOT NULL and the first (only) primary-key column, which matches
        // the INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL declaration in createAllTables.
        _columnsCoePurposes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCoePurposes.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsCoePurposes.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // The expected foreign-key and index sets are empty. A migration that adds an index or a
        // foreign key to this table would make the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoePurposes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoePurposes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoePurposes = new TableInfo("coe_purposes", _columnsCoePurposes, _foreignKeysCoePurposes, _indicesCoePurposes);
        // TableInfo.read reads the live table's columns, foreign keys and indices from the
        // database, so the comparison is against what a migration actually left behind.
        final TableInfo _existingCoePurposes = TableInfo.read(_db, "coe_purposes");
        // equals compares names, types, nullability and key positions. If a migration leaves code
        // nullable where the expected info says TEXT with false, that is fine, but adding NOT NULL
        // to code would throw.
        if (! _infoCoePurposes.equals(_existingCoePurposes)) {
          throw new IllegalStateException("Migration didn't properly handle coe_purposes(com.elvevel.smarthr.module.coe.data.CoePurpose).\n"
                  + " Expected:\n" + _infoCoePurposes + "\n"
                  + " Found:\n" + _existingCoePurposes);
        }
        // Same check for coe_templates, whose expected shape matches coe_purposes column for
        // column.
        final HashMap<String, TableInfo.Column> _columnsCoeTemplates = new HashMap<String, TableInfo.Column>(3);
        _columnsCoeTemplates.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCoeTemplates.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsCoeTemplates.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoeTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoeTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoeTemplates = new TableInfo("coe_templates", _columnsCoeTemplates, _foreignKeysCoeTemplates, _indicesCoeTemplates);
        final TableInfo _existingCoeTemplates = TableInfo.read(_db, "coe_templates");
        if (! _infoCoeTemplates.equals(_existingCoeTemplates)) {
          throw new IllegalStateException("Migration didn't properly handle coe_templates(com.elvevel.smarthr.module.coe.data.CoeTemplate).\n"
                  + " Expected:\n" + _infoCoeTemplates + "\n"
                  + " Found:\n" + _existingCoeTemplates);
        }
        // Expected columns for my_coe. The 21 entries mirror the CREATE statement, so adding or
        // removing a column there requires the same change here.
        final HashMap<String, TableInfo.Column> _columnsMyCoe = new HashMap<String, TableInfo.Column>(21);
        _columnsMyCoe.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMyCoe.put("coe_id", new TableInfo.Column("coe_id", "INTEGER", true, 0));
        _columnsMyCoe.put("doc_name", new TableInfo.Column("doc_name", "TEXT", false, 0));
        _columnsMyCoe.put("com_name", new TableInfo.Column("com_name", "TEXT", false, 0));
        _columnsMyCoe.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0));
        _columnsMyCoe.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsMyCoe.put("com_code", new TableInfo.Column("com_code", "TEXT", false, 0));
        _columnsMyCoe.put("doc_code", new TableInfo.Column("doc_code", "TEXT", false, 0));
        _columnsMyCoe.put("emp_num", new TableInfo.Column("emp_num", "TEXT", false, 0));
        _columnsMyCoe.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0));
        _columnsMyCoe.put("html", new TableInfo.Column("html", "TEXT", false, 0));
        _columnsMyCoe.put("date_created", new TableInfo.Column("date_created", "TEXT", false, 0));
        _columnsMyCoe.put("date_modified", new TableInfo.Column("date_modified", "TEXT", false, 0));
        _columnsMyCoe.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsMyCoe.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0));
        _columnsMyCoe.put("is_approved", new TableInfo.Column("is_approved", "INTEGER", true, 0));
        _columnsMyCoe.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsMyCoe.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0));
        _columnsMyCoe.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0));
        _columnsMyCoe.put("app_code", new TableInfo.Column("app_code", "TEXT", false, 0));
        _columnsMyCoe.put("client_code", new TableInfo.Column("client_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyCoe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyCoe = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyCoe = new TableInfo("my_coe", _columnsMyCoe, _foreignKeysMyCoe, _indicesMyCoe);
        final TableInfo _existingMyCoe = TableInfo.read(_db, "my_coe");
        if (! _infoMyCoe.equals(_existingMyCoe)) {
          throw new IllegalStateException("Migration didn't properly handle my_coe(com.elvevel.smarthr.module.coe.data.MyCoe).\n"
                  + " Expected:\n" + _infoMyCoe + "\n"
                  + " Found:\n" + _existingMyCoe);
        }
        // employee_coe is validated against the same 21 columns as my_coe. A migration that
        // changes one of the two tables and not the other fails only the table it broke.
        final HashMap<String, TableInfo.Column> _columnsEmployeeCoe = new HashMap<String, TableInfo.Column>(21);
        _columnsEmployeeCoe.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEmployeeCoe.put("coe_id", new TableInfo.Column("coe_id", "INTEGER", true, 0));
        _columnsEmployeeCoe.put("doc_name", new TableInfo.Column("doc_name", "TEXT", false, 0));
        _columnsEmployeeCoe.put("com_name", new TableInfo.Column("com_name", "TEXT", false, 0));
        _columnsEmployeeCoe.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0));
        _columnsEmployeeCoe.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsEmployeeCoe.put("com_code", new TableInfo.Column("com_code", "TEXT", false, 0));
        _columnsEmployeeCoe.put("doc_code", new TableInfo.Column("doc_code", "TEXT", false, 0));
        _columnsEmployeeCoe.put("emp_num", new TableInfo.Column("emp_num", "TEXT", false, 0));
        _columnsEmployeeCoe.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0));
        _columnsEmployeeCoe.put("html", new TableInfo.Column("html", "TEXT", false, 0));
        _columnsEmployeeCoe.put("date_created", new TableInfo.Column("date_created", "TEXT", false, 0));
        _columnsEmployeeCoe.put("date_modified", new TableInfo.Column("date_modified", "TEXT", false, 0));
        _columnsEmployeeCoe.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsEmployeeCoe.put("modified_by", new TableInfo.Column("modified_by", "TEXT", false, 0));
        _columnsEmployeeCoe.put("is_approved", new TableInfo.Column("is_approved", "INTEGER", true, 0));
        _columnsEmployeeCoe.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsEmployeeCoe.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0));
        _columnsEmployeeCoe.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0));
        _columnsEmployeeCoe.put("app_code", new TableInfo.Column("app_code", "TEXT", false, 0));
        _columnsEmployeeCoe.put("client_code", new TableInfo.Column("client_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployeeCoe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployeeCoe = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmployeeCoe = new TableInfo("employee_coe", _columnsEmployeeCoe, _foreignKeysEmployeeCoe, _indicesEmployeeCoe);
        final TableInfo _existingEmployeeCoe = TableInfo.read(_db, "employee_coe");
        if (! _infoEmployeeCoe.equals(_existingEmployeeCoe)) {
          throw new IllegalStateException("Migration didn't properly handle employee_coe(com.elvevel.smarthr.module.coe.data.EmployeeCoe).\n"
                  + " Expected:\n" + _infoEmployeeCoe + "\n"
                  + " Found:\n" + _existingEmployeeCoe);
        }
        // Expected columns for company. The four INTEGER columns marked true (id, company_id,
        // isdeleted and ischecked) are the NOT NULL ones in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(10);
        _columnsCompany.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCompany.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0));
        _columnsCompany.put("company_code", new TableInfo.Column("company_code", "TEXT", false, 0));
        _columnsCompany.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0));
        _columnsCompany.put("datecreated", new TableInfo.Column("datecreated", "TEXT", false, 0));
        _columnsCompany.put("datemodified", new TableInfo.Column("datemodified", "TEXT", false, 0));
        _columnsCompany.put("createdby", new TableInfo.Column("createdby", "TEXT", false, 0));
        _columnsCompany.put("modifiedby", new TableInfo.Column("modifiedby", "TEXT", false, 0));
        _columnsCompany.put("isdeleted", new TableInfo.Column("isdeleted", "INTEGER", true, 0));
        _columnsCompany.put("ischecked", new TableInfo.Column("ischecked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompany = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompany = new TableInfo("company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
        final TableInfo _existingCompany = TableInfo.read(_db, "company");
        if (! _infoCompany.equals(_existingCompany)) {
          throw new IllegalStateException("Migration didn't properly handle company(com.elvevel.smarthr.module.coe.data.Company).\n"
                  + " Expected:\n" + _infoCompany + "\n"
                  + " Found:\n" + _existingCompany);
        }
        // Expected columns for team_subordinates, 55 entries. Only columnId has key position 1,
        // and the INTEGER columns userid, approver_id, immediatesupervisor_id, isapprover,
        // isimmediatesupervisor and isactive are marked NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTeamSubordinates = new HashMap<String, TableInfo.Column>(55);
        _columnsTeamSubordinates.put("columnId", new TableInfo.Column("columnId", "INTEGER", true, 1));
        _columnsTeamSubordinates.put("userid", new TableInfo.Column("userid", "INTEGER", true, 0));
        _columnsTeamSubordinates.put("empid", new TableInfo.Column("empid", "TEXT", false, 0));
        _columnsTeamSubordinates.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsTeamSubordinates.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsTeamSubordinates.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsTeamSubordinates.put("middle_name", new TableInfo.Column("middle_name", "TEXT", false, 0));
        _columnsTeamSubordinates.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        _columnsTeamSubordinates.put("extensionname", new TableInfo.Column("extensionname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("vacation_leave", new TableInfo.Column("vacation_leave", "TEXT", false, 0));
        _columnsTeamSubordinates.put("sick_leave", new TableInfo.Column("sick_leave", "TEXT", false, 0));
        _columnsTeamSubordinates.put("for_approval", new TableInfo.Column("for_approval", "TEXT", false, 0));
        _columnsTeamSubordinates.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsTeamSubordinates.put("marital_status", new TableInfo.Column("marital_status", "TEXT", false, 0));
        _columnsTeamSubordinates.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsTeamSubordinates.put("birthplace", new TableInfo.Column("birthplace", "TEXT", false, 0));
        _columnsTeamSubordinates.put("citizenship", new TableInfo.Column("citizenship", "TEXT", false, 0));
        _columnsTeamSubordinates.put("religion", new TableInfo.Column("religion", "TEXT", false, 0));
        _columnsTeamSubordinates.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsTeamSubordinates.put("mobile1", new TableInfo.Column("mobile1", "TEXT", false, 0));
        _columnsTeamSubordinates.put("mobile2", new TableInfo.Column("mobile2", "TEXT", false, 0));
        _columnsTeamSubordinates.put("mobile3", new TableInfo.Column("mobile3", "TEXT", false, 0));
        _columnsTeamSubordinates.put("mobile4", new TableInfo.Column("mobile4", "TEXT", false, 0));
        _columnsTeamSubordinates.put("departmentname", new TableInfo.Column("departmentname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("departmentcode", new TableInfo.Column("departmentcode", "TEXT", false, 0));
        _columnsTeamSubordinates.put("imgurl", new TableInfo.Column("imgurl", "TEXT", false, 0));
        _columnsTeamSubordinates.put("tinno", new TableInfo.Column("tinno", "TEXT", false, 0));
        _columnsTeamSubordinates.put("sssno", new TableInfo.Column("sssno", "TEXT", false, 0));
        _columnsTeamSubordinates.put("philhealthno", new TableInfo.Column("philhealthno", "TEXT", false, 0));
        _columnsTeamSubordinates.put("pagibigno", new TableInfo.Column("pagibigno", "TEXT", false, 0));
        _columnsTeamSubordinates.put("passport", new TableInfo.Column("passport", "TEXT", false, 0));
        _columnsTeamSubordinates.put("driverlicense", new TableInfo.Column("driverlicense", "TEXT", false, 0));
        _columnsTeamSubordinates.put("datehired", new TableInfo.Column("datehired", "TEXT", false, 0));
        _columnsTeamSubordinates.put("taxexemption", new TableInfo.Column("taxexemption", "TEXT", false, 0));
        _columnsTeamSubordinates.put("salary", new TableInfo.Column("salary", "TEXT", false, 0));
        _columnsTeamSubordinates.put("companyname", new TableInfo.Column("companyname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("designationname", new TableInfo.Column("designationname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("divisionname", new TableInfo.Column("divisionname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("employmenttypename", new TableInfo.Column("employmenttypename", "TEXT", false, 0));
        _columnsTeamSubordinates.put("employmentstatusname", new TableInfo.Column("employmentstatusname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("employeelevelname", new TableInfo.Column("employeelevelname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("approver_id", new TableInfo.Column("approver_id", "INTEGER", true, 0));
        _columnsTeamSubordinates.put("approvername", new TableInfo.Column("approvername", "TEXT", false, 0));
        _columnsTeamSubordinates.put("approverempno", new TableInfo.Column("approverempno", "TEXT", false, 0));
        _columnsTeamSubordinates.put("immediatesupervisor_id", new TableInfo.Column("immediatesupervisor_id", "INTEGER", true, 0));
        _columnsTeamSubordinates.put("immediatesupervisorname", new TableInfo.Column("immediatesupervisorname", "TEXT", false, 0));
        _columnsTeamSubordinates.put("immediatesupervisorempno", new TableInfo.Column("immediatesupervisorempno", "TEXT", false, 0));
        _columnsTeamSubordinates.put("gradelevel", new TableInfo.Column("gradelevel", "TEXT", false, 0));
        _columnsTeamSubordinates.put("payrolleffectivity", new TableInfo.Column("payrolleffectivity", "TEXT", false, 0));
        _columnsTeamSubordinates.put("employeeallowance", new TableInfo.Column("employeeallowance", "TEXT", false, 0));
        _columnsTeamSubordinates.put("isapprover", new TableInfo.Column("isapprover", "INTEGER", true, 0));
        _columnsTeamSubordinates.put("isimmediatesupervisor", new TableInfo.Column("isimmediatesupervisor", "INTEGER", true, 0));
        _columnsTeamSubordinates.put("isactive", new TableInfo.Column("isactive", "INTEGER", true, 0));
        _columnsTeamSubordinates.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeamSubordinates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeamSubordinates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeamSubordinates = new TableInfo("team_subordinates", _columnsTeamSubordinates, _foreignKeysTeamSubordinates, _indicesTeamSubordinates);
        final TableInfo _existingTeamSubordinates = TableInfo.read(_db, "team_subordinates");
        if (! _infoTeamSubordinates.equals(_existingTeamSubordinates)) {
          throw new IllegalStateException("Migration didn't properly handle team_subordinates(com.elvevel.smarthr.module.myteam.subordinates.Subordinate).\n"
                  + " Expected:\n" + _infoTeamSubordinates + "\n"
                  + " Found:\n" + _existingTeamSubordinates);
        }
        // Expected columns for subordinate_attendance, 12 entries. columnId is the key, and id and
        // employeeid are NOT NULL but not key columns.
        final HashMap<String, TableInfo.Column> _columnsSubordinateAttendance = new HashMap<String, TableInfo.Column>(12);
        _columnsSubordinateAttendance.put("columnId", new TableInfo.Column("columnId", "INTEGER", true, 1));
        _columnsSubordinateAttendance.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsSubordinateAttendance.put("fullname", new TableInfo.Column("fullname", "TEXT", false, 0));
        _columnsSubordinateAttendance.put("employeeid", new TableInfo.Column("employeeid", "INTEGER", true, 0));
        _columnsSubordinateAttendance.put("actualtime", new TableInfo.Column("actualtime", "TEXT", false, 0));
        _columnsSubordinateAttendance.put("employeenumber", new TableInfo.Column("employeenumber", "TEXT", false, 0));
        _columnsSubordinateAttendance.put("actualdate", new TableInfo.Column("actualdate", "TEXT", false, 0));
        _columnsSubordinateAttendance.put("eventname", new TableInfo.Column("eventname", "TEXT", false, 0));
        _columnsSubordinateAttendance.put("attendancesource", new TableInfo.Column("attendancesource", "TEXT", false, 0));
        // The map keys are the bare names in and out. TableInfo compares names without the
        // backquotes used in the CREATE statement.
        _columnsSubordinateAttendance.put("in", new TableInfo.Column("in", "TEXT", false, 0));
        _columnsSubordinateAttendance.put("out", new TableInfo.Column("out", "TEXT", false, 0));
        _columnsSubordinateAttendance.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubordinateAttendance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubordinateAttendance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubordinateAttendance = new TableInfo("subordinate_attendance", _columnsSubordinateAttendance, _foreignKeysSubordinateAttendance, _indicesSubordinateAttendance);
        final TableInfo _existingSubordinateAttendance = TableInfo.read(_db, "subordinate_attendance");
        if (! _infoSubordinateAttendance.equals(_existingSubordinateAttendance)) {
          throw new IllegalStateException("Migration didn't properly handle subordinate_attendance(com.elvevel.smarthr.module.myteam.empattendance.SubordinateAttendance).\n"
                  + " Expected:\n" + _infoSubordinateAttendance + "\n"
                  + " Found:\n" + _existingSubordinateAttendance);
        }
      }
    }, "ceb0fc619d5c86fe3281e50f4f28858a", "35e70390eb11b07bfe90db93fed85c2c");
    // The same database name and the RoomOpenHelper callback are passed to the open-helper
    // factory. The callback is how the delegate methods above get invoked on create, upgrade and
    // open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation behind the
    // helper is chosen by that configuration and not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches exactly these seven tables. A table left off this list would never notify
   * observers when its rows change.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "coe_purposes","coe_templates","my_coe","employee_coe","company","team_subordinates","subordinate_attendance");
  }

  /**
   * Empties every entity table while keeping the schema and room_master_table. Because the DELETE
   * statements leave AUTOINCREMENT counters untouched, ids continue from where they were.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, which can run onOpen before the transaction
    // starts.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The seven deletes share one transaction, so observers see either all tables emptied or, on
      // failure, none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `coe_purposes`");
      _db.execSQL("DELETE FROM `coe_templates`");
      _db.execSQL("DELETE FROM `my_coe`");
      _db.execSQL("DELETE FROM `employee_coe`");
      _db.execSQL("DELETE FROM `company`");
      _db.execSQL("DELETE FROM `team_subordinates`");
      _db.execSQL("DELETE FROM `subordinate_attendance`");
      // Without this call, endTransaction rolls back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // The remaining steps run in finally, so they also run after a failed delete. In that case
      // they follow a rollback.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages back into the main file so VACUUM can shrink it.
      // The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If this method was called inside an outer
      // transaction, endTransaction above leaves that transaction open, and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazily creates a single CoeDao_Impl bound to this database and returns the same instance on
   * every later call.
   */
  @Override
  public CoeDao coeModel() {
    // This fast path reads the volatile field without locking once the DAO exists.
    if (_coeDao != null) {
      return _coeDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from each
      // building their own DAO.
      synchronized(this) {
        if(_coeDao == null) {
          _coeDao = new CoeDao_Impl(this);
        }
        return _coeDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation for CompanyDao_Impl, also locking on this instance.
   */
  @Override
  public CompanyDao companyModel() {
    if (_companyDao != null) {
      return _companyDao;
    } else {
      synchronized(this) {
        if(_companyDao == null) {
          _companyDao = new CompanyDao_Impl(this);
        }
        return _companyDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation for MyTeamDao_Impl. All three accessors share the lock on
   * this, so creating one DAO briefly blocks creation of the others.
   */
  @Override
  public MyTeamDao myTeamModel() {
    if (_myTeamDao != null) {
      return _myTeamDao;
    } else {
      synchronized(this) {
        if(_myTeamDao == null) {
          _myTeamDao = new MyTeamDao_Impl(this);
        }
        return _myTeamDao;
      }
    }
  }
}
