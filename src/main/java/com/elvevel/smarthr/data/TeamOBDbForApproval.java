/*
 * Keeps a local SQLite copy of team official-business records for approval, one row per control
 * number, filled page by page from a list of TeamOBItem. Callers take the one shared instance from
 * getInstance and pass each page to insert: a first page empties the table, and later pages merge
 * into it by control number. getAllData reads every row back into items, and the other methods
 * delete one record, empty the table or mark one record cancelled. Every method reaches the
 * database through the helpers inherited from BaseDb, and the editable flag is stored as INTEGER 1
 * or 0.
 */
package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBItem;

import java.util.ArrayList;

public class TeamOBDbForApproval extends BaseDb {

    private static final String TABLE_NAME = "team_official_business_table_for_approval";

    private static final String COL_EMPLOYEENUMBER = "employeenumber";
    private static final String COL_CONTROLNUMBER = "controlnumber";
    private static final String COL_STATUSCODE = "statuscode";
    private static final String COL_DATEFILED = "datefiled";
    private static final String COL_STARTDATE = "startdate";
    private static final String COL_ENDDATE = "enddate";
    /**
     * The column text is originaldateend, not the constant's name; the create statement, insert
     * and getAllData all go through this constant, so they stay in step.
     */
    private static final String COL_ORIGINALENDDATE = "originaldateend";
    private static final String COL_DATEAPPROVED = "dateapproved";
    private static final String COL_REMARKS = "remarks";
    private static final String COL_FULLNAME = "fullname";
    /**
     * Declared in the schema and used for sorting in getAllData, but insert never puts a value in
     * this column.
     */
    private static final String COl_ID = "id";
    private static final String COL_EMPLOYMENTSTATUSID = "employmentstatusid";
    private static final String COL_ISEDITABLE = "iseditable";


    /**
     * No PRIMARY KEY or UNIQUE constraint is declared, so one row per control number holds only
     * because of the existence check in insert.
     */
    public static final String SQL_CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + " (" +
            COl_ID + " INTEGER, " +
            COL_EMPLOYEENUMBER + " VARCHAR, " +
            COL_CONTROLNUMBER + " VARCHAR, " +
            COL_STATUSCODE + " VARCHAR, " +
            COL_DATEFILED + " VARCHAR, " +
            COL_STARTDATE + " VARCHAR, " +
            COL_ENDDATE + " VARCHAR, " +
            COL_ORIGINALENDDATE + " VARCHAR, " +
            COL_DATEAPPROVED + " VARCHAR, " +
            COL_FULLNAME + " VARCHAR, " +
            COL_REMARKS + " VARCHAR, " +

            COL_EMPLOYMENTSTATUSID + " INTEGER, " +
            COL_ISEDITABLE + " INTEGER" +

            ");";

    /**
     * IF EXISTS lets the drop run without an error when the table was never created.
     */
    public static final String SQL_DELETE_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TAG = "TeamOBDbForApproval";

    /**
     * Filled on the first getInstance call and shared by every later caller.
     */
    private static TeamOBDbForApproval instance = null;

    /**
     * Later calls ignore the context they pass and return the instance built from the first one.
     */
    public static TeamOBDbForApproval getInstance(Context context) {
        if (instance == null) {
            instance = new TeamOBDbForApproval(context);
        }

        return instance;
    }

    private TeamOBDbForApproval(Context context) {
        super(context);
    }

    /**
     * With isLoadMore false, the table ends up holding only this list; with true, earlier rows
     * stay and rows with a matching control number are overwritten. Example: with rows A and B
     * stored and the list A, C, true gives A (updated), B and C, while false gives A and C. An
     * empty list with false just empties the table.
     */
    public void insert(ArrayList<TeamOBItem> itemList, boolean isLoadMore) {
        if (!isLoadMore) {
            // The table is cleared before the loop, so a fresh first page drops rows left from an
            // earlier load.
            getWritableDatabase().delete(TABLE_NAME, null, null);
        }

        // Each item costs one lookup and one write, and no transaction wraps the loop. A failure
        // midway leaves the clear and the earlier items already stored.
        for (TeamOBItem item : itemList) {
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

            cv.put(COL_EMPLOYMENTSTATUSID, item.getEmploymentstatusid());
            // Stored as 1 or 0; getAllData turns it back into a boolean by comparing with 1.
            cv.put(COL_ISEDITABLE, item.isEditable() ? 1 : 0);

            // This check also handles duplicates inside one list: for control numbers X, Y, X, the
            // second X updates the row the first one inserted, leaving two rows.
            if (!itemExist(item.getControlnumber())) {
                getWritableDatabase().insert(TABLE_NAME, null, cv);
            } else {
                String filter = COL_CONTROLNUMBER + " = ?"  ;
                String[] selectionArgs = new String[] {item.getControlnumber()};
                // Every column in cv is rewritten on all rows with this control number; id is not
                // in cv, so it keeps its value.
                getReadableDatabase().update(TABLE_NAME, cv, filter, selectionArgs);
            }

        }
    }

