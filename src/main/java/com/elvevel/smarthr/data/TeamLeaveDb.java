/*
 * Caches TeamLeaveItem records in a local SQLite table through the database helper inherited from
 * BaseDb, shared as one lazily created instance. insert writes a page of items, wiping the table
 * first on a fresh load and otherwise merging. It uses itemExist to update a row whose control
 * number is already stored instead of adding a second one. getAllData reads every row back into
 * new items, and the other methods delete rows or rewrite only the status code of the rows
 * matching a control number.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.myteam.team_leave.TeamLeaveItem;

import java.util.ArrayList;

public class TeamLeaveDb extends BaseDb {

    private static final String TAG = "TeamLeaveDb";

    private static final String TABLE_NAME = "team_leaves_table";
    private static final String COl_ID  =  "id";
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


    /**
     * The schema sets no key or unique constraint, so one row per control number holds only
     * because insert checks itemExist first. Booleans are stored as INTEGER 1 or 0.
     */
    public static final String SQL_CREATE_TABLE_QUERY =
            "CREATE TABLE " + TABLE_NAME + " " +
                    "("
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
                    + COL_ISPAID + " INTEGER "
                    +  ");";

    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;


    private static TeamLeaveDb instance;

    /**
     * Creates the instance on the first call with the given context and returns that same object
     * afterwards, so later contexts are ignored.
     */
    public static TeamLeaveDb getInstance(Context context) {
        if (instance == null) {
            instance = new TeamLeaveDb(context);
        }
        return instance;
    }


    private TeamLeaveDb(Context c) {
        super(c);
    }

    /**
     * Upserts each item keyed by control number. Example: with isLoadMore true and a stored row
     * for control number C, an item with C overwrites that row, while an item with a new number D
     * adds a row. Two items sharing D in one list give one row holding the second item's values.
     * The id column is never written here.
     */
    public void insert(ArrayList<TeamLeaveItem> items, boolean isLoadMore) {

        // A fresh load replaces the stored items
        if (!isLoadMore) {
            // This runs before the loop, so a fresh load with an empty list leaves the table
            // empty.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        for (TeamLeaveItem item : items) {

            ContentValues values = new ContentValues();
            values.put(COL_EMPLOYEENUMBER, item.getEmployeenumber());
            values.put(COL_CONTROLNUMBER, item.getControlnumber());
            values.put(COL_STATUSCODE, item.getStatuscode());
            values.put(COL_DATEFILED, item.getDatefiled());
            values.put(COL_STARTDATE, item.getStartdate());
            values.put(COL_ENDDATE, item.getEnddate());
            values.put(COL_DATEAPPROVED, item.getDateapproved());
            values.put(COL_REMARKS, item.getRemarks());
            values.put(COL_LEAVETYPE, item.getLeavetype());
            values.put(COL_LEAVETYPECODE, item.getLeavetypecode());
            values.put(COL_DEDUCTEDTOLEAVECREDIT, item.getDeductedtoleavecredit());
            values.put(COL_DEDUCTEDTOLEAVECREDITCODE, item.getDeductedtoleavecreditcode());
            values.put(COL_FULLNAME, item.getFullname());
            // Booleans go in as 1 or 0, matching the == 1 test in getAllData.
            values.put(COL_ISHALFDAY, item.ishalfday() ? 1 : 0);
            values.put(COL_ISPAID, item.ispaid() ? 1 : 0);

            if (!itemExist(item.getControlnumber())) {
                getWritableDatabase().insert(TABLE_NAME, null,values);
            }
            else {
                String where = COL_CONTROLNUMBER + " = ?";
                String[] whereArgs = { item.getControlnumber() };

                // A match on control number rewrites every column put above, so a null field on
                // the new item becomes NULL in the stored row.
                getReadableDatabase().update("team_leaves_table", values, where, whereArgs);
            }
        }
    }

    /**
     * Returns true when at least one row has the given control number. The number is bound as a
     * query argument rather than spliced into the SQL, and the cursor is closed on both paths.
     */
    private boolean itemExist(String cntrlNum) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE "
                + COL_CONTROLNUMBER + " = ?;";

        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{ String.valueOf(cntrlNum) });
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public ArrayList<TeamLeaveItem> getAllData() {
        ArrayList<TeamLeaveItem> items = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY "  +  COl_ID + " DESC;";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                TeamLeaveItem item = new TeamLeaveItem();
                // Columns are looked up by name, so this mapping does not depend on their order in
                // the CREATE statement.
                item.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                item.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                item.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                item.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                item.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                item.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                item.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                item.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                item.setLeavetype(cursor.getString(cursor.getColumnIndex(COL_LEAVETYPE)));
                item.setLeavetypecode(cursor.getString(cursor.getColumnIndex(COL_LEAVETYPECODE)));
                item.setDeductedtoleavecredit(cursor.getString(cursor.getColumnIndex(COL_DEDUCTEDTOLEAVECREDIT)));
                item.setDeductedtoleavecreditcode(cursor.getString(cursor.getColumnIndex(COL_DEDUCTEDTOLEAVECREDITCODE)));
                item.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                // A stored 1 becomes true and any other value false.
                item.setIshalfday(cursor.getInt(cursor.getColumnIndex(COL_ISHALFDAY)) == 1);
                item.setIspaid(cursor.getInt(cursor.getColumnIndex(COL_ISPAID)) == 1);
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d(TAG, "getAllData size " + items.size());
        return items;
    }

    public void deleteItemByControlNumber(String cntrlNum){
        // Removes every row with that control number; a number with no row removes nothing and
        // raises no error.
        getWritableDatabase().delete(TABLE_NAME, COL_CONTROLNUMBER + "=?", new String[]{cntrlNum});
    }

    public void clearDb(){
        // Same wipe as a fresh insert, but without writing new rows.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Changes only the status code of the rows matching the control number, and the passed status
     * picks the new one, compared ignoring case. For example, "approved" gives CANCEL_REQUEST,
     * while any other value, such as "PENDING", gives CANCELLED. statCode must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public void updateCancelledItemByControlNumber(String statCode, String cntrlNum) {

        //update the saved data
        ContentValues values = new ContentValues();

        if (statCode.equalsIgnoreCase("APPROVED")) {
            values.put(COL_STATUSCODE, "CANCEL_REQUEST");
        }
        else {
            values.put(COL_STATUSCODE, "CANCELLED");
        }

        String where = COL_CONTROLNUMBER + " = ?";
        String[] whereArgs = { cntrlNum };
        getReadableDatabase().update(TABLE_NAME, values, where, whereArgs);
    }

    /**
     * Marks the matching row FOR_CANCELATION and leaves its other columns as stored; if no row
     * matches, nothing changes.
     */
    public void setItemForCancellation(String cntrlNum) {

        //update the saved data
        ContentValues values = new ContentValues();

        values.put(COL_STATUSCODE, "FOR_CANCELATION");

        String where = COL_CONTROLNUMBER + " = ?";
        String[] whereArgs = { cntrlNum };
        getReadableDatabase().update(TABLE_NAME, values, where, whereArgs);
    }


}
