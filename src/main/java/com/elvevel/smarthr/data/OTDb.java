/*
 * Caches overtime requests in a local SQLite table, where a request is identified by its control
 * number together with its filing date, so one control number with two filing dates is kept as two
 * rows. Callers take the shared object from getInstance, load pages with insert and read all rows
 * with getAllData. Requests are removed or cancelled by control number alone, which reaches every
 * filing date stored under that number. Both flag columns hold 1 or 0 and read back as true only
 * for 1.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvevel.smarthr.module.overtime.OTItem;

import java.util.ArrayList;

public class OTDb extends BaseDb {


  private static final String TAG = "OTDb";
  private static final String TABLE_NAME = "over_time_table";
  /**
   * Part of the schema but never written or read here, so every row this class adds holds null in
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
  private static final String COL_OVERTIMETYPE = "overtimetype";
  private static final String COL_ISOFFICIALBUSINESS = "isofficialbusiness";
  private static final String COL_OVERTIMETYPECODE = "overtimetypecode";
  private static final String COL_FULLNAME = "fullname";
  private static final String COL_REMARKS = "remarks";


    /**
     * No primary key or unique constraint; one row per control number and filing date pair holds
     * only through the check in insert.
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
            + COL_OVERTIMETYPE + " VARCHAR, "
            + COL_OVERTIMETYPECODE + " VARCHAR, "
            + COL_FULLNAME + " VARCHAR, "
            + COL_REMARKS + " VARCHAR, "
            + COL_ISOFFICIALBUSINESS + " INTEGER, "
            + COL_ISEDITABLE + " INTEGER"
            +");";

    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS "+TABLE_NAME;

    private static OTDb instance = null;
    /**
     * The first call builds and caches the object; later calls return it and ignore their context
     * argument.
     */
    public static OTDb getInstance(Context context) {
        if (instance == null) {
            instance = new OTDb(context);
        }

        return instance;
    }

    private OTDb(Context context) {
        super(context);
    }

    /**
     * With isLoadMore false the table is cleared first, so the list replaces all stored rows; with
     * true it merges into them. The id column is not written, so new rows hold null there.
     */
    public void insert(ArrayList<OTItem> list, boolean isLoadMore) {
        if (!isLoadMore) {
            //delete all first
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(TABLE_NAME, null, null);
        }

        // An empty list with isLoadMore false leaves the table empty. Example: items (A, date1)
        // then (A, date2) give two rows, while (A, date1) twice gives one row holding the second
        // item's values.
        for (OTItem item: list) {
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
            cv.put(COL_ISOFFICIALBUSINESS, item.isofficialbusiness()? 1: 0);
            cv.put(COL_ISEDITABLE, item.isEditable()? 1: 0);

            // Insert happens only when no row has both this control number and this filing date.
            // Otherwise the update matches on control number and filing date, so only the stored
            // rows of that same filing take this item's values.
            if (!itemExist(item.getControlnumber(), item.getOvertimetype(),item.getDatefiled())) {
                this.getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String where = "controlnumber = ? AND " + COL_DATEFILED + " = ?";
                // String.valueOf turns a null control number or filing date into the text "null",
                // the same text itemExist searched with, so the check and this update select the
                // same rows.
                String[] whereArgs = {String.valueOf(item.getControlnumber()), String.valueOf(item.getDatefiled())};
                this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
            }

        }

    }


    // Matches on control number and filing date; the overtime type is not used.
    private boolean itemExist(String controlNumber, String overTime,String datefiled) {
        SQLiteDatabase database = this.getWritableDatabase();
        String q = "SELECT * FROM "+TABLE_NAME+ " WHERE (controlnumber = ? AND "+COL_DATEFILED+" = ?);";
        Cursor cursor = database.rawQuery(q, new String[] {String.valueOf(controlNumber), String.valueOf(datefiled)});
        // Returns true when at least one row matches, and closes the cursor on both paths.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public ArrayList<OTItem> getAllData() {
        ArrayList<OTItem> items = new ArrayList<>();
        // Only reads, so the readable database is enough. With no ORDER BY, rows come back in
        // SQLite's order, and an empty table gives an empty list.
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT * FROM "+TABLE_NAME+";";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                OTItem data = new OTItem();

                data.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                data.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                data.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                data.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                data.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                data.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                data.setOriginaldateend(cursor.getString(cursor.getColumnIndex(COL_ORIGINALENDDATE)));
                data.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                data.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                data.setOvertimetype(cursor.getString(cursor.getColumnIndex(COL_OVERTIMETYPE)));
                data.setOvertimetypecode(cursor.getString(cursor.getColumnIndex(COL_OVERTIMETYPECODE)));
                data.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));
                // Any stored value other than 1, including null read as an int, gives false.
                int isOfficialBusiness = cursor.getInt(cursor.getColumnIndex(COL_ISOFFICIALBUSINESS));
                data.setIsofficialbusiness(isOfficialBusiness == 1);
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
     * Matches on control number alone, so rows (A, date1) and (A, date2) are both removed by "A".
     */
    public void deleteItemByControlNumber(String controlNumber) {
        getWritableDatabase().delete(TABLE_NAME, "controlnumber=?", new String[] {controlNumber});
    }

    /**
     * Empties the table, the same step insert takes first when isLoadMore is false.
     */
    public void clearDb() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Also matches on control number alone: rows (A, date1) and (A, date2) both get statuscode
     * CANCELLED with other columns unchanged, and an unknown number changes no row.
     */
    public void updateCancelledItemByControlNumber(String controlNumber) {
        ContentValues cv = new ContentValues();
        cv.put(COL_STATUSCODE, "CANCELLED");

        String where = "controlnumber = ?";
        String[] whereArgs = {controlNumber};

        this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
    }
}
