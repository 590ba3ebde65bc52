/*
 * Holds a local SQLite copy of team undertime records, one row per control number, loaded page by
 * page. Callers use the single instance from getInstance: insert clears the table for a first page
 * and then inserts or updates each TeamUTItem, and getAllData maps every row back into items.
 * Delete, clear and cancel act on the same table by control number. All stored fields are text
 * apart from the unused-by-insert id column.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.myteam.team_undertime.TeamUTItem;

import java.util.ArrayList;

public class TeamUTDb extends BaseDb {

    private static final String TABLE_NAME = "team_under_time_table";

    private static final String COl_ID = "id";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_REMARKS = "remarks";
    private static final String COL_FULLNAME = "fullname";

    /**
     * Has no key or unique constraint, so insert's lookup is what keeps one row per control
     * number. The id column is declared but never set by insert.
     */
    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + " (" +
            COl_ID + " INTEGER, " +
            COL_EMPLOYEENUMBER + " VARCHAR, " +
            COL_CONTROLNUMBER + " VARCHAR, " +
            COL_STATUSCODE + " VARCHAR, " +
            COL_DATEFILED + " VARCHAR, " +
            COL_STARTDATE + " VARCHAR, " +
            COL_ENDDATE + " VARCHAR, " +
            COL_DATEAPPROVED + " VARCHAR, " +
            COL_FULLNAME + " VARCHAR, " +
            COL_REMARKS + " VARCHAR " +
            ");";

    /**
     * IF EXISTS lets this drop run when the table is missing.
     */
    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TAG = "TeamUTDb";

    /**
     * Created by the first getInstance call and shared from then on.
     */
    private static TeamUTDb instance = null;

    /**
     * Only the first call's context is used to build the instance; later calls get the same
     * object.
     */
    public static TeamUTDb getInstance(Context context) {
        if (instance == null) {
            instance = new TeamUTDb(context);
        }

        return instance;
    }

    private TeamUTDb(Context context) {
        super(context);
    }

    /**
     * When isLoadMore is false the table is replaced by this list, and when it is true the list is
     * merged in by control number. Example: with rows A and B stored and the list A, C, true
     * leaves A (updated), B and C, while false leaves A and C. False with an empty list empties
     * the table.
     */
    public void insert(ArrayList<TeamUTItem> itemList, boolean isLoadMore) {
        if (!isLoadMore) {
            // Clearing before the loop keeps rows from an earlier load out of a fresh first page.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        // One lookup and one write per item, with no transaction around them. A failure partway
        // keeps the earlier writes.
        for (TeamUTItem item : itemList) {
            ContentValues cv = new ContentValues();
            cv.put(COL_EMPLOYEENUMBER, item.getEmployeenumber());
            cv.put(COL_CONTROLNUMBER, item.getControlnumber());
            cv.put(COL_STATUSCODE, item.getStatuscode());
            cv.put(COL_DATEFILED, item.getDatefiled());
            cv.put(COL_STARTDATE, item.getStartdate());
            cv.put(COL_ENDDATE, item.getEnddate());
            cv.put(COL_DATEAPPROVED, item.getDateapproved());
            cv.put(COL_REMARKS, item.getRemarks());
            cv.put(COL_FULLNAME, item.getFullname());

            // Duplicates inside the same list merge: for control numbers X, Y, X, the second X
            // updates the first X's row.
            if (!itemExist(item.getControlnumber())) {
                getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String filter = COL_CONTROLNUMBER + " = ?"  ;
                String[] selectionArgs = new String[] {item.getControlnumber()};
                // The update replaces every column in cv on all matching rows, statuscode
                // included; id is not in cv.
                getReadableDatabase().update(TABLE_NAME, cv, filter, selectionArgs);
            }
        }
    }

    /**
     * Returns true when a parameterised select on the control number finds at least one row. The
     * cursor is closed before returning.
     */
    private boolean itemExist(String controlNumber) {
        boolean itemExist;

        String qry = "SELECT * FROM " + TABLE_NAME +
                " WHERE " +
                COL_CONTROLNUMBER + " = ?" + ";";

        Cursor cursor = getWritableDatabase().rawQuery(qry, new String[] {String.valueOf(controlNumber)});

        if (cursor.getCount() > 0) {
            itemExist = true;
        } else {
            itemExist = false;
        }
        cursor.close();

        return itemExist;
    }

    public ArrayList<TeamUTItem> getAllData() {
        ArrayList<TeamUTItem> itemList = new ArrayList<>();

        // No ORDER BY is given, so rows come back in SQLite's own order.
        String qry = "SELECT * FROM " + TABLE_NAME + ";";
        Cursor cursor = getWritableDatabase().rawQuery(qry, null);

        // With no rows, moveToFirst is false and the empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                TeamUTItem item  = new TeamUTItem();
                item.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                item.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                item.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                item.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                item.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                item.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                item.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                item.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                item.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d(TAG, "getAllData size " + itemList.size());

        return itemList;
    }

    /**
     * Removes all rows with this control number; with no match, nothing changes.
     */
    public void deleteItemByControlNumber(String controlNumber) {
        String whereClause = COL_CONTROLNUMBER + "=?";
        String[] whereArgs = new String[] {controlNumber};
        getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
    }

    public void clearDb() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Changes only statuscode, to CANCELLED, on every matching row. A later insert with the same
     * control number overwrites it.
     */
    public void updateCancelledItemByControlNumber(String controlNumber) {
        ContentValues values = new ContentValues();
        values.put(COL_STATUSCODE, "CANCELLED");
        String filter = COL_CONTROLNUMBER + " = ?"  ;
        String[] selectionArgs = new String[] {controlNumber};
        getReadableDatabase().update(TABLE_NAME, values, filter, selectionArgs);
    }
}
