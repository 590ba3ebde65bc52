/*
 * Keeps announcements in a local SQLite table and reads them back as Announcement objects. A
 * single shared instance comes from getInstance. insert either merges the given list into the
 * table or first empties the table; it uses itemExist to choose between adding a row and
 * overwriting one with the same id. The read methods run raw SELECT queries and copy the five
 * columns of each cursor row into a new Announcement.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.announcement.Announcement;

import java.util.ArrayList;

public class AnnouncementDb extends BaseDb {

    private static final String TABLE_NAME = "announcement_table";
    private static final String COl_ID = "id";
    private static final String COL_DATE = "date";
    private static final String COL_TITLE = "title";
    private static final String COL_AUTHOR = "author";
    private static final String COL_TEXT = "text";

    /**
     * The id column is a plain INTEGER with no key or unique constraint, so one row per id is kept
     * only by the existence check in insert.
     */
    public static final String SQL_CREATE_TABLE_QUERY
            = "CREATE TABLE " + TABLE_NAME + " ("
            + COl_ID + " INTEGER, "
            + COL_DATE + " VARCHAR, "
            + COL_TITLE + " VARCHAR, "
            + COL_AUTHOR + " VARCHAR, "
            + COL_TEXT + " VARCHAR );";

    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private Context context;

    private static final String TAG = "AnnouncementDb";

    private AnnouncementDb(Context context) {
        super(context);
        this.context = context;
    }

    private static AnnouncementDb instance;
    /**
     * The instance is created on the first call; later calls return that object and ignore their
     * context argument.
     */
    public static AnnouncementDb getInstance(Context context){
        if(instance == null){
            instance = new AnnouncementDb(context);
        }
        return instance;
    }

    // When insert_new is false the table is cleared before the list is written
    public void insert(ArrayList<Announcement> ann_list ,boolean insert_new){
        if(!insert_new){
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        for (Announcement a: ann_list) {
            ContentValues values = new ContentValues();
            values.put(COl_ID, a.getId());
            values.put(COL_DATE, a.getDate());
            values.put(COL_TITLE, a.getTitle());
            values.put(COL_AUTHOR, a.getAuthor());
            values.put(COL_TEXT, a.getText());
            // For example, if the table holds ids 1 and 2 and the list holds 2 and 3 with
            // insert_new true, row 2 is overwritten, row 3 is added and row 1 stays. With
            // insert_new false, only rows 2 and 3 remain.
            if(!itemExist(a.getId())){
                getWritableDatabase().insert(TABLE_NAME, null, values);
            }else{
                String whereClause = COl_ID + " = ?";
                String[] whereArgs = { String.valueOf(a.getId()) };
                // The update matches by id, so all five columns are rewritten, and the id is set
                // to the value it already had.
                getReadableDatabase().update(TABLE_NAME, values, whereClause, whereArgs);
            }
        }
    }

    /**
     * Rewrites the four non-id columns of every row whose id matches a's id; if no row matches,
     * nothing changes and no row is added.
     */
    public void updateById(Announcement a){
        ContentValues values = new ContentValues();
        values.put(COL_DATE, a.getDate());
        values.put(COL_TITLE, a.getTitle());
        values.put(COL_AUTHOR, a.getAuthor());
        values.put(COL_TEXT, a.getText());
        String whereClause = COl_ID + " = ?";
        String[] whereArgs = { String.valueOf(a.getId()) };
        getReadableDatabase().update(TABLE_NAME, values, whereClause, whereArgs);
    }

    /**
     * Reports true when at least one row has the given id; the int is joined straight into the
     * query text.
     */
    private boolean itemExist(int id){
        String query = "SELECT * FROM " + TABLE_NAME +" WHERE "+ COl_ID +" = "+id;
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public ArrayList<Announcement> getAllData(  ) {
        ArrayList<Announcement> ann_list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME+";";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if(cursor.moveToFirst()){
            do {
                Announcement a = new Announcement();
                a.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
                a.setDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));
                a.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                a.setAuthor(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
                a.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                ann_list.add(a);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d(TAG, "getAllData size "+ann_list.size());
        return ann_list;
    }

    /**
     * count becomes the LIMIT, so a table of 10 rows with count 3 yields at most 3 announcements.
     * There is no ORDER BY, so SQLite decides which rows come back.
     */
    public ArrayList<Announcement> getSomeData( int count) {
        ArrayList<Announcement> ann_list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME+" LIMIT "+count+";";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        if(cursor.moveToFirst()){
            do {
                Announcement a = new Announcement();
                a.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
                a.setDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));
                a.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                a.setAuthor(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
                a.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                ann_list.add(a);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ann_list;
    }

    /**
     * Returns a new, unfilled Announcement rather than null when no row matches; if several rows
     * share the id, only the first row from the cursor is copied.
     */
    public Announcement getDataById( int Id ) {
        String query = "SELECT * FROM " + TABLE_NAME+" WHERE "+COl_ID+" = "+Id+";";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        Announcement a = new Announcement();
        if(cursor.moveToFirst()){
            a.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
            a.setDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));
            a.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            a.setAuthor(cursor.getString(cursor.getColumnIndex(COL_AUTHOR)));
            a.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
        }
        cursor.close();
        return a;
    }
}
