/*
 * Opens the app's one SQLite database file and defines its whole schema: the attendance table from
 * AttendanceDb plus inline tables for announcements, memos, employees, notifications, payslips,
 * and official business, leave, overtime, undertime and reservation records with for-approval and
 * team variants. The platform helper calls onCreate when the file has no tables yet and onUpgrade
 * when the stored version is lower than VERSION. onUpgrade drops every table with its rows and
 * rebuilds through onCreate, so local data is discarded on each version change. Subclasses such as
 * AttendanceDb use the inherited readable and writable database accessors.
 */
package com.elvevel.smarthr.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Package-private, so only classes in this package can extend it; every subclass opens the same
 * file under the same name and version.
 */
class BaseDb extends SQLiteOpenHelper{

    /**
     * File name in the app's database directory; changing it makes the app open a fresh, empty
     * database.
     */
    public static final String DATABASE_NAME = "SMART_HR_DATABASE";
    /**
     * Must be raised whenever a CREATE statement here or in AttendanceDb changes; existing
     * installs only get the new schema through onUpgrade.
     */
    public static final int VERSION = 31;
    private static final String TAG = "BaseDB";

    public BaseDb(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * The helper runs this inside a transaction; if any statement throws, no table is kept, the
     * version stays unset and creation is tried again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // These use CREATE TABLE without IF NOT EXISTS, so each name must be absent, as on a fresh
        // file or after onUpgrade's drops.
        sqLiteDatabase.execSQL(AttendanceDb.SQL_CREATE_TABLE_QUERY);
        // Apart from notifications_table, no table declares a key, so repeated ids are accepted
        // and any de-duplication is up to the code that writes them.
        sqLiteDatabase.execSQL("CREATE TABLE announcement_table (id INTEGER, date VARCHAR, title VARCHAR, author VARCHAR, text VARCHAR );");
        // memo_table and employee_memo_table have identical column lists.
        sqLiteDatabase.execSQL("CREATE TABLE memo_table (id INTEGER, date VARCHAR, title VARCHAR, control_number VARCHAR, author VARCHAR, employee_name VARCHAR, text VARCHAR, is_read INTEGER, text_explanation VARCHAR );");
        sqLiteDatabase.execSQL("CREATE TABLE employee_memo_table (id INTEGER, date VARCHAR, title VARCHAR, control_number VARCHAR, author VARCHAR, employee_name VARCHAR, text VARCHAR, is_read INTEGER, text_explanation VARCHAR );");
        sqLiteDatabase.execSQL("CREATE TABLE employees_table (id INTEGER, employeenumber VARCHAR, fullname VARCHAR, companycode VARCHAR );");
        // _id INTEGER PRIMARY KEY is an alias of SQLite's rowid, so an insert that omits it gets
        // the next number; the separate id column has no such rule.
        sqLiteDatabase.execSQL("CREATE TABLE notifications_table (_id INTEGER PRIMARY KEY, id INTEGER, title VARCHAR, body VARCHAR, type VARCHAR, content VARCHAR, emp_id VARCHAR, date_created VARCHAR, is_seen INTEGER );");
        sqLiteDatabase.execSQL("CREATE TABLE official_business_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR, iseditable INTEGER );");
        // Same columns as official_business_table plus employmentstatusid; inserting a
        // ContentValues key that a table lacks fails.
        sqLiteDatabase.execSQL("CREATE TABLE official_business_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR, employmentstatusid INTEGER, iseditable INTEGER);");
        // The two leave tables share identical columns, as do the undertime pair and the
        // reservation pair.
        sqLiteDatabase.execSQL("CREATE TABLE leaves_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, remarks VARCHAR, leavetype VARCHAR, leavetypecode VARCHAR, deductedtoleavecreditcode VARCHAR, deductedtoleavecredit VARCHAR, fullname VARCHAR, ishalfday INTEGER, ispaid INTEGER );");
        sqLiteDatabase.execSQL("CREATE TABLE leaves_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, remarks VARCHAR, leavetype VARCHAR, leavetypecode VARCHAR, deductedtoleavecreditcode VARCHAR, deductedtoleavecredit VARCHAR, fullname VARCHAR, ishalfday INTEGER, ispaid INTEGER );");
        sqLiteDatabase.execSQL("CREATE TABLE over_time_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, overtimetype VARCHAR, overtimetypecode VARCHAR, fullname VARCHAR, remarks VARCHAR, isofficialbusiness INTEGER, iseditable INTEGER);");
        // Adds employmentstatusid to the columns of over_time_table.
        sqLiteDatabase.execSQL("CREATE TABLE over_time_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, overtimetype VARCHAR, overtimetypecode VARCHAR, fullname VARCHAR, remarks VARCHAR, isofficialbusiness INTEGER, employmentstatusid INTEGER, iseditable INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE under_time_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR );");
        sqLiteDatabase.execSQL("CREATE TABLE under_time_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR );");
        sqLiteDatabase.execSQL("CREATE TABLE reservation_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, fullname VARCHAR, purpose VARCHAR, eventname VARCHAR, reservationdetailname VARCHAR, remarks VARCHAR );");
        sqLiteDatabase.execSQL("CREATE TABLE reservation_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, fullname VARCHAR, purpose VARCHAR, eventname VARCHAR, reservationdetailname VARCHAR, remarks VARCHAR );");
        // Holds only an id and period dates, with no employee number column.
        sqLiteDatabase.execSQL("CREATE TABLE payslip_table (id INTEGER, attendancestart VARCHAR, attendanceend VARCHAR, payperiodstart VARCHAR, payperiodend VARCHAR, paydate VARCHAR );");
        // Unlike official_business_table, this one has no iseditable column, while its
        // for-approval twin below has both employmentstatusid and iseditable.
        sqLiteDatabase.execSQL("CREATE TABLE team_official_business_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR );");
        sqLiteDatabase.execSQL("CREATE TABLE team_official_business_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR, employmentstatusid INTEGER, iseditable INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE team_leaves_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, remarks VARCHAR, leavetype VARCHAR, leavetypecode VARCHAR, deductedtoleavecreditcode VARCHAR, deductedtoleavecredit VARCHAR, fullname VARCHAR, ishalfday INTEGER, ispaid INTEGER );");
        sqLiteDatabase.execSQL("CREATE TABLE team_leaves_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, remarks VARCHAR, leavetype VARCHAR, leavetypecode VARCHAR, deductedtoleavecreditcode VARCHAR, deductedtoleavecredit VARCHAR, fullname VARCHAR, ishalfday INTEGER, ispaid INTEGER );");
        // Also lacks the iseditable column that over_time_table has; the next table adds
        // employmentstatusid and iseditable.
        sqLiteDatabase.execSQL("CREATE TABLE team_over_time_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, overtimetype VARCHAR, overtimetypecode VARCHAR, fullname VARCHAR, remarks VARCHAR, isofficialbusiness INTEGER );");
        sqLiteDatabase.execSQL("CREATE TABLE team_over_time_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, originaldateend VARCHAR, dateapproved VARCHAR, overtimetype VARCHAR, overtimetypecode VARCHAR, fullname VARCHAR, remarks VARCHAR, isofficialbusiness INTEGER, employmentstatusid INTEGER, iseditable INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE team_under_time_table (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR );");
        sqLiteDatabase.execSQL("CREATE TABLE team_under_time_table_for_approval (id INTEGER, employeenumber VARCHAR, controlnumber VARCHAR, statuscode VARCHAR, datefiled VARCHAR, startdate VARCHAR, enddate VARCHAR, dateapproved VARCHAR, fullname VARCHAR, remarks VARCHAR );");
    }

    /**
     * The old and new version numbers are not read, so an upgrade from any earlier version does
     * the same full reset. It runs in the helper's transaction, so a failure leaves the old tables
     * and version in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Every table created in onCreate needs a drop here; one left out would still exist when
        // onCreate runs, its CREATE TABLE would throw and the upgrade would abort.
        sqLiteDatabase.execSQL(AttendanceDb.SQL_DELETE_TABLE_QUERY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS announcement_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS memo_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS employee_memo_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS employees_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notifications_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS official_business_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS official_business_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS leaves_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS leaves_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS over_time_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS over_time_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS under_time_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS under_time_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS reservation_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS reservation_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS payslip_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_official_business_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_official_business_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_leaves_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_leaves_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_over_time_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_over_time_table_for_approval");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_under_time_table");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS team_under_time_table_for_approval");
        // Rebuilds the current schema on the emptied file; the helper then stores VERSION as the
        // database's version.
        onCreate(sqLiteDatabase);
    }
}
