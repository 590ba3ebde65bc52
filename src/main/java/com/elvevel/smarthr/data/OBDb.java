/*
 * Caches official business requests in a local SQLite table and identifies each stored request by
 * its control number. Callers take the shared object from getInstance, load pages through insert,
 * which either replaces the table or merges into it, and read everything back with getAllData.
 * Single requests can then be deleted or marked cancelled by control number, and clearDb empties
 * the table. The editable flag is stored as 1 or 0 and reads back as true only for 1.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvevel.smarthr.module.official_business.OBItem;

import java.util.ArrayList;

public class OBDb extends BaseDb {


    private static final String TAG = "OBDb";
    private static final String TABLE_NAME = "official_business_table";
    /**
     * Declared in the schema and used for ordering in getAllData, but no write in this class sets
     * it.
     */
    private static final String COl_ID = "id";
    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    private static final String COL_ORIGINALENDDATE = "originaldateend";
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_ISEDITABLE = "iseditable";
    private static final String COL_FULLNAME = "fullname";
    private static final String COL_REMARKS = "remarks";

    /**
     * There is no primary key or unique constraint here, so one row per control number holds only
     * through the check in insert.
     */
    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE "+TABLE_NAME+ " ("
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
            + COL_REMARKS + " VARCHAR, "
            + COL_ISEDITABLE + " INTEGER "
            +");";

    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS "+TABLE_NAME;

    private static OBDb instance = null;
    /**
     * The first call builds and caches the object; later calls return it and ignore their context
     * argument.
     */
    public static OBDb getInstance(Context context) {
        if (instance == null) {
            instance = new OBDb(context);
        }

        return instance;
    }

    private OBDb(Context context) {
        super(context);
    }

    /**
     * With isLoadMore false the table is cleared first, so the list replaces all stored rows; with
     * true it merges into them. The id column is not written, so new rows hold null there.
     */
    public void insert(ArrayList<OBItem> list, boolean isLoadMore) {
        if (!isLoadMore) {
            //delete all first
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(TABLE_NAME, null, null);
        }

        // An empty list with isLoadMore false leaves the table empty. Each item is its own
        // statement, so items before a failing one stay stored.
        for (OBItem item: list) {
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
            cv.put(COL_FULLNAME, item.getFullname());
            cv.put(COL_ISEDITABLE, item.isEditable()? 1: 0);

            // A control number already present has every written column overwritten on all rows
            // holding it; an absent one gets a new row. A control number repeated within one list
            // ends with the later item's values.
            if (!itemExist(item.getControlnumber())) {
                this.getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String where = "controlnumber = ?";
                String[] whereArgs = {item.getControlnumber()};
                this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
            }

        }

    }


    /**
     * String.valueOf turns a null control number into the text "null", so a null argument matches
     * only rows holding that literal text. Returns true when at least one row matches, and closes
     * the cursor on both paths.
     */
    private boolean itemExist(String controlNumber) {
        SQLiteDatabase database = this.getWritableDatabase();
        String q = "SELECT * FROM "+TABLE_NAME+ " WHERE controlnumber = ?;";
        Cursor cursor = database.rawQuery(q, new String[] {String.valueOf(controlNumber)});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public ArrayList<OBItem> getAllData() {
        ArrayList<OBItem> items = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        // Rows written by insert hold null in id, so they all tie under this ordering and come
        // back in the order SQLite gives tied rows.
        String query = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COl_ID+" DESC;";
        Cursor cursor = database.rawQuery(query, null);
        // An empty table returns an empty list. The id column is not copied into the items.
        if (cursor.moveToFirst()) {
            do {
                OBItem data = new OBItem();

                data.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                data.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                data.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                data.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                data.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                data.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                data.setOriginaldateend(cursor.getString(cursor.getColumnIndex(COL_ORIGINALENDDATE)));
                data.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                data.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                data.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                int isEdit = cursor.getInt(cursor.getColumnIndex(COL_ISEDITABLE));
                data.setEditable(isEdit == 1);

                items.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d(TAG, "getAllData size "+items.size());
        return items;
    }


    /**
     * Removes every row holding this control number; with no match nothing is removed.
     */
    public void deleteItemByControlNumber(String controlNumber) {
        getWritableDatabase().delete(TABLE_NAME, "controlnumber=?", new String[] {controlNumber});
    }

    public void clearDb() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Sets only statuscode, to the text CANCELLED, on every row with this control number and
     * leaves other columns as stored; an unknown number changes no row and adds none.
     */
    public void updateCancelledItemByControlNumber(String controlNumber) {
        ContentValues cv = new ContentValues();
        cv.put(COL_STATUSCODE, "CANCELLED");

        String where = "controlnumber = ?";
        String[] whereArgs = {controlNumber};

        this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
    }
}
