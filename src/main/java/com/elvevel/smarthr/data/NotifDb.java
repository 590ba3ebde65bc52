/*
 * Keeps a local copy of notifications in one SQLite table, whose columns are named by the
 * constants below and which the two public SQL strings create and drop. Callers get the shared
 * object from getInstance. They write through the list insert (replace or merge), the single-item
 * insert, setSeen or updateById, and read back through getAllData or getDataById. Every write
 * finds rows by the notification's own id column, checked first with itemExist, so an id already
 * stored is updated in place rather than added again. The seen flag is stored as an integer and
 * reads back as true only when it equals 1.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvevel.smarthr.module.notification.Notif;

import java.util.ArrayList;

public class NotifDb extends BaseDb {


    private static final String TAG = "NotifDb";
    private static final String TABLE_NAME = "notifications_table";
    /**
     * SQLite row key; declaring it INTEGER PRIMARY KEY makes it an alias of the rowid, so SQLite
     * fills it even though no write here sets it.
     */
    private static final String _ID = "_id";
    /**
     * The notification's own id, the key every lookup and update here matches on; the schema puts
     * no unique constraint on it, so one row per id holds only through the check-then-write steps.
     */
    private static final String COl_ID = "id";
    private static final String COL_TITLE = "title";
    private static final String COL_BODY = "body";
    private static final String COL_TYPE = "type";
    private static final String COL_EMP_ID = "emp_id";
    private static final String COL_CONTENT = "content";
    private static final String COL_DATE_CREATED = "date_created";
    private static final String COL_IS_SEEN = "is_seen";

    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE "+TABLE_NAME+ " ("
            +_ID + " INTEGER PRIMARY KEY, "
            + COl_ID + " INTEGER, "
            + COL_TITLE + " VARCHAR, "
            + COL_BODY + " VARCHAR, "
            + COL_TYPE + " VARCHAR, "
            + COL_CONTENT + " VARCHAR, "
            + COL_EMP_ID + " VARCHAR, "
            + COL_DATE_CREATED + " VARCHAR, "
            + COL_IS_SEEN + " INTEGER "
            +");";

    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS "+TABLE_NAME;

    private static NotifDb instance = null;
    /**
     * The first call builds the object and keeps it in the static field; later calls return that
     * object and do not use their context argument.
     */
    public static NotifDb getInstance(Context context) {
        if (instance == null) {
            instance = new NotifDb(context);
        }

        return instance;
    }

    private Context context;

    private NotifDb(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * With isLoadMore false the table is cleared first, so the list becomes the full stored set and
     * an empty list leaves the table empty. With true, rows not in the list are kept.
     */
    public void insert(ArrayList<Notif> list, boolean isLoadMore) {
        if (!isLoadMore) {
            //delete all first
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(TABLE_NAME, null, null);
        }

        // Each item is written by its own statement, so if one fails, the items before it stay
        // stored.
        for (Notif item: list) {
            ContentValues cv = new ContentValues();
            cv.put(COl_ID, item.getId());
            cv.put(COL_TITLE, item.getTitle());
            cv.put(COL_BODY, item.getBody());
            cv.put(COL_TYPE, item.getType());
            cv.put(COL_EMP_ID, item.getEmp_id());
            cv.put(COL_CONTENT, item.getContent());
            cv.put(COL_DATE_CREATED, item.getDate_created());
            // Stores whatever getIs_seen returns, where the single-item insert writes 1 or 0 from
            // isSeen; reads treat only 1 as seen.
            cv.put(COL_IS_SEEN, item.getIs_seen());

            // A stored id has its columns overwritten and an absent id is added. With isLoadMore
            // false the table was just emptied, so this branch only finds ids repeated earlier in
            // the same list, and the later item's values win.
            if (!itemExist(item.getId())) {
                this.getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String where = "id = ?";
                String[] whereArgs = {String.valueOf(item.getId())};
                this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
            }

        }

    }


    /**
     * Upserts one notification by id with the same existence check as the list form, but never
     * clears the table first.
     */
    public void insert(Notif item) {
        ContentValues cv = new ContentValues();
        cv.put(COl_ID, item.getId());
        cv.put(COL_TITLE, item.getTitle());
        cv.put(COL_BODY, item.getBody());
        cv.put(COL_TYPE, item.getType());
        cv.put(COL_EMP_ID, item.getEmp_id());
        cv.put(COL_CONTENT, item.getContent());
        cv.put(COL_DATE_CREATED, item.getDate_created());
        cv.put(COL_IS_SEEN, item.isSeen()? 1: 0);

        if (!itemExist(item.getId())) {
            this.getWritableDatabase().insert(TABLE_NAME, null, cv);
        } else {
            String where = "id = ?";
            String[] whereArgs = {String.valueOf(item.getId())};
            this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
        }
    }

    /**
     * Changes only is_seen, to 1 or 0 from isSeen, on rows with this item's id; when no row has
     * that id nothing is written and no row is added.
     */
    public void setSeen (Notif item) {
        ContentValues cv = new ContentValues();
        cv.put(COL_IS_SEEN, item.isSeen()? 1: 0);
        String where = "id = ?";
        String[] whereArgs = {String.valueOf(item.getId())};
        this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
    }

    /**
     * Overwrites every column but id on rows with the item's id; unlike insert it never adds a
     * row, so an unknown id changes nothing.
     */
    public void updateById(Notif item) {
        ContentValues cv = new ContentValues();
        cv.put(COL_TITLE, item.getTitle());
        cv.put(COL_BODY, item.getBody());
        cv.put(COL_TYPE, item.getType());
        cv.put(COL_EMP_ID, item.getEmp_id());
        cv.put(COL_CONTENT, item.getContent());
        cv.put(COL_DATE_CREATED, item.getDate_created());
        cv.put(COL_IS_SEEN, item.isSeen()? 1: 0);

        String where = "id = ?";
        String[] whereArgs = {String.valueOf(item.getId())};
        this.getReadableDatabase().update(TABLE_NAME, cv, where, whereArgs);
    }

    /**
     * The id is an int, so concatenating it yields only digits and at most a minus sign. Returns
     * true when at least one row has that id, and closes the cursor on both paths.
     */
    private boolean itemExist(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String q = "SELECT * FROM "+TABLE_NAME+ " WHERE id = "+id;
        Cursor cursor = database.rawQuery(q, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * One Notif per row, in the order SQLite yields them since the query has no ORDER BY; an empty
     * table gives an empty list, not null.
     */
    public ArrayList<Notif> getAllData() {
        ArrayList<Notif> items = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM "+TABLE_NAME+";";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Notif data = new Notif();
                data.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
                data.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
                data.setBody(cursor.getString(cursor.getColumnIndex(COL_BODY)));
                data.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
                data.setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
                data.setDate_created(cursor.getString(cursor.getColumnIndex(COL_DATE_CREATED)));
                data.setEmp_id(cursor.getString(cursor.getColumnIndex(COL_EMP_ID)));
                int isSeen = cursor.getInt(cursor.getColumnIndex(COL_IS_SEEN));
                data.setSeen(isSeen == 1);

                items.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d(TAG, "getAllData size "+items.size());
        return items;
    }

    /**
     * Never returns null: with no matching row the result is a fresh Notif with nothing set, and
     * with several rows sharing the id only the first one the cursor yields is read.
     */
    public Notif getDataById(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "SELECT * FROM "+TABLE_NAME+ " WHERE id = "+id+";";
        Cursor cursor = database.rawQuery(query, null);
        Notif data = new Notif();
        if (cursor.moveToFirst()) {
            data.setId(cursor.getInt(cursor.getColumnIndex(COl_ID)));
            data.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
            data.setBody(cursor.getString(cursor.getColumnIndex(COL_BODY)));
            data.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
            data.setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
            data.setDate_created(cursor.getString(cursor.getColumnIndex(COL_DATE_CREATED)));
            data.setEmp_id(cursor.getString(cursor.getColumnIndex(COL_EMP_ID)));
            int isSeen = cursor.getInt(cursor.getColumnIndex(COL_IS_SEEN));
            data.setSeen(isSeen == 1);
        }

        cursor.close();
        return data;
    }

}
