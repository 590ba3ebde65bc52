/*
 * Caches TeamOBItem records in the team_official_business_table SQLite table through one lazily
 * created, shared instance. insert stores a page of items, clearing the table first on a fresh
 * load, and uses itemExist to update the row holding an item's control number instead of adding
 * another. getAllData maps every row back to items, and the other methods delete rows or mark them
 * CANCELLED. Unlike the leave tables, this one has no boolean columns and keeps an original end
 * date beside the end date.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBItem;

import java.util.ArrayList;

public class TeamOBDb extends BaseDb {

    private static final String TAG = "TeamOBDb";

    private static final String TABLE_NAME = "team_official_business_table";
    private static final String COl_ID  =  "id";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    private static final String COL_ORIGINALENDDATE = "originaldateend";
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_FULLNAME = "fullname";
    private static final String COL_REMARKS = "remarks";

    /**
     * The schema sets no key or unique constraint, so one row per control number holds only
     * because insert checks itemExist first.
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
                    + COL_ORIGINALENDDATE + " VARCHAR, "
                    + COL_DATEAPPROVED + " VARCHAR, "
                    + COL_FULLNAME + " VARCHAR, "
                    + COL_REMARKS + " VARCHAR "
                    +  ");";

    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;


    private static TeamOBDb instance;

    /**
     * The first call creates the instance with its context; later calls return that same object
     * and ignore their context.
     */
    public static TeamOBDb getInstance(Context context) {
        if (instance == null) {
            instance = new TeamOBDb(context);
        }
        return instance;
    }


    private TeamOBDb(Context c) {
        super(c);
    }

    /**
     * Upserts each item by control number. Example: with isLoadMore true, an item whose number is
     * stored overwrites that row, while an unseen number adds a new row. Two items with the same
     * number in one list end as one row with the second item's values. The id column is never
     * written here.
     */
    public void insert(ArrayList<TeamOBItem> items, boolean isLoadMore) {

        // A fresh load replaces the stored items
        if (!isLoadMore) {
            // This runs before the loop, so a fresh load with an empty list leaves the table
            // empty.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        for (TeamOBItem item : items) {

            ContentValues values = new ContentValues();
            values.put(COL_EMPLOYEENUMBER, item.getEmployeenumber());
            values.put(COL_CONTROLNUMBER, item.getControlnumber());
            values.put(COL_STATUSCODE, item.getStatuscode());
            values.put(COL_DATEFILED, item.getDatefiled());
            values.put(COL_STARTDATE, item.getStartdate());
            values.put(COL_ENDDATE, item.getEnddate());
            // The original end date is stored in the column named originaldateend, the name
            // getAllData reads back.
            values.put(COL_ORIGINALENDDATE, item.getOriginaldateend());
            values.put(COL_DATEAPPROVED, item.getDateapproved());
            values.put(COL_REMARKS, item.getRemarks());
            values.put(COL_FULLNAME, item.getFullname());

            if (!itemExist(item.getControlnumber())) {
                getWritableDatabase().insert(TABLE_NAME, null,values);
            }
            else {
                String where = COL_CONTROLNUMBER + " = ?";
                String[] whereArgs = { item.getControlnumber() };

                // Every column put above is overwritten, so a null field on the incoming item
                // becomes NULL in the row.
                getReadableDatabase().update(TABLE_NAME, values, where, whereArgs);
            }
        }
    }

    /**
     * Returns true when at least one row has this control number, binding it as a query argument;
     * the cursor is closed on both paths.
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

    public ArrayList<TeamOBItem> getAllData() {
        ArrayList<TeamOBItem> items = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY "  +  COl_ID + " DESC;";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                TeamOBItem item = new TeamOBItem();
                // Columns are found by name, so this mapping does not depend on their order in the
                // CREATE statement.
                item.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                item.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                item.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                item.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                item.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                item.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                item.setOriginaldateend(cursor.getString(cursor.getColumnIndex(COL_ORIGINALENDDATE)));
                item.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                item.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                item.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d(TAG, "getAllData size " + items.size());
        return items;
    }

    public void deleteItemByControlNumber(String cntrlNum){
        // Deletes every row with that control number; a number with no row deletes nothing.
        getWritableDatabase().delete(TABLE_NAME, COL_CONTROLNUMBER + "=?", new String[]{cntrlNum});
    }

    public void clearDb(){
        // Empties the table without writing new rows.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Sets only the status column of the matching rows to CANCELLED, whatever the status was; if
     * no row matches, nothing changes.
     */
    public void updateCancelledItemByControlNumber(String cntrlNum) {

        //update the saved data
        ContentValues values = new ContentValues();
        values.put(COL_STATUSCODE, "CANCELLED");

        String where = COL_CONTROLNUMBER + " = ?";
        String[] whereArgs = { cntrlNum };
        getReadableDatabase().update(TABLE_NAME, values, where, whereArgs);
    }

}