    /**
     * Counts the rows of a parameterised select on the control number, and the cursor is closed
     * before the answer is returned.
     */
    private boolean itemExist(String controlNumber) {
        boolean itemExist;

        String qry = "SELECT * FROM " + TABLE_NAME +
                " WHERE " +
                COL_CONTROLNUMBER + " = ?" + ";";

        Cursor cursor = getWritableDatabase().rawQuery(qry, new String[] {String.valueOf(controlNumber)});

        if (cursor.getCount() > 0) {
            itemExist = true;
        } else {
            itemExist = false;
        }
        cursor.close();

        return itemExist;
    }

    public ArrayList<TeamOBItem> getAllData() {
        ArrayList<TeamOBItem> itemList = new ArrayList<>();

        // Sorts on id, highest first. Columns are read by name below, so the order of columns in
        // the create statement does not matter.
        String qry = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COl_ID + " DESC;";
        Cursor cursor = getWritableDatabase().rawQuery(qry, null);

        // On an empty table, moveToFirst is false and the loop is skipped, so an empty list is
        // returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                TeamOBItem item  = new TeamOBItem();
                item.setEmployeenumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEENUMBER)));
                item.setControlnumber(cursor.getString(cursor.getColumnIndex(COL_CONTROLNUMBER)));
                item.setStatuscode(cursor.getString(cursor.getColumnIndex(COL_STATUSCODE)));
                item.setDatefiled(cursor.getString(cursor.getColumnIndex(COL_DATEFILED)));
                item.setStartdate(cursor.getString(cursor.getColumnIndex(COL_STARTDATE)));
                item.setEnddate(cursor.getString(cursor.getColumnIndex(COL_ENDDATE)));
                item.setOriginaldateend(cursor.getString(cursor.getColumnIndex(COL_ORIGINALENDDATE)));
                item.setDateapproved(cursor.getString(cursor.getColumnIndex(COL_DATEAPPROVED)));
                item.setRemarks(cursor.getString(cursor.getColumnIndex(COL_REMARKS)));
                item.setFullname(cursor.getString(cursor.getColumnIndex(COL_FULLNAME)));

                item.setEmploymentstatusid(cursor.getInt(cursor.getColumnIndex(COL_EMPLOYMENTSTATUSID)));
                // Any stored value other than 1 reads back as not editable.
                item.setEditable(cursor.getInt(cursor.getColumnIndex(COL_ISEDITABLE)) == 1);

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d(TAG, "getAllData size " + itemList.size());

        return itemList;
    }

    /**
     * Removes every row with this control number; with no match, the table is left unchanged.
     */
    public void deleteItemByControlNumber(String controlNumber) {
        String whereClause = COL_CONTROLNUMBER + "=?";
        String[] whereArgs = new String[] {controlNumber};
        getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
    }

    public void clearDb() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /**
     * Only statuscode changes, to CANCELLED, and every other column is kept. A control number with
     * no row updates nothing, and a later insert with the same control number overwrites this
     * status.
     */
    public void updateCancelledItemByControlNumber(String controlNumber) {
        ContentValues values = new ContentValues();
        values.put(COL_STATUSCODE, "CANCELLED");
        String filter = COL_CONTROLNUMBER + " = ?"  ;
        String[] selectionArgs = new String[] {controlNumber};
        getReadableDatabase().update(TABLE_NAME, values, filter, selectionArgs);
    }
}
