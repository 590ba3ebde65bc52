/*
 * Keeps a local SQLite copy of pay period records, matched by integer id rather than by control
 * number. insert optionally empties the table, then for each PayslipItem updates the row with the
 * same id or adds one. getAllData reads every row back into PayslipItem objects. One shared
 * instance is handed out by getInstance.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.payslip.PayslipItem;

import java.util.ArrayList;

public class PayslipDb extends BaseDb{

    private static final String TAG = "PayslipDb";

    private static final String TABLE_NAME = "payslip_table";
    private static final String COl_ID = "id";
    private static final String COL_ATTENDANCE_START = "attendancestart";
    private static final String COL_ATTENDANCE_END = "attendanceend";
    private static final String COL_PAYPERIOD_START = "payperiodstart";
    private static final String COL_PAYPERIOD_END = "payperiodend";
    private static final String COL_PAYDATE = "paydate";

    private static PayslipDb instance;

    /**
     * No key constraint is declared; one row per id is kept only because insert checks itemExist
     * first.
     */
    public static final String SQL_CREATE_TABLE_QUERY =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COl_ID + " INTEGER, " +
                    COL_ATTENDANCE_START + " VARCHAR, " +
                    COL_ATTENDANCE_END + " VARCHAR, " +
                    COL_PAYPERIOD_START + " VARCHAR, " +
                    COL_PAYPERIOD_END + " VARCHAR, " +
                    COL_PAYDATE + " VARCHAR );";

    public static final String SQL_DELETE_TABLE_QUERY =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Creates the instance on the first call; later calls return it and ignore the context passed.
     */
    public static PayslipDb getInstance(Context context){

        if (instance == null){
            instance = new PayslipDb(context);
        }

        return instance;
    }

    private PayslipDb(Context context) {
        super(context);
    }


    /**
     * appendOnly false clears the table before writing so it mirrors items; true merges into the
     * existing rows. The id column is written here, and itemExist and the update both match on it.
     */
    public void insert(ArrayList<PayslipItem> items, boolean appendOnly){

        if (!appendOnly){
            getWritableDatabase().delete(TABLE_NAME,null,null);
        }

        for (PayslipItem item : items){

            ContentValues contentValues = new ContentValues();
            contentValues.put(COl_ID, item.getId());
            contentValues.put(COL_ATTENDANCE_START, item.getAttendancestart());
            contentValues.put(COL_ATTENDANCE_END, item.getAttendanceend());
            contentValues.put(COL_PAYPERIOD_START, item.getPayperiodstart());
            contentValues.put(COL_PAYPERIOD_END, item.getPayperiodend());
            contentValues.put(COL_PAYDATE, item.getPaydate());

            // For example, if id 7 is already present, the row with id 7 is overwritten; otherwise
            // a new row is appended.
            if (itemExist(item.getId())){

                String where = COl_ID + " = ?";
                // update takes string arguments, so the int id is converted with String.valueOf.
                String[] whereArgs = {String.valueOf(item.getId())};
                getReadableDatabase().update(TABLE_NAME, contentValues, where, whereArgs);
            } else {
                getWritableDatabase().insert(TABLE_NAME, null, contentValues);
            }
        }
    }

    /**
     * The int id is concatenated into the SQL as a quoted literal, so id 7 gives WHERE id = '7'.
     * Returns true when any row matches, and the cursor is closed either way.
     */
    private boolean itemExist(int id) {

        final String SQL_SELECT_QUERY = "SELECT * FROM "+TABLE_NAME+" WHERE "+COl_ID+" = '"+id+"';";
        Cursor cursor = getWritableDatabase().rawQuery(SQL_SELECT_QUERY, null);


        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    /**
     * Returns one PayslipItem per row in SQLite's order, or an empty list for an empty table.
     */
    public ArrayList<PayslipItem> getAllData(){

        ArrayList<PayslipItem> listItems = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME+";", null);

        if (cursor.moveToFirst()) {
            do {

                PayslipItem item = new PayslipItem();

                item.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
                item.setAttendancestart(cursor.getString(cursor.getColumnIndex(COL_ATTENDANCE_START)));
                item.setAttendanceend(cursor.getString(cursor.getColumnIndex(COL_ATTENDANCE_END)));
                item.setAttendanceend(cursor.getString(cursor.getColumnIndex(COL_ATTENDANCE_END)));
                item.setPayperiodstart(cursor.getString(cursor.getColumnIndex(COL_PAYPERIOD_START)));
                item.setPayperiodend(cursor.getString(cursor.getColumnIndex(COL_PAYPERIOD_END)));
                item.setPaydate(cursor.getString(cursor.getColumnIndex(COL_PAYDATE)));

                listItems.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d(TAG, "getAllData size " + listItems.size());

        return listItems;
    }


    /**
     * Deletes all rows while keeping the table.
     */
    public void clearDb(){
        getWritableDatabase().delete(TABLE_NAME,null,null);
    }
}
