/*
 * Holds UTItem records in under_time_table_for_approval, a table separate from the one UTDb uses
 * for the same item type, so the two never share rows. Callers use the single object from
 * getInstance. insert upserts a batch by control number after optionally clearing the table, and
 * getAllData rebuilds every row as a UTItem. Single records can be deleted or switched to
 * CANCELLED, and clearDb removes all rows. Only the create and drop SQL strings are public.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.undertime.UTItem;

import java.util.ArrayList;

public class UTDbForApproval extends BaseDb {
    private static final String TAG = "UTDbForApproval";
    /**
     * Static holder, so all callers share one object and write the same table.
     */
    private static UTDbForApproval instance;
    /**
     * Builds the object only on the first call; contexts passed on later calls have no effect.
     */
    public static UTDbForApproval getInstance(Context context){
        if(instance == null){
            instance = new UTDbForApproval(context);
        }
        return instance;
    }
    private UTDbForApproval(Context context) {
        super(context);
    }

    private static final String TABLE_NAME = "under_time_table_for_approval";
    private static final String COl_ID = "id";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    //FILED
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    //APPROVED
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_FULLNAME = "fullname";
    private static final String COL_REMARKS = "remarks";

    // table create query
    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME +
            " (" +COl_ID+ " INTEGER, " +
            COL_EMPLOYEENUMBER+ " VARCHAR, " +
            COL_CONTROLNUMBER+ " VARCHAR, " +
            COL_STATUSCODE+ " VARCHAR, " +
            COL_DATEFILED+ " VARCHAR, " +
            COL_STARTDATE+ " VARCHAR, " +
            COL_ENDDATE+ " VARCHAR, "+
            COL_DATEAPPROVED+ " VARCHAR, "+
            COL_FULLNAME+ " VARCHAR, "+
            COL_REMARKS+ " VARCHAR "+ ");";

    // table drop query
    public static final String SQL_DELETE_TABLE_QUERY
            = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Upserts each item by control number. With isLoadMore false, the table is cleared
     * first and ends up holding exactly the given items. With true, rows not in the list remain.
     * An empty list with false leaves the table empty.
     */
    public void insert(ArrayList<UTItem> items, boolean isLoadMore) {
        // all rows get deleted
        if(!isLoadMore){
            // After this delete nothing matches, so every item in the loop is inserted. A control
            // number listed twice is inserted once, and its later entry then updates that row.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        for (UTItem item : items) {

            // Both the insert and the update use these values, so updating replaces every mapped
            // column of the matched row, nulls included.
            ContentValues values = new ContentValues();
            values.put(COL_EMPLOYEENUMBER, item.getEmployeenumber());
            values.put(COL_CONTROLNUMBER,item.getControlnumber());
            values.put(COL_STATUSCODE,item.getStatuscode());
            values.put(COL_DATEFILED,item.getDatefiled());
            values.put(COL_STARTDATE,item.getStartdate());
            values.put(COL_ENDDATE,item.getEnddate());
            values.put(COL_DATEAPPROVED,item.getDateapproved());
            values.put(COL_REMARKS,item.getRemarks());
            values.put(COL_FULLNAME,item.getFullname());

            // Without a unique constraint on the table, this lookup is what stops a second row for
            // the same control number. It adds one query per item.
            if(itemExist(item.getControlnumber())==false){
                getWritableDatabase().insert(TABLE_NAME, null, values);
            }else{
                String[] args = new String[]{item.getControlnumber()};
                // Every row matching the control number receives the new values.
                getReadableDatabase().update(TABLE_NAME,values,COL_CONTROLNUMBER +"=?", args);
            }
        }
    }

    /**
     * Answers whether one or more rows carry this control number, using a bound argument. The
     * cursor is closed before returning on either branch.
     */
    private boolean itemExist(String query){
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COL_CONTROLNUMBER + " = ?;", new String[]{String.valueOf(query)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }else{
            cursor.close();
            return true;
        }
    }

    /**
     * Returns an empty list rather than null for an empty table. No ORDER BY is given, so callers
     * cannot rely on row order.
     */
    public ArrayList<UTItem> getAllData() {
        ArrayList<UTItem> arrayList = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + ";", null);
        if (cursor.moveToFirst()) {
            do {
                UTItem item = new UTItem();
                // Reading columns by name keeps this mapping independent of the column order in
                // the create statement; id is left out.
                item.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                item.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                item.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                item.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                item.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                item.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                item.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                item.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                item.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                arrayList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d(TAG,"getAllData size "+arrayList.size());
        return arrayList;
    }

    /**
     * Deletes every row with this control number and does nothing when none match.
     */
    public void deleteItemByControlNumber(String controlNumber){
        getWritableDatabase().delete(TABLE_NAME,COL_CONTROLNUMBER+"=?", new String[]{controlNumber});
    }

    /**
     * Clears the rows only; the table stays in place, unlike with SQL_DELETE_TABLE_QUERY.
     */
    public void clearDb(){
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Sets only the status to CANCELLED, leaving the record and its other fields in place for
     * getAllData; an unknown control number changes nothing.
     */
    public void updateCancelledItemByControlNumber(String controlNumber){
        ContentValues values = new ContentValues();
        values.put(COL_STATUSCODE,"CANCELLED");
        String[] args = new String[]{controlNumber};
        getReadableDatabase().update(TABLE_NAME,values,COL_CONTROLNUMBER+"=?", args);
    }
}
