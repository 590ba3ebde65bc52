/*
 * Caches memos in a local SQLite table matched by each memo's integer id, reached through one
 * shared instance from getInstance. insert replaces or merges a page of Memo objects, and
 * updateById rewrites a memo already stored. Three readers rebuild Memo objects from the rows: all
 * of them, at most rowNum of them, or one by id. The read flag is kept as an integer, and only 1
 * reads back as true.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.memo.Memo;

import java.util.ArrayList;

public class MemoDb extends BaseDb {
    private static final String TAG = "MemoDb";

    private static final String TABLE_NAME = "memo_table";
    private static final String COL_DATE = "date";
    private static final String COL_TITLE = "title";
    private static final String COL_CONTROL_NUMBER = "control_number";
    private static final String COL_AUTHOR = "author";
    private static final String COL_EMPLOYEE_NAME = "employee_name";
    private static final String COL_TEXT = "text";
    private static final String COL_IS_READ = "is_read";
    private static final String COL_TEXT_EXPLANATION = "text_explanation";
    private static final String COl_ID = "id";

    // SQL command to create table
    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + " ("
            + COl_ID + " INTEGER, "
            + COL_DATE + " VARCHAR, "
            + COL_TITLE + " VARCHAR, "
            + COL_CONTROL_NUMBER + " VARCHAR, "
            + COL_AUTHOR + " VARCHAR, "
            + COL_EMPLOYEE_NAME + " VARCHAR, "
            + COL_TEXT + " VARCHAR, "
            + COL_IS_READ + " INTEGER, "
            + COL_TEXT_EXPLANATION + " VARCHAR );";

    /**
     * Drops the table only if it exists, so it does not fail on a database without it.
     */
    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private Context context;
    private static MemoDb instance;

    /**
     * The first call creates the instance; every later call returns it and ignores its context
     * argument.
     */
    public static MemoDb getInstance(Context context) {
        if (instance == null) {
            instance = new MemoDb(context);
        }
        return instance;
    }

    private MemoDb(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Empties the table but keeps its schema, with the same effect as insert with an empty list
     * and isLoadMore false.
     */
    public void deleteAllData() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Writes a page of memos. isLoadMore false empties the table first, so the list replaces the
     * cache; true keeps the existing rows. Example: stored ids 1 and 2, list ids 2 and 3. With
     * true the table ends with 1, an updated 2, and 3; with false only 2 and 3.
     */
    public void insert(ArrayList<Memo> datas, boolean isLoadMore) {
        if (!isLoadMore) {
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }
        for (Memo memo : datas) {
            ContentValues cv = new ContentValues();
            // The id column is filled here, because it is the key that itemExist, updateById and
            // getDataById match on.
            cv.put(COl_ID, memo.getId());
            cv.put(COL_DATE, memo.getDatePublished());
            cv.put(COL_TITLE, memo.getTitle());
            cv.put(COL_CONTROL_NUMBER, memo.getControlNumber());
            cv.put(COL_AUTHOR, memo.getPublishedBy());
            cv.put(COL_EMPLOYEE_NAME, memo.getEmployeeName());
            cv.put(COL_TEXT, memo.getTextBody());
            cv.put(COL_IS_READ, memo.getIsRead());
            cv.put(COL_TEXT_EXPLANATION, memo.getTextExplanation());

            // A new id inserts a row, and a stored id has all columns overwritten, so repeated ids
            // in one list leave the last memo's values.
            if (itemExist(memo.getId()) == false) {
                getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String[] selectionArgs = {String.valueOf(memo.getId())};
                getReadableDatabase().update(TABLE_NAME, cv, COl_ID + " = ?", selectionArgs);
            }
        }
    }

    /**
     * Overwrites every column except id of the row whose id matches memo. When no row has that id
     * nothing is written, since this method never inserts.
     */
    public void updateById(Memo memo) {
        ContentValues cv = new ContentValues();
        cv.put(COL_DATE, memo.getDatePublished());
        cv.put(COL_TITLE, memo.getTitle());
        cv.put(COL_CONTROL_NUMBER, memo.getControlNumber());
        cv.put(COL_AUTHOR, memo.getPublishedBy());
        cv.put(COL_EMPLOYEE_NAME, memo.getEmployeeName());
        cv.put(COL_TEXT, memo.getTextBody());
        cv.put(COL_IS_READ, memo.getIsRead());
        cv.put(COL_TEXT_EXPLANATION, memo.getTextExplanation());
        String[] selectionArgs = {String.valueOf(memo.getId())};
        getReadableDatabase().update(TABLE_NAME, cv, COl_ID + " = ?", selectionArgs);
    }

    /**
     * Counts the rows with this id, concatenating the int into the query text instead of binding
     * it as an argument. The cursor is closed before the answer is returned.
     */
    private boolean itemExist(int id) {
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COl_ID + " = " + id, null);
        boolean exist = false;
        if (cursor.getCount() > 0) {
            exist = true;
        }
        cursor.close();
        return exist;
    }

    /**
     * Reads all rows into new Memo objects. The query has no ORDER BY, so SQLite promises no
     * particular order. An empty table gives an empty list.
     */
    public ArrayList<Memo> getAllData() {
        ArrayList<Memo> datas = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + ";", null);

        if (cursor.moveToFirst()) {
            do {
                Memo memo = new Memo();
                memo.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
                memo.setDatePublished(cursor.getString(cursor.getColumnIndex(COL_DATE)));
                memo.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                memo.setControlNumber(cursor.getString(cursor.getColumnIndex(COL_CONTROL_NUMBER)));
                memo.setEmployeeName(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEE_NAME)));
                memo.setPublishedBy(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
                memo.setTextBody(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                // Only a stored 1 reads as true; every other value reads as false.
                int isRead = cursor.getInt(cursor.getColumnIndex(COL_IS_READ));
                memo.setIsRead(isRead == 1);
                memo.setTextExplanation(cursor.getString(cursor.getColumnIndex(COL_TEXT_EXPLANATION)));
                datas.add(memo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d(TAG, "getAllData size " + datas.size());
        return datas;
    }

    /**
     * Same row mapping as getAllData, capped by LIMIT: rowNum 10 returns at most the first 10 rows
     * SQLite yields, and 0 returns an empty list.
     */
    public ArrayList<Memo> getSomeData(int rowNum) {
        ArrayList<Memo> datas = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME + " LIMIT " + rowNum + ";";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Memo memo = new Memo();
                memo.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
                memo.setDatePublished(cursor.getString(cursor.getColumnIndex(COL_DATE)));
                memo.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                memo.setControlNumber(cursor.getString(cursor.getColumnIndex(COL_CONTROL_NUMBER)));
                memo.setPublishedBy(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
                memo.setEmployeeName(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEE_NAME)));
                memo.setTextBody(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                int isRead = cursor.getInt(cursor.getColumnIndex(COL_IS_READ));
                memo.setIsRead(isRead == 1);
                memo.setTextExplanation(cursor.getString(cursor.getColumnIndex(COL_TEXT_EXPLANATION)));
                datas.add(memo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return datas;
    }

    /**
     * Returns the memo with this id, or a new blank Memo when no row matches. Callers therefore
     * always get a non-null object and must tell a miss apart by its blank fields. Only the first
     * matching row is read.
     */
    public Memo getDataById(int id) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COl_ID + " = " + id + ";";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        Memo memo = new Memo();

        if (cursor.moveToFirst()) {
            memo.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
            memo.setDatePublished(cursor.getString(cursor.getColumnIndex(COL_DATE)));
            memo.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            memo.setControlNumber(cursor.getString(cursor.getColumnIndex(COL_CONTROL_NUMBER)));
            memo.setPublishedBy(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
            memo.setEmployeeName(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEE_NAME)));
            memo.setTextBody(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
            int isRead = cursor.getInt(cursor.getColumnIndex(COL_IS_READ));
            memo.setIsRead(isRead == 1);
            memo.setTextExplanation(cursor.getString(cursor.getColumnIndex(COL_TEXT_EXPLANATION)));
        }

        cursor.close();
        return memo;
    }

}
