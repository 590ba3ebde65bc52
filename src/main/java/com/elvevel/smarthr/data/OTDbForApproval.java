/*
 * Keeps a local SQLite copy of overtime requests that await approval, one row per request matched
 * by control number. insert either empties the table first or merges into it, and for each OTItem
 * overwrites the rows sharing its control number or appends a new row. getAllData rebuilds OTItem
 * objects from every row, turning 1/0 integer columns back into booleans. All callers share one
 * instance from getInstance, and the create and drop statements are public constants for use
 * outside the class. Cancellation and deletion act on every row with a given control number.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.overtime.OTItem;

import java.util.ArrayList;

public class OTDbForApproval extends BaseDb {

    /**
     * Log tag for the row count printed by getAllData.
     */
    private static final String TAG = "OTDbForApproval";

    private static final String TABLE_NAME = "over_time_table_for_approval";
    private static final String COl_ID = "id";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    /**
     * The column string is originaldateend while the constant says ORIGINALENDDATE; insert and
     * getAllData both go through the constant, so only the string decides the stored column name.
     */
    private static final String COL_ORIGINALENDDATE = "originaldateend";
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_REMARKS = "remarks";
    private static final String COL_OVERTIMETYPE = "overtimetype";
    private static final String COL_OVERTIMETYPECODE = "overtimetypecode";
    private static final String COL_FULLNAME = "fullname";
    private static final String COL_ISOFFICIALBUSINESS = "isofficialbusiness";
    private static final String COL_EMPLOYMENTSTATUSID = "employmentstatusid";
    private static final String COL_ISEDITABLE = "iseditable";

    /**
     * Lazily created by getInstance and then shared for the life of the process.
     */
    private static OTDbForApproval instance;

    /**
     * No primary key or unique constraint is declared, so keeping a single row per control number
     * depends on insert checking itemExist before each write.
     */
    public static final String SQL_CREATE_TABLE_QUERY =
            "CREATE TABLE " + TABLE_NAME + " (" +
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
                    COL_ISOFFICIALBUSINESS + " INTEGER, " +
                    COL_EMPLOYMENTSTATUSID + " INTEGER, " +
                    COL_ISEDITABLE + " INTEGER);";

    /**
     * IF EXISTS lets this statement run even when the table has not been created yet.
     */
    public static final String SQL_DELETE_TABLE_QUERY =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * The first call builds the instance from the given context; later calls return that same
     * object and ignore their context argument.
     */
    public static OTDbForApproval getInstance(Context context){

        if (instance == null){
            instance = new OTDbForApproval(context);
        }

        return instance;
    }

    private OTDbForApproval(Context context) {
        super(context);
    }

    /**
     * With appendOnly false every row is deleted first, so the table ends up holding exactly
     * items; with true, existing rows survive and matching ones are refreshed. Example: with rows
     * A and B, insert([B2, C], true) leaves A, B2, C, while insert([B2, C], false) leaves B2, C.
     */
    public void insert(ArrayList<OTItem> items, boolean appendOnly){

        if (!appendOnly){
            getWritableDatabase().delete(TABLE_NAME,null,null);
        }

        for (OTItem item : items){

            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_EMPLOYEENUMBER, item.getEmployeenumber());
            contentValues.put(COL_CONTROLNUMBER, item.getControlnumber());
            contentValues.put(COL_STATUSCODE, item.getStatuscode());
            contentValues.put(COL_DATEFILED, item.getDatefiled());
            contentValues.put(COL_STARTDATE, item.getStartdate());
            contentValues.put(COL_ENDDATE, item.getEnddate());
            contentValues.put(COL_ORIGINALENDDATE, item.getOriginaldateend());
            contentValues.put(COL_DATEAPPROVED, item.getDateapproved());
            contentValues.put(COL_REMARKS, item.getRemarks());
            contentValues.put(COL_OVERTIMETYPE, item.getOvertimetype());
            contentValues.put(COL_OVERTIMETYPECODE, item.getOvertimetypecode());
            contentValues.put(COL_FULLNAME, item.getFullname());
            // SQLite has no boolean type, so flags are stored as 1 or 0 and read back in
            // getAllData by comparing with 1.
            contentValues.put(COL_ISOFFICIALBUSINESS, item.isofficialbusiness() ? 1 : 0);
            contentValues.put(COL_EMPLOYMENTSTATUSID, item.getEmploymentstatusid());
            contentValues.put(COL_ISEDITABLE, item.isEditable() ? 1 : 0);


            // Update-or-insert by control number: an existing match has all the listed columns
            // overwritten in place, otherwise a fresh row is added. Two items with the same
            // control number in one call therefore leave one row holding the later item.
            if (itemExist(item.getControlnumber(), item.getOvertimetype())){

                String where = COL_CONTROLNUMBER + " = ?";
                String[] whereArgs = {item.getControlnumber()};
                getReadableDatabase().update(TABLE_NAME, contentValues, where, whereArgs);
            } else {
                getWritableDatabase().insert(TABLE_NAME, null, contentValues);
            }
        }
    }

    /**
     * Returns true when at least one row has the given control number, which is bound as a query
     * parameter. Only the row count is used, and the cursor is closed on both branches.
     */
    private boolean itemExist(String controlNumber, String overtimeType) {

        final String SQL_SELECT_QUERY = "SELECT * FROM "+TABLE_NAME+" WHERE "+"("+COL_CONTROLNUMBER+ " = ?);";

        Cursor cursor = getWritableDatabase().rawQuery(SQL_SELECT_QUERY, new String[]{String.valueOf(controlNumber)});

        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * Builds one OTItem per row in whatever order SQLite returns them, since there is no ORDER BY.
     * An empty table gives an empty list because moveToFirst returns false.
     */
    public ArrayList<OTItem> getAllData(){

        ArrayList<OTItem> listItems = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME+";", null);


        if (cursor.moveToFirst()) {
            do {

                OTItem item = new OTItem();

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
                // Any stored value other than 1 reads back as false.
                item.setIsofficialbusiness(cursor.getInt(cursor.getColumnIndex(COL_ISOFFICIALBUSINESS)) == 1);
                item.setEmploymentstatusid(cursor.getInt(cursor.getColumnIndex(COL_EMPLOYMENTSTATUSID)));
                item.setEditable(cursor.getInt(cursor.getColumnIndex(COL_ISEDITABLE)) == 1);


                listItems.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d(TAG, "getAllData size " + listItems.size());

        return listItems;
    }


    /**
     * Deletes every row with this control number; nothing happens when none match.
     */
    public void deleteItemByControlNumber(String controlnumber){

        getWritableDatabase().delete(TABLE_NAME, "controlnumber=?", new String[]{controlnumber});
    }

    /**
     * Removes all rows but keeps the table, unlike SQL_DELETE_TABLE_QUERY, which drops it.
     */
    public void clearDb(){
        getWritableDatabase().delete(TABLE_NAME,null,null);
    }

    /**
     * Marks requests cancelled locally by setting statuscode to the literal CANCELLED on every row
     * with this control number, leaving the other columns as they were.
     */
    public void updateCancelledItemByControlNumber(String controlNumber){

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_STATUSCODE, "CANCELLED");

        String where = COL_CONTROLNUMBER + " = ?";
        String[] whereArgs = {controlNumber};
        getReadableDatabase().update(TABLE_NAME, contentValues, where, whereArgs);
    }
}
