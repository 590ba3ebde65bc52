/*
 * Caches leave requests in a local SQLite table with one row per LeaveItem, matched by control
 * number. A single shared instance comes from getInstance. insert either replaces the whole table
 * or merges a new page into it, and getAllData reads every row back into LeaveItem objects. The
 * remaining methods delete rows or rewrite only the status code of one request. Boolean flags are
 * stored as the integers 1 or 0 and turned back into booleans on read.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.leave.LeaveItem;

import java.util.ArrayList;

public class LeaveDb extends BaseDb {
    private static final String TAG = "LeaveDb";

    private static final String TABLE_NAME = "leaves_table";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_REMARKS = "remarks";
    private static final String COL_LEAVETYPE = "leavetype";
    private static final String COL_LEAVETYPECODE = "leavetypecode";
    private static final String COL_DEDUCTEDTOLEAVECREDITCODE = "deductedtoleavecreditcode";
    private static final String COL_DEDUCTEDTOLEAVECREDIT = "deductedtoleavecredit";
    private static final String COL_FULLNAME = "fullname";
    private static final String COL_ISHALFDAY = "ishalfday";
    private static final String COL_ISPAID = "ispaid";
    private static final String COl_ID = "id";

    // SQL command to create table
    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + " ("
            + COl_ID + " INTEGER, "
            + COL_EMPLOYEENUMBER + " VARCHAR, "
            + COL_CONTROLNUMBER + " VARCHAR, "
            + COL_STATUSCODE + " VARCHAR, "
            + COL_DATEFILED + " VARCHAR, "
            + COL_STARTDATE + " VARCHAR, "
            + COL_ENDDATE + " VARCHAR, "
            + COL_DATEAPPROVED + " VARCHAR, "
            + COL_REMARKS + " VARCHAR, "
            + COL_LEAVETYPE + " VARCHAR, "
            + COL_LEAVETYPECODE + " VARCHAR, "
            + COL_DEDUCTEDTOLEAVECREDITCODE + " VARCHAR, "
            + COL_DEDUCTEDTOLEAVECREDIT + " VARCHAR, "
            + COL_FULLNAME + " VARCHAR, "
            + COL_ISHALFDAY + " INTEGER, "
            + COL_ISPAID + " INTEGER );";

    /**
     * Drops the table only when it is present, so running it on a fresh database does not fail.
     */
    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static LeaveDb instance;

    /**
     * Created on the first call; later calls return that same instance and ignore their context
     * argument.
     */
    public static LeaveDb getInstance(Context context) {
        if (instance == null) {
            instance = new LeaveDb(context);
        }
        return instance;
    }

    private LeaveDb(Context context) {
        super(context);
    }

    /**
     * Writes a page of leave items. With isGetMore false the table is emptied first, so the list
     * replaces the cache; with true the existing rows stay. Example: the table holds A and B, and
     * data is B' and C. With true the result is A, B' and C; with false it is only B' and C.
     */
    public void insert(ArrayList<LeaveItem> data, boolean isGetMore) {
        if (!isGetMore) {
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }
        // An empty list with isGetMore false leaves an empty table.
        for(LeaveItem leaveItem:data) {
            ContentValues cv = new ContentValues();
            cv.put(COL_EMPLOYEENUMBER, leaveItem.getEmployeenumber());
            cv.put(COL_CONTROLNUMBER, leaveItem.getControlnumber());
            cv.put(COL_STATUSCODE, leaveItem.getStatuscode());
            cv.put(COL_DATEFILED, leaveItem.getDatefiled());
            cv.put(COL_STARTDATE, leaveItem.getStartdate());
            cv.put(COL_ENDDATE, leaveItem.getEnddate());
            cv.put(COL_DATEAPPROVED, leaveItem.getDateapproved());
            cv.put(COL_REMARKS, leaveItem.getRemarks());
            cv.put(COL_LEAVETYPE, leaveItem.getLeavetype());
            cv.put(COL_LEAVETYPECODE, leaveItem.getLeavetypecode());
            cv.put(COL_DEDUCTEDTOLEAVECREDIT, leaveItem.getDeductedtoleavecredit());
            cv.put(COL_DEDUCTEDTOLEAVECREDITCODE, leaveItem.getDeductedtoleavecreditcode());
            cv.put(COL_FULLNAME, leaveItem.getFullname());
            // Flags go in as 1 or 0, the only values getAllData turns back into true and false.
            cv.put(COL_ISHALFDAY, leaveItem.ishalfday() ? 1 : 0);
            cv.put(COL_ISPAID, leaveItem.ispaid()? 1 : 0);

            // Upsert by control number: a new number inserts a row, and a known one overwrites
            // every column set above. If one list holds the same number twice, the later item
            // overwrites the earlier row, so no duplicate row is made.
            if (itemExist(leaveItem.getControlnumber()) == false) {
                getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String[] selectionArgs = { leaveItem.getControlnumber()};
                getReadableDatabase().update(TABLE_NAME, cv, COL_CONTROLNUMBER  + " = ?", selectionArgs);
            }
        }
    }

    /**
     * Reports whether any row has this control number by counting the rows of a bound query, and
     * closes the cursor before returning. String.valueOf turns a null argument into the text null,
     * which is then looked up as that text.
     */
    private boolean itemExist(String controlnumber) {
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_CONTROLNUMBER + " = ?;", new String[]{String.valueOf(controlnumber)});
        boolean exist = false;
        if (cursor.getCount() > 0) {
            exist = true;
        }
        cursor.close();
        return exist;
    }

    /**
     * Reads every cached row into a new LeaveItem list, highest id first. An empty table gives an
     * empty list, never null.
     */
    public ArrayList<LeaveItem> getAllData() {
        ArrayList<LeaveItem> datas = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + COl_ID +" DESC;", null);

        if (cursor.moveToFirst()) {
            do {
                LeaveItem leaveItem = new LeaveItem();
                leaveItem.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                leaveItem.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                leaveItem.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                leaveItem.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                leaveItem.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                leaveItem.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                leaveItem.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                leaveItem.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                leaveItem.setLeavetype(cursor.getString(cursor.getColumnIndex(COL_LEAVETYPE)));
                leaveItem.setLeavetypecode(cursor.getString(cursor.getColumnIndex(COL_LEAVETYPECODE)));
                leaveItem.setDeductedtoleavecredit(cursor.getString(cursor.getColumnIndex(COL_DEDUCTEDTOLEAVECREDIT)));
                leaveItem.setDeductedtoleavecreditcode(cursor.getString(cursor.getColumnIndex(COL_DEDUCTEDTOLEAVECREDITCODE)));
                leaveItem.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                // Only a stored 1 reads as true; 0 or any other value reads as false.
                int ishalf = cursor.getInt(cursor.getColumnIndex(COL_ISHALFDAY));
                leaveItem.setIshalfday(ishalf == 1);
                int ispaid = cursor.getInt(cursor.getColumnIndex(COL_ISPAID));
                leaveItem.setIspaid(ispaid == 1);

                datas.add(leaveItem);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d(TAG, "getAllData size " + datas.size());
        return datas;
    }


    /**
     * Removes the rows with this control number; when nothing matches, nothing is deleted.
     */
    public void  deleteItemByControlNumber(String control_number) {
        getWritableDatabase().delete(TABLE_NAME,COL_CONTROLNUMBER+"=?",new String[]{control_number});
    }

    /**
     * Empties the table but keeps it, unlike SQL_DELETE_TABLE_QUERY, which drops it.
     */
    public void clearDb() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Changes only the status code of one request. An approved request (compared ignoring case)
     * becomes CANCEL_REQUEST, and any other status becomes CANCELLED. from_status must not be
     * null, because equalsIgnoreCase is called on it. When no row has control_number, nothing
     * changes.
     */
    public void updateCancelledItemByControlNumber(String from_status, String control_number) {
        ContentValues cv = new ContentValues();

        if (from_status.equalsIgnoreCase("APPROVED")){
            cv.put(COL_STATUSCODE, "CANCEL_REQUEST");
        } else {
            cv.put(COL_STATUSCODE, "CANCELLED");
        }

        String[] selectionArgs = { control_number};
        getReadableDatabase().update(TABLE_NAME, cv, COL_CONTROLNUMBER  + " = ?", selectionArgs);
    }

    /**
     * Sets one request to FOR_CANCELATION and leaves its other columns as they are; an unknown
     * control number updates no row.
     */
    public void setItemForCancellation(String control_number) {
        ContentValues cv = new ContentValues();

        cv.put(COL_STATUSCODE, "FOR_CANCELATION");

        String[] selectionArgs = { control_number};
        getReadableDatabase().update(TABLE_NAME, cv, COL_CONTROLNUMBER  + " = ?", selectionArgs);
    }
}
