/*
 * Stores lists of Parcelable records sent in an Intent into local singleton tables, then notifies
 * the app's screens. A caller starts the service with an action string and puts the records in the
 * extra KEY_EXTRA_DATA. It can also add the KEY_EXTRA_LOADMORE and KEY_EXTRA_FOR_APPROVAL flags.
 * onHandleIntent picks one table by action, and by the approval flag for the request types. It
 * writes the records, then sends one local broadcast with action SMART_HR_APP_BROADCAST and a
 * boolean extra naming what changed. Because an IntentService runs queued intents one at a time on
 * a worker thread, the writes never block the UI.
 */
package com.elvevel.smarthr.activity;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elvevel.smarthr.data.AnnouncementDb;
import com.elvevel.smarthr.data.AttendanceDb;
import com.elvevel.smarthr.data.EmployeeMemoDb;
import com.elvevel.smarthr.data.EmployeesDb;
import com.elvevel.smarthr.data.LeaveDb;
import com.elvevel.smarthr.data.LeaveDbForApproval;
import com.elvevel.smarthr.data.MemoDb;
import com.elvevel.smarthr.data.OBDb;
import com.elvevel.smarthr.data.OBDbForApproval;
import com.elvevel.smarthr.data.OTDb;
import com.elvevel.smarthr.data.OTDbForApproval;
import com.elvevel.smarthr.data.PayslipDb;
import com.elvevel.smarthr.data.ReservationDb;
import com.elvevel.smarthr.data.ReservationDbForApproval;
import com.elvevel.smarthr.data.TeamLeaveDb;
import com.elvevel.smarthr.data.TeamLeaveDbForApproval;
import com.elvevel.smarthr.data.TeamOBDb;
import com.elvevel.smarthr.data.TeamOBDbForApproval;
import com.elvevel.smarthr.data.TeamOTDb;
import com.elvevel.smarthr.data.TeamOTDbForApproval;
import com.elvevel.smarthr.data.TeamUTDb;
import com.elvevel.smarthr.data.TeamUTDbForApproval;
import com.elvevel.smarthr.data.UTDb;
import com.elvevel.smarthr.data.UTDbForApproval;
import com.elvevel.smarthr.module.announcement.Announcement;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Inherits IntentService's queue: each startService call is handled in order on one background
 * thread, so two save actions sent by this service never run their inserts at the same time.
 */
public class DbService extends IntentService {
    /**
     * Used only by the employee-count log line in the SAVE_EMPLOYEES branch.
     */
    private static final String TAG = "DbService";

