/*
 * Caches team overtime records in a local SQLite table, merging paged loads by control number.
 * Callers get the single shared instance from getInstance, pass each page of TeamOTItem to insert
 * (a first page clears the table first), and read all rows back with getAllData. Delete, clear and
 * cancel work by control number on the same table. Each row keeps its overtime type and type code,
 * and the official-business flag is stored as INTEGER 1 or 0.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.myteam.team_overtime.TeamOTItem;

import java.util.ArrayList;

public class TeamOTDb extends BaseDb {

    private static final String TABLE_NAME = "team_over_time_table";

    private static final String COl_ID = "id";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    /**
     * Stored under the column name originaldateend; every query in this class goes through this
     * constant.
     */
    private static final String COL_ORIGINALENDDATE = "originaldateend";
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_OVERTIMETYPE = "overtimetype";
    private static final String COL_OVERTIMETYPECODE = "overtimetypecode";
    private static final String COL_REMARKS = "remarks";
    private static final String COL_FULLNAME = "fullname";
    /**
     * Holds 1 or 0, written by insert and read back in getAllData by comparing with 1.
     */
    private static final String COL_ISOFFICIALBUSINESS = "isofficialbusiness";

    /**
     * No key or unique constraint is declared, and insert never fills id. Keeping one row per
     * control number rests on the lookup in insert.
     */
    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + " (" +
            COl_ID + " INTEGER, " +
            COL_EMPLOYEENUMBER + " VARCHAR, " +
            COL_CONTROLNUMBER + " VARCHAR, " +
            COL_STATUSCODE + " VARCHAR, " +
            COL_DATEFILED + " VARCHAR, " +
            COL_STARTDATE + " VARCHAR, " +
            COL_ENDDATE + " VARCHAR, " +
            COL_ORIGINALENDDATE + " VARCHAR, " +
            COL_DATEAPPROVED + " VARCHAR, " +
            COL_OVERTIMETYPE + " VARCHAR, " +
            COL_OVERTIMETYPECODE + " VARCHAR, " +
            COL_FULLNAME + " VARCHAR, " +
            COL_REMARKS + " VARCHAR, " +
            COL_ISOFFICIALBUSINESS + " INTEGER " +
            ");";

    /**
     * The drop is safe to run when the table does not exist, because of IF EXISTS.
     */
    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TAG = "TeamOTDb";

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static TeamOTDb instance = null;

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static TeamOTDb getInstance(Context context) {
        if (instance == null) {
            instance = new TeamOTDb(context);
        }

        return instance;
    }

    private TeamOTDb(Context context) {
        super(context);
    }

    /**
     * With isLoadMore false, the whole table is replaced by this list; with true, the list is
     * merged in. Example: with stored rows P and Q and the list Q, R, true yields P, Q (rewritten)
     * and R, while false yields Q and R. Passing an empty list with false leaves the table empty.
     */
    public void insert(ArrayList<TeamOTItem> itemList, boolean isLoadMore) {
        if (!isLoadMore) {
            // The clear must come before the loop, or rows from an earlier load would survive a
            // fresh first page.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        // Each item runs a lookup and then an insert or update, with no transaction around the
        // loop. An exception partway leaves the earlier writes and the clear in place.
        for (TeamOTItem item : itemList) {
            ContentValues cv = new ContentValues();
            cv.put(COL_EMPLOYEENUMBER, item.getEmployeenumber());
            cv.put(COL_CONTROLNUMBER, item.getControlnumber());
            cv.put(COL_STATUSCODE, item.getStatuscode());
            cv.put(COL_DATEFILED, item.getDatefiled());
            cv.put(COL_STARTDATE, item.getStartdate());
            cv.put(COL_ENDDATE, item.getEnddate());
            cv.put(COL_ORIGINALENDDATE, item.getOriginaldateend());
            cv.put(COL_DATEAPPROVED, item.getDateapproved());
            cv.put(COL_REMARKS, item.getRemarks());
            cv.put(COL_OVERTIMETYPE, item.getOvertimetype());
            cv.put(COL_OVERTIMETYPECODE, item.getOvertimetypecode());
            cv.put(COL_FULLNAME, item.getFullname());
            // The boolean is stored as 1 for true and 0 for false.
            cv.put(COL_ISOFFICIALBUSINESS, item.isofficialbusiness() ? 1 : 0);

            // Two items with the same control number but different overtime types collapse into
            // one row, and the later item's values win.
            if (!itemExist(item.getControlnumber(), item.getOvertimetype())) {
                getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String filter = COL_CONTROLNUMBER + " = ?"  ;
                String[] selectionArgs = new String[] {item.getControlnumber()};
                // Every column in cv is overwritten on all rows with this control number, while id
                // keeps its stored value.
                getReadableDatabase().update(TABLE_NAME, cv, filter, selectionArgs);
            }
        }
    }

    /**
     * The select filters on the control number only; the overtimeType argument plays no part in
     * the query. The cursor is closed before returning.
     */
    private boolean itemExist(String controlNumber, String overtimeType) {
        boolean itemExist;

        String qry = "SELECT * FROM " + TABLE_NAME +
                " WHERE (" +
                COL_CONTROLNUMBER + " = ?" + ");";

        Cursor cursor = getWritableDatabase().rawQuery(qry, new String[] {String.valueOf(controlNumber)});

        if (cursor.getCount() > 0) {
            itemExist = true;
        } else {
            itemExist = false;
        }
        cursor.close();

        return itemExist;
    }

    public ArrayList<TeamOTItem> getAllData() {
        ArrayList<TeamOTItem> itemList = new ArrayList<>();

        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        String qry = "SELECT * FROM " + TABLE_NAME + ";";
        Cursor cursor = getReadableDatabase().rawQuery(qry, null);

        // An empty table makes moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                TeamOTItem item  = new TeamOTItem();
                item.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                item.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                item.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                item.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                item.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                item.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                item.setOriginaldateend(cursor.getString(cursor.getColumnIndex(COL_ORIGINALENDDATE)));
                item.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                item.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                item.setOvertimetype(cursor.getString(cursor.getColumnIndex(COL_OVERTIMETYPE)));
                item.setOvertimetypecode(cursor.getString(cursor.getColumnIndex(COL_OVERTIMETYPECODE)));
                item.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                // Any stored value other than 1 becomes false.
                item.setIsofficialbusiness(cursor.getInt(cursor.getColumnIndex(COL_ISOFFICIALBUSINESS)) == 1);

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d(TAG, "getAllData size " + itemList.size());

        return itemList;
    }

    /**
     * Deletes all rows with this control number; an unknown number deletes nothing.
     */
    public void deleteItemByControlNumber(String controlNumber) {
        String whereClause = COL_CONTROLNUMBER + "=?";
        String[] whereArgs = new String[] {controlNumber};
        getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Empties the table but keeps it, unlike SQL_DELETE_TABLE_QUERY, which drops it.
     */
    public void clearDb() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Rewrites statuscode to CANCELLED on all matching rows and leaves the other columns as they
     * are. A later insert carrying the same control number replaces the status again.
     */
    public void updateCancelledItemByControlNumber(String controlNumber) {
        ContentValues values = new ContentValues();
        values.put(COL_STATUSCODE, "CANCELLED");
        String filter = COL_CONTROLNUMBER + " = ?"  ;
        String[] selectionArgs = new String[] {controlNumber};
        getReadableDatabase().update(TABLE_NAME, values, filter, selectionArgs);
    }
}
