/*
 * Caches employee memos in a SQLite table, using the database handle that BaseDb supplies through
 * getWritableDatabase. insert turns each EmployeeMemo into a row and adds it or updates it after
 * an id lookup, and getAllData rebuilds EmployeeMemo objects from every row. Callers share one
 * instance through getInstance. deleteAllData, and insert with isLoadMore false, empty the table.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.employeememo.EmployeeMemo;

import java.util.ArrayList;

/**
 * Local cache of the memos an admin sees for employees, in employee_memo_table. Rows are matched
 * by the integer id column, which insert fills from EmployeeMemo.getId().
 */
public class EmployeeMemoDb extends BaseDb {
    private static final String TAG = "EmployeeMemoDb";

    private static final String TABLE_NAME = "employee_memo_table";
    private static final String COl_ID = "id";
    private static final String COL_DATE = "date";
    private static final String COL_TITLE = "title";
    private static final String COL_CONTROL_NUMBER = "control_number";
    private static final String COL_AUTHOR = "author";
    private static final String COL_EMPLOYEE_NAME = "employee_name";
    private static final String COL_TEXT = "text";
    private static final String COL_IS_READ = "is_read";
    private static final String COL_TEXT_EXPLANATION = "text_explanation";

    private static EmployeeMemoDb instance;

    /**
     * Created lazily on first use. Later calls return the same object and ignore their Context.
     */
    public static EmployeeMemoDb getInstance(Context context) {
        if (instance == null) {
            instance = new EmployeeMemoDb(context);
        }
        return instance;
    }

    private EmployeeMemoDb(Context context) {
        super(context);
    }

    public void deleteAllData() {
        // A null where clause removes every row, so the table is left empty but still exists.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Upserts by memo id. With isLoadMore false the table is cleared first; with isLoadMore true
     * earlier rows stay and an id seen again is overwritten in place.
     */
    public void insert(ArrayList<EmployeeMemo> datas, boolean isLoadMore) {
        if (!isLoadMore) {
            // Clearing first makes a fresh page replace the table: if it holds ids 1, 2 and 3 and
            // the list has 2 and 4, only rows 2 and 4 remain.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }
        for (EmployeeMemo memo : datas) {
            ContentValues cv = new ContentValues();
            cv.put(COl_ID, memo.getId());
            cv.put(COL_DATE, memo.getDatePublished());
            cv.put(COL_TITLE, memo.getTitle());
            cv.put(COL_CONTROL_NUMBER, memo.getControlNumber());
            cv.put(COL_AUTHOR, memo.getPublishedBy());
            cv.put(COL_EMPLOYEE_NAME, memo.getEmployeeName());
            cv.put(COL_TEXT, memo.getTextBody());
            cv.put(COL_IS_READ, memo.getIsRead());
            cv.put(COL_TEXT_EXPLANATION, memo.getTextExplanation());

            // Each memo costs one lookup plus one insert or update. With isLoadMore true, a table
            // holding 1 and 2 and a list of 2 and 5 gives: row 2 is updated, row 5 is inserted and
            // row 1 is kept.
            if (!itemExist(memo.getId())) {
                getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                // The id is bound to the placeholder as text, so the update touches only rows
                // whose id column matches this memo.
                String[] selectionArgs = {String.valueOf(memo.getId())};
                getWritableDatabase().update(TABLE_NAME, cv, COl_ID + " = ?", selectionArgs);
            }
        }
    }

    private boolean itemExist(int id) {
        // Only whether a matching row exists matters. The cursor is closed before returning so no
        // database cursor stays open.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COl_ID + " = ?",
                new String[]{String.valueOf(id)});
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    /**
     * Returns every memo in the order SQLite returns them. An empty table gives an empty list.
     */
    public ArrayList<EmployeeMemo> getAllData() {
        ArrayList<EmployeeMemo> datas = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + ";", null);

        // On an empty table moveToFirst returns false, so the loop body never runs and the list
        // stays empty.
        if (cursor.moveToFirst()) {
            do {
                EmployeeMemo memo = new EmployeeMemo();
                // Each column is looked up by name on every row, so column order in the table does
                // not matter.
                memo.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
                memo.setDatePublished(cursor.getString(cursor.getColumnIndex(COL_DATE)));
                memo.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                memo.setControlNumber(cursor.getString(cursor.getColumnIndex(COL_CONTROL_NUMBER)));
                memo.setPublishedBy(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
                memo.setEmployeeName(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEE_NAME)));
                memo.setTextBody(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                // is_read is stored as an integer and counts as read only when it equals 1. Any
                // other value, including 0, gives false.
                memo.setIsRead(cursor.getInt(cursor.getColumnIndex(COL_IS_READ)) == 1);
                memo.setTextExplanation(cursor.getString(cursor.getColumnIndex(COL_TEXT_EXPLANATION)));
                datas.add(memo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d(TAG, "getAllData size " + datas.size());
        return datas;
    }
}
