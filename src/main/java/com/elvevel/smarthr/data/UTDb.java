/*
 * Stores UTItem records in the local table under_time_table and turns rows back into UTItem
 * objects, with control number as the key in practice. All access goes through the single object
 * from getInstance. insert either replaces the table's contents or merges another batch into them,
 * and getAllData returns every stored row. The remaining methods remove one record, mark one as
 * CANCELLED, or clear the table. Only the create and drop statements are public; the table and
 * column names stay private to this class.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.undertime.UTItem;

import java.util.ArrayList;

public class UTDb extends BaseDb {
    private static final String TAG = "UTDb";
    /**
     * Static, so one object and its database handle are shared by every caller in the process.
     */
    private static UTDb instance;
    /**
     * Only the first call's context builds the object; any context passed later is ignored.
     */
    public static UTDb getInstance(Context context){
        if(instance == null){
            instance = new UTDb(context);
        }
        return instance;
    }
    private UTDb(Context context) {
        super(context);
    }

    private static final String TABLE_NAME = "under_time_table";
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
     * Upserts each item by control number. If isLoadMore is false, all rows are deleted
     * first, so the table mirrors the given list. If true, rows absent from the list are kept. An
     * empty list with false empties the table.
     */
    public void insert(ArrayList<UTItem> items, boolean isLoadMore) {
        // all rows get deleted
        if(!isLoadMore){
            // Clearing before the loop makes every existence check miss, so each item becomes an
            // insert. If the list repeats a control number, the later copy updates the row the
            // earlier one created.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        for (UTItem item : items) {

            // The same values feed both branches, so an update replaces every mapped column with
            // the item's current values, including null ones.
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

            // Nothing in the table definition prevents duplicate control numbers, so uniqueness
            // depends on this check. Each item costs a lookup query plus a write.
            if(itemExist(item.getControlnumber())==false){
                getWritableDatabase().insert(TABLE_NAME, null, values);
            }else{
                String[] args = new String[]{item.getControlnumber()};
                // Any rows sharing this control number are all overwritten.
                getReadableDatabase().update(TABLE_NAME,values,COL_CONTROLNUMBER +" = ?", args);
            }
        }
    }

    /**
     * True when the query finds one or more matching rows. The control number is passed as a bound
     * argument, and the cursor is closed whichever way the check goes.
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
     * Yields an empty list, not null, when the table has no rows. Without ORDER BY, the list order
     * is not fixed by this query.
     */
    public ArrayList<UTItem> getAllData() {
        ArrayList<UTItem> arrayList = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + ";", null);
        if (cursor.moveToFirst()) {
            do {
                UTItem item = new UTItem();
                // Each column is looked up by name, so reordering the create statement does not
                // break this mapping; the id column is never read.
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
     * Deletes all rows with this control number; a number not stored leaves the table unchanged.
     */
    public void deleteItemByControlNumber(String controlNumber){
        getWritableDatabase().delete(TABLE_NAME,COL_CONTROLNUMBER+"=?", new String[]{controlNumber});
    }

    /**
     * Empties the rows while keeping the table definition, whereas SQL_DELETE_TABLE_QUERY removes
     * the table itself.
     */
    public void clearDb(){
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Rewrites only statuscode, so the record stays in getAllData marked CANCELLED with its other
     * fields untouched; an unmatched control number updates nothing.
     */
    public void updateCancelledItemByControlNumber(String controlNumber){
        ContentValues values = new ContentValues();
        values.put(COL_STATUSCODE,"CANCELLED");
            String[] args = new String[]{controlNumber};
            getReadableDatabase().update(TABLE_NAME,values,COL_CONTROLNUMBER+" = ?", args);
    }
}
