/*
 * Caches attendance rows in a local SQLite table and reads them back as Attendance objects. One
 * shared instance, built on BaseDb, writes a batch either into an emptied table or on top of the
 * stored rows. It skips any row whose employee number, time in and time out match a stored row.
 * Reads return rows ordered by date, then time out, then time in, all descending: all rows, a
 * capped number, or the first row with a given id. The create and drop statements are public so
 * BaseDb can build and reset the schema.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.main.Attendance;

import java.util.ArrayList;

public class AttendanceDb extends BaseDb {

    private static final String TAG = "AttendanceDb";
    /**
     * Holds the one shared instance; it keeps the Context from the first call, and the Context
     * passed on later calls is ignored.
     */
    private static AttendanceDb instance;
    private Context context;

    /**
     * Creates the instance on first use; every later call returns that same object, so all callers
     * share one open helper.
     */
    public static AttendanceDb getInstance(Context context) {
        if (instance == null) {
            instance = new AttendanceDb(context);
        }
        return instance;
    }

    private AttendanceDb(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Names shared by the create statement, the inserts, the duplicate check and the reads; a
     * schema change here only reaches existing installs once BaseDb.VERSION is raised.
     */
    private static final String TABLE_NAME = "attendance_table";
    private static final String COl_ID = "id";
    private static final String COl_EMPLOYEEID = "employeeid";
    private static final String COL_FULLNAME = "fullname";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_ACTUALTIME = "actualtime";
    private static final String COL_IN = "time_in";
    private static final String COL_OUT = "time_out";
    private static final String COL_ACTUALDATE = "actualdate";
    private static final String COL_EVENTNAME = "eventname";
    private static final String COL_ATTENDANCESOURCE = "attendancesource";

    /**
     * No column is a key or unique, so the table itself accepts repeated ids and identical rows;
     * duplicates are filtered only in insert.
     */
    public static final String SQL_CREATE_TABLE_QUERY =
            "CREATE TABLE " + TABLE_NAME +
                    " (" +
                    COl_ID + " INTEGER, " +
                    COl_EMPLOYEEID + " INTEGER, " +
                    COL_FULLNAME + " VARCHAR, " +
                    COL_EMPLOYEENUMBER + " VARCHAR, " +
                    COL_ACTUALTIME + " VARCHAR, " +
                    COL_IN + " VARCHAR, " +
                    COL_OUT + " VARCHAR, " +
                    COL_ACTUALDATE + " VARCHAR, " +
                    COL_EVENTNAME + " VARCHAR, " +
                    COL_ATTENDANCESOURCE + " VARCHAR);";
    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * With isPaginated false the table is emptied first and ends up holding just this batch; with
     * true the batch is added to earlier pages. An empty list with false simply clears the table.
     */
    public void insert(ArrayList<Attendance> attendances, boolean isPaginated) {

        if (!isPaginated) {
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        for (Attendance attendance : attendances) {

            ContentValues contentValues = new ContentValues();
            contentValues.put(COl_ID, attendance.getId());
            contentValues.put(COl_EMPLOYEEID, attendance.getEmployeeid());
            contentValues.put(COL_ACTUALDATE, attendance.getActualdate());
            contentValues.put(COL_EVENTNAME,  attendance.getEventname());
            contentValues.put(COL_ATTENDANCESOURCE, attendance.getAttendancesource());
            contentValues.put(COL_FULLNAME, attendance.getFullname());
            contentValues.put(COL_ACTUALTIME, attendance.getActualtime());
            contentValues.put(COL_EMPLOYEENUMBER, attendance.getEmployeenumber());
            contentValues.put(COL_IN, attendance.getIn());
            contentValues.put(COL_OUT, attendance.getOut());

            // The check sees rows added earlier in this same loop, so two list entries with equal
            // employee number, time in and time out leave only the first. Id and other fields are
            // not compared.
            if (!itemExist(attendance.getEmployeenumber(), attendance.getIn(), attendance.getOut())) {
                getWritableDatabase().insert(TABLE_NAME, null, contentValues);
            }
        }
    }

    /**
     * Checks whether a record with the same employee number, time in and time out is already stored.
     */
    private boolean itemExist(String employeeNumber, String timein, String timeout) {
        // SQL's = never matches NULL, so a null time is tested with IS NULL and binds no argument.
        // For example, time in 08:00 with a null time out gives "employeenumber = ? AND time_in =
        // ? AND time_out IS NULL" with two arguments.
        String query = "SELECT * FROM "+ TABLE_NAME + " WHERE employeenumber = ?" +
                " AND " + COL_IN + (timein == null ? " IS NULL" : " = ?") +
                " AND " + COL_OUT + (timeout == null ? " IS NULL" : " = ?") + ";";

        ArrayList<String> args = new ArrayList<>();
        // String.valueOf turns a null employee number into the text "null", which is then compared
        // as that literal text.
        args.add(String.valueOf(employeeNumber));
        if (timein != null) args.add(timein);
        if (timeout != null) args.add(timeout);
        // Arguments are added in the same order as the placeholders, so they stay aligned
        // whichever times are null.
        Cursor cursor = getWritableDatabase().rawQuery(query, args.toArray(new String[0]));
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns every row, or an empty list for an empty table. The stored date fills both the
     * actual-date and date fields; the id column is not read back.
     */
    public ArrayList<Attendance> getAllData() {
        ArrayList<Attendance> attendances = new ArrayList<>();
        // Columns are VARCHAR, so sorting compares text. SQLite ranks NULL below every value, so
        // under DESC rows with a null time out follow the others of the same date.
        String query = "SELECT * FROM "+ TABLE_NAME + " ORDER BY " + COL_ACTUALDATE + " DESC, " + COL_OUT + " DESC, " + COL_IN + " DESC;";
        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Attendance attendance = new Attendance();
                attendance.setEmployeeid(cursor.getInt(cursor.getColumnIndex(COl_EMPLOYEEID)));
                attendance.setActualdate(cursor.getString(cursor.getColumnIndex(COL_ACTUALDATE)));
                attendance.setEventname(cursor.getString(cursor.getColumnIndex(COL_EVENTNAME)));
                attendance.setAttendancesource(cursor.getString(cursor.getColumnIndex(COL_ATTENDANCESOURCE)));
                attendance.setActualtime(cursor.getString(cursor.getColumnIndex(COL_ACTUALTIME)));
                attendance.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                attendance.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                attendance.setIn(cursor.getString(cursor.getColumnIndex(COL_IN)));
                attendance.setOut(cursor.getString(cursor.getColumnIndex(COL_OUT)));
                attendance.setDate(cursor.getString(cursor.getColumnIndex(COL_ACTUALDATE)));

                attendances.add(attendance);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        Log.d(TAG, "getAllData size " + attendances.size());

        return attendances;
    }

    /**
     * Same mapping and order as getAllData, capped at howMuch rows; SQLite returns nothing for a
     * limit of zero and applies no cap when it is negative.
     */
    public ArrayList<Attendance> getSomeData(int howMuch) {
        ArrayList<Attendance> attendances = new ArrayList<>();

        String query = "SELECT * FROM "+ TABLE_NAME + " ORDER BY " + COL_ACTUALDATE + " DESC, " + COL_OUT + " DESC, " + COL_IN + " DESC LIMIT " + howMuch + ";";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Attendance attendance = new Attendance();
                attendance.setEmployeeid(cursor.getInt(cursor.getColumnIndex(COl_EMPLOYEEID)));
                attendance.setActualdate(cursor.getString(cursor.getColumnIndex(COL_ACTUALDATE)));
                attendance.setEventname(cursor.getString(cursor.getColumnIndex(COL_EVENTNAME)));
                attendance.setAttendancesource(cursor.getString(cursor.getColumnIndex(COL_ATTENDANCESOURCE)));
                attendance.setActualtime(cursor.getString(cursor.getColumnIndex(COL_ACTUALTIME)));
                attendance.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                attendance.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));

                attendance.setDate(cursor.getString(cursor.getColumnIndex(COL_ACTUALDATE)));
                attendance.setIn(cursor.getString(cursor.getColumnIndex(COL_IN)));
                attendance.setOut(cursor.getString(cursor.getColumnIndex(COL_OUT)));

                attendances.add(attendance);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return attendances;
    }

    /**
     * Returns a new, empty Attendance rather than null when no row matches. It fills id, but
     * leaves time in, time out and date unset.
     */
    public Attendance getDataById(int id) {
        // Without ORDER BY, which of several rows sharing this id comes first is left to SQLite.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE "+ COl_ID + " = " + id + ";";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        Attendance attendance = new Attendance();
        if (cursor.moveToFirst()) {
            attendance.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
            attendance.setEmployeeid(cursor.getInt(cursor.getColumnIndex(COl_EMPLOYEEID)));
            attendance.setActualdate(cursor.getString(cursor.getColumnIndex(COL_ACTUALDATE)));
            attendance.setEventname(cursor.getString(cursor.getColumnIndex(COL_EVENTNAME)));
            attendance.setAttendancesource(cursor.getString(cursor.getColumnIndex(COL_ATTENDANCESOURCE)));
            attendance.setActualtime(cursor.getString(cursor.getColumnIndex(COL_ACTUALTIME)));
            attendance.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
            attendance.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
        }
        cursor.close();
        return attendance;
    }
}