    /**
     * The system creates services through a public no-argument constructor; the string passed up
     * only names the worker thread.
     */
    public DbService() {
        super("DbService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Every caller must set one of the exact action strings compared below; an action that
        // matches none of them falls through every branch, so nothing is stored and no broadcast
        // is sent.
        final String action = intent.getAction();

        if (action.equals("SERVICE_ACTION_SAVE_ATTENDANCE")) {
            // getParcelableArrayListExtra returns null when the extra is absent, and that null is
            // passed on to insert unchanged.
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            // A missing flag reads as false, so a caller that omits it gets the non-load-more path
            // in the store.
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);

            AttendanceDb.getInstance(this).insert(response, isLoadMore);

            // The broadcast is built only after insert returns, so a receiver that reloads from
            // the table on this signal reads the rows just written.
            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            // Attendance uses its own extra key, so only receivers checking this key react to it.
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_ATTENDANCE", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        } else if (action.equals("SERVICE_ACTION_SAVE_ANNOUNCEMENTS")) {
            // The only list read with a typed element; the other branches use a raw ArrayList and
            // leave the element type to each store's insert.
            final ArrayList<Announcement> response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);

            AnnouncementDb.getInstance(this).insert(response, isLoadMore);

            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            // A separate key from the generic list key, so list screens that listen for
            // UPDATE_LIST do not reload on announcement saves.
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_ANNOUNCEMENTS", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_ACTION_SAVE_EMPLOYEE_MEMOS"))
            {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);

            // Employee memos and the memos below both broadcast UPDATE_LIST, so a receiver on that
            // key cannot tell which table changed and must reload whatever it shows.
            EmployeeMemoDb.getInstance(this).insert(response, isLoadMore);

            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

            } else if (action.equals("SERVICE_ACTION_SAVE_MEMOS")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);

            MemoDb.getInstance(this).insert(response, isLoadMore);

            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_ACTION_SAVE_EMPLOYEES")) {
            // No load-more flag is read here: the employees store's insert takes only the list.
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");

            // No broadcast follows this insert, so no screen is told about the new employee rows;
            // they are picked up only when a screen next reads the table itself.
            EmployeesDb.getInstance(this).insert(response);

            // Reads the whole employees table just to log its row count after the insert.
            Log.d(TAG, "EmployeesDb size: " + EmployeesDb.getInstance(this).getAllData().size());

        } else if (action.equals("SERVICE_ACTION_SAVE_RESERVATION")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            // Chooses between two separate tables for the same record type: one for the user's own
            // requests and one for requests waiting on the user's approval.
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);

            // Only one of the two tables is written per intent; the other keeps its rows
            // untouched.
            if (isForApproval) {
                ReservationDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                ReservationDb.getInstance(this).insert(response, isLoadMore);
            }

            // Both the own and for-approval writes send the same UPDATE_LIST key, so listeners
            // reload without knowing which of the two tables changed.
            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_ACTION_SAVE_ANNOUNCEMENT_DETAIL")) {
                    // Unlike the list branches, this reads a single Parcelable, which is then
                    // wrapped into a one-element list so the same insert method can be reused.
                    final Announcement response = intent.getParcelableExtra("KEY_EXTRA_DATA");

                    // Stores the one announcement by its id: updated when the list brought it,
                    // inserted when it is not in the table yet (opened from a notification). Its
                    // broadcast key is separate from the list key, so the announcement list screen
                    // is not told to reload.
                    AnnouncementDb.getInstance(this).insert(new ArrayList<>(Collections.singletonList(response)), true);

                    Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
                    intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_ANNOUNCEMENT_DETAILS", true);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_ACTION_SAVE_PAYSLIP")) {
            // Payslips follow the list pattern but are announced under their own key,
            // UPDATE_LIST_PAYSLIP, set below.
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");

            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);

            // The load-more flag is forwarded as read; absent means false, as in the other
            // branches.
            PayslipDb.getInstance(this).insert(response, isLoadMore);


            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST_PAYSLIP", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_ACTION_SAVE_TEAM_LEAVE")) {
            // Team leave uses the same three extras as reservations: records, load-more and the
            // approval switch.
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);

            // When true, the rows go to the team-leave approval table; otherwise to the team-leave
            // table.
            if (isForApproval) {
                TeamLeaveDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                TeamLeaveDb.getInstance(this).insert(response, isLoadMore);
            }

            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_ACTION_SAVE_TEAM_OB")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);

            // Same split as the other team types: approval rows and plain team rows are kept in
            // separate tables.
            if (isForApproval) {
                TeamOBDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                TeamOBDb.getInstance(this).insert(response, isLoadMore);
            }

            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_ACTION_SAVE_LEAVE")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);

            // The user's own leave requests and leave waiting for approval live in separate tables
            // chosen by this flag.
            if (isForApproval) {
                LeaveDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                LeaveDb.getInstance(this).insert(response, isLoadMore);
            }

            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        } else if (action.equals("SERVICE_SAVE_OB_ITEMS")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);

            if (isForApproval) {
                // Approval rows for this type go to their own table; the plain table below is not
                // cleared or touched.
                OBDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                OBDb.getInstance(this).insert(response, isLoadMore);
            }

            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        } else if (action.equals("SERVICE_ACTION_SAVE_TEAM_OT")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);
            // Team OT follows the same pattern: pick the approval or plain team table, insert,
            // then send the generic list update.
            if (isForApproval) {
                TeamOTDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                TeamOTDb.getInstance(this).insert(response, isLoadMore);
            }
            // Shares UPDATE_LIST with every other request type, so an open list screen reloads on
            // any of these saves.
            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        } else if (action.equals("SERVICE_ACTION_SAVE_OT")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);
            // The user's own OT rows and OT rows for approval are stored apart, chosen by the flag
            // read just above.
            if (isForApproval) {
                OTDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                OTDb.getInstance(this).insert(response, isLoadMore);
            }
            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        } else if (action.equals("SERVICE_ACTION_SAVE_TEAM_UT")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);
            // Team UT uses the same flag to pick between its approval and plain team tables.
            if (isForApproval) {
                TeamUTDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                TeamUTDb.getInstance(this).insert(response, isLoadMore);
            }
            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        } else if (action.equals("SERVICE_ACTION_SAVE_UT")) {
            final ArrayList response = intent.getParcelableArrayListExtra("KEY_EXTRA_DATA");
            final boolean isLoadMore = intent.getBooleanExtra("KEY_EXTRA_LOADMORE", false);
            final boolean isForApproval = intent.getBooleanExtra("KEY_EXTRA_FOR_APPROVAL", false);
            // This last branch repeats the request pattern for the user's own UT: choose a table
            // by the approval flag, insert, then broadcast.
            if (isForApproval) {
                UTDbForApproval.getInstance(this).insert(response, isLoadMore);
            } else {
                UTDb.getInstance(this).insert(response, isLoadMore);
            }
            // Sent whichever table was written, with the same generic key as the other request
            // types.
            Intent intentBroadcast = new Intent("SMART_HR_APP_BROADCAST");
            intentBroadcast.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LIST", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
        }
    }
}
