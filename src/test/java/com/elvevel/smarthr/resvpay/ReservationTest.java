/*
 * Drives the reservation screens of the main activity against the test server: filing a
 * reservation with attendees from the employee's own list, viewing and cancelling one, and an
 * approver approving and disapproving. Each test opens a list through open() with the arguments
 * the profile hub passes, waits on asynchronous loads with pump, moves on by clicking rows and
 * dialog entries, and then checks both the rows shown and the record and notification the server
 * stored. rows() returns an empty list while another screen is in front, so a pump on a row count
 * also waits for the return to the list.
 */
package com.elvevel.smarthr.resvpay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.EmployeesDb;
import com.elvevel.smarthr.module.request.RequestReservation;
import com.elvevel.smarthr.module.reservation.ReservationDetail;
import com.elvevel.smarthr.module.reservation.ReservationList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reservations: filing one, my list and its details (cancel), and the approver's list (approve, disapprove). */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest extends ServerTestBase {

    @Test
    public void fileReservationFromMyListWithAttendees() {
        MainActivity a = signIn("jdelacruz", "Smart@123");
        // The attendee suggestions come from this local employee table, so it must hold all four
        // employees before names are typed.
        pump(() -> EmployeesDb.getInstance(a).getAllData().size() == 4);
        open(a, new ReservationList(), false);
        pump(() -> rows(a).size() == 2);

        // the form, submitted at once: the facilities have not arrived, the event name is refused
        a.findViewById(R.id.btnAdd).performClick();
        // Runs the pending replace so the form is attached before its views are looked up.
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(a) instanceof RequestReservation);
        // Submitting the empty form shows the checks run event name first, then purpose.
        a.findViewById(R.id.ibButton1).performClick();
        assertEquals("Event name is required", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etEventName)).setText("Team offsite");
        a.findViewById(R.id.ibButton1).performClick();
        assertEquals("Purpose is required", ShadowToast.getTextOfLatestToast());

        // The facility picker can open before the facilities arrive; each try reopens it, and a
        // short list is dismissed so the next getLatestDialog is the fresh dialog, until three
        // entries show.
        pump(() -> {
            a.findViewById(R.id.etFacility).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            boolean arrived = d.getListView().getCount() == 3;
            if (!arrived) d.dismiss();
            return arrived;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Training Room", ((EditText) a.findViewById(R.id.etFacility)).getText().toString());

        addAttendee(a, "Ana");
        addAttendee(a, "Pedro");
        // The filer is already the first bubble, followed by each picked attendee in order.
        assertEquals("[Dela Cruz, Juan, Ana Reyes, Pedro Garcia]", bubbles(a).toString());
        ViewGroup fl = a.findViewById(R.id.flAttendee);
        // After the layout pass the second bubble must sit to the right of the first on the same
        // line, so the bubbles wrap as a flowing row and do not stack.
        settle();
        assertTrue(fl.getChildAt(1).getLeft() >= fl.getChildAt(0).getRight() && fl.getChildAt(1).getTop() == fl.getChildAt(0).getTop());
        removeBubble(a, "Ana Reyes");
        assertEquals("[Dela Cruz, Juan, Pedro Garcia]", bubbles(a).toString());

        ((EditText) a.findViewById(R.id.etRemarks)).setText("Quarter planning");
        a.findViewById(R.id.ibButton1).performClick();
        // Confirms the submit dialog.
        clickButton(DialogInterface.BUTTON_POSITIVE);

        // back on my list, which reloads and shows the new reservation
        pump(() -> shown(a) instanceof ReservationList && rows(a).size() == 3);
        assertEquals("Request successfully sent.", ShadowToast.getTextOfLatestToast());
        // The seeded data holds three reservations, so the new one gets the fourth control number.
        JsonObject r = server.find("reservations", "controlnumber", "RS-00004");
        assertEquals("FOR_APPROVAL", r.get("statuscode").getAsString());
        assertEquals("Training Room", r.get("reservationdetailname").getAsString());
        assertEquals("Team offsite", r.get("eventname").getAsString());
        assertEquals("Quarter planning", r.get("purpose").getAsString());
        // Attendee ids are stored comma-joined, filer first; the removed attendee is absent.
        assertEquals("E-0001,E-0004", r.get("inputattendee").getAsString());
        assertTrue(rows(a).contains("RS-00004 Training Room - Team offsite"));
        assertNotNull(notification("E-0002", "RS-00004"));
    }

    @Test
    public void myReservationDetailsCancelWhilePendingOnly() {
        MainActivity a = signIn("jdelacruz", "Smart@123");
        open(a, new ReservationList(), false);
        pump(() -> rows(a).size() == 2);
        assertEquals("[RS-00001 Conference Room A - Sprint planning, RS-00002 Training Room - Onboarding]", rows(a).toString());

        // a reservation that is over offers no cancel
        clickRow(a, 1);
        assertEquals("Training Room - New hire orientation", text(a, R.id.tvRemarks));
        assertEquals(View.GONE, a.findViewById(R.id.ibButton1).getVisibility());
        a.getSupportFragmentManager().popBackStackImmediate();

        // Row 0 is still pending, so the cancel button shows, and confirming it returns to the
        // list.
        clickRow(a, 0);
        assertEquals("For Approval", text(a, R.id.tvStatus));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ibButton1).getVisibility());
        a.findViewById(R.id.ibButton1).performClick();
        clickButton(DialogInterface.BUTTON_POSITIVE);
        pump(() -> shown(a) instanceof ReservationList);
        assertEquals("CANCELLED", server.find("reservations", "controlnumber", "RS-00001").get("statuscode").getAsString());
        assertNotNull(notification("E-0002", "RS-00001"));

        // Reopening the row reloads it and shows the new status.
        clickRow(a, 0);
        assertEquals("Cancelled", text(a, R.id.tvStatus));
    }

    @Test
    public void approverApprovesAndDisapprovesFromTheDetails() {
        MainActivity a = signIn("msantos", "Smart@456");
        // In the approver's list each row starts with the filer's name instead of a control
        // number.
        open(a, new ReservationList(), true);
        pump(() -> rows(a).size() == 2);
        assertEquals("[Pedro Garcia Function Hall - Vendor demo, Juan Dela Cruz Conference Room A - Sprint planning]", rows(a).toString());

        clickRow(a, 1);
        assertEquals("Filed by: Juan Dela Cruz", text(a, R.id.tvName));
        // The action button opens a list dialog in which entry 0 approves and entry 1 disapproves;
        // either one returns to the list with that row gone.
        a.findViewById(R.id.ibButton1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        pump(() -> shown(a) instanceof ReservationList && rows(a).size() == 1);
        assertEquals("APPROVED", server.find("reservations", "controlnumber", "RS-00001").get("statuscode").getAsString());
        assertNotNull(notification("E-0001", "RS-00001"));

        clickRow(a, 0);
        a.findViewById(R.id.ibButton1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Once the last pending row is disapproved the list is empty and the no-data view shows.
        pump(() -> shown(a) instanceof ReservationList && rows(a).isEmpty());
        assertEquals("DISAPPROVED", server.find("reservations", "controlnumber", "RS-00003").get("statuscode").getAsString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** Opens a reservation list in MainActivity's container the way ProfileFragment does (llRes / llReqRes). */
    private static void open(MainActivity a, Fragment list, boolean forApproval) {
        // The header text and the approval flag are read from these arguments; the flag is set
        // only for the approver's list.
        Bundle args = new Bundle();
        args.putString(a.getString(R.string.key_header), forApproval ? "Reservation Request" : "Reservation");
        if (forApproval) {
            args.putBoolean(a.getString(R.string.key_for_approval), true);
        }
        list.setArguments(args);
        // The commit is asynchronous, so callers pump before reading the list.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, list).addToBackStack(null).commit();
    }

    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list's rows as "control number (or filer) facility - event". */
    private static List<String> rows(MainActivity a) {
        List<String> out = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.list);
        if (!(shown(a) instanceof ReservationList) || list == null) {
            return out;
        }
        // A measure spec of 0 is UNSPECIFIED, and the tall layout bounds let every row be laid out
        // as a child before reading.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tvControlNo)).getText() + " " + ((TextView) row.findViewById(R.id.tvRemarks)).getText());
        }
        return out;
    }

    private void clickRow(MainActivity a, int index) {
        // Forces the layout pass so the row at index exists as a child before it is clicked.
        rows(a);
        ((RecyclerView) a.findViewById(R.id.list)).getChildAt(index).performClick();
        // Runs the pending replace so the details screen is attached before the check.
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(a) instanceof ReservationDetail);
    }

    /**
     * Clicks the given button, such as BUTTON_POSITIVE, of the most recently shown dialog.
     */
    private static void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /**
     * Types a name in the attendee box and picks the first suggestion (the test window has no
     * focus, so the suggestions are dropped down by hand once filtered).
     */
    private void addAttendee(MainActivity a, String typed) {
        AutoCompleteTextView et = a.findViewById(R.id.etAttendee);
        et.requestFocus();
        et.setText(typed);
        // Waits until filtering leaves exactly one suggestion that starts with the typed text, so
        // the pick that follows is unambiguous.
        pump(() -> et.getAdapter().getCount() == 1 && et.getAdapter().getItem(0).toString().startsWith(typed));
        et.showDropDown();
        settle();
        // Selecting entry 0 before performCompletion makes the completion take that suggestion.
        et.setListSelection(0);
        settle();
        et.performCompletion();
    }

    /**
     * The names on the attendee bubbles, in the order they appear in the layout.
     */
    private static List<String> bubbles(MainActivity a) {
        List<String> out = new ArrayList<>();
        ViewGroup fl = a.findViewById(R.id.flAttendee);
        for (int i = 0; i < fl.getChildCount(); i++) {
            out.add(((TextView) fl.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return out;
    }

    private static void removeBubble(MainActivity a, String name) {
        ViewGroup fl = a.findViewById(R.id.flAttendee);
        for (int i = 0; i < fl.getChildCount(); i++) {
            // Only the first bubble with exactly this name is removed, through its X button; the
            // loop stops there.
            if (name.equals(((TextView) fl.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                fl.getChildAt(i).findViewById(R.id.imvX).performClick();
                return;
            }
        }
        throw new AssertionError("no bubble " + name);
    }

    /**
     * Returns the first reservation notification for the employee whose content equals the given
     * control number, or null when there is none.
     */
    private JsonObject notification(String empId, String content) {
        for (JsonObject n : server.where("notifications", "emp_id", empId)) {
            if ("RS_REQUEST".equals(n.get("type").getAsString()) && content.equals(n.get("content").getAsString())) {
                return n;
            }
        }
        return null;
    }
}
