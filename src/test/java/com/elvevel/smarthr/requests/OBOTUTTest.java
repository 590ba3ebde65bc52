/*
 * Covers official business, overtime and undertime requests in the same style as the leave tests.
 * Each test seeds or adjusts server records, signs in as employee or approver, opens a list from
 * the profile hub and acts through rows, details and dialogs. tomorrow moves a stored request to a
 * future slot so it has not lapsed, and at computes the expected stored times in the same DATE
 * format. Approvers can shorten OB and OT minutes in the detail before approving. The stored end
 * date, original end and notifications are then read back.
 */
package com.elvevel.smarthr.requests;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.module.official_business.OBList;
import com.elvevel.smarthr.module.overtime.OTList;
import com.elvevel.smarthr.module.request.RequestOB;
import com.elvevel.smarthr.module.request.RequestOT;
import com.elvevel.smarthr.module.request.RequestUT;
import com.elvevel.smarthr.module.undertime.UTList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static hrserver.HrServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Official business, overtime and undertime: lists, filing, details, cancelling, approving. */
@RunWith(RobolectricTestRunner.class)
public class OBOTUTTest extends RequestsTestBase {
    /**
     * Local time with no zone, the form of the server's date fields; at() uses the same format to
     * predict stored values.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /** Moves a request to tomorrow from 08:00, lasting the minutes, so that it has not lapsed; returns the start. */
    private Calendar tomorrow(String collection, String controlNumber, int minutes) {
        // Starts from the current time, so the request stays a day ahead whenever the test runs;
        // seconds are zeroed and milliseconds are left, which the format drops.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        // clone leaves start unchanged while end moves; 540 minutes from 08:00 gives 17:00.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, minutes);
        // Writes both fields into the stored JSON in place, before the app loads the list.
        stored(collection, controlNumber).addProperty("startdate", DATE.format(start.getTime()));
        stored(collection, controlNumber).addProperty("enddate", DATE.format(end.getTime()));
        return start;
    }

    /**
     * Expected timestamp a number of minutes after start; at(start, 300) gives 13:00 the same day.
     */
    private String at(Calendar start, int minutes) {
        Calendar c = (Calendar) start.clone();
        c.add(Calendar.MINUTE, minutes);
        return DATE.format(c.getTime());
    }

    /**
     * Clicks a row and waits until its RequestDetail has a view before returning that view.
     */
    private View openDetail(MainActivity main, String controlNumber) {
        row(main, controlNumber).performClick();
        pump(() -> current(main) instanceof RequestDetail && current(main).getView() != null);
        return current(main).getView();
    }

    @Test
    public void listsMineAndForApproval() {
        MainActivity main = approver();
        openList(main, R.id.llReqOb);
        // approvers see approved OB too: its minutes may still be shortened
        pump(() -> rows(main).contains("OB-0001"));
        String rows = rows(main);
        // The OB row shows the filer's name and its job code.
        assertTrue(rows, rows.contains("Pedro Garcia") && rows.contains("Job Code: J-2041") && rows.contains("OB-0002") && rows.contains("OB-0003"));

        openList(main, R.id.llReqOt);
        pump(() -> rows(main).contains("OT-0001"));
        rows = rows(main);
        assertTrue(rows, rows.contains("OT-0002") && rows.contains("Regular"));
        // OT-0003 is in the employee's own list (fileOvertimeAndUndertime waits for it) but not
        // among the approver's.
        assertFalse(rows, rows.contains("OT-0003"));

        // llUT is the approver's own undertime list, which is empty: the no-data label shows and
        // the adapter holds zero items.
        openList(main, R.id.llUT);
        pump(() -> current(main).getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    @Test
    public void fileOvertimeAndUndertime() {
        MainActivity main = employee();
        openList(main, R.id.llOT);
        pump(() -> rows(main).contains("OT-0003"));
        current(main).getView().findViewById(R.id.btnAdd).performClick();
        pump(() -> current(main) instanceof RequestOT && current(main).getView() != null);
        View form = current(main).getView();
        // Submitting with no remarks fails first, before any type is chosen.
        form.findViewById(R.id.ibButton1).performClick();
        assertEquals("Reason is required.", toast());
        form.findViewById(R.id.etTypes).performClick();
        // Type entry 1 is stored as RDOT.
        choose(dialog(), 1);
        ((EditText) form.findViewById(R.id.etRemarks)).setText("Inventory count");
        form.findViewById(R.id.ibButton1).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        pump(() -> current(main) instanceof OTList && rows(main).contains("OT-0004"));
        assertEquals("RDOT", str(stored("overtimes", "OT-0004"), "overtimetypecode"));
        assertEquals("OT-0004", str(server.where("notifications", "emp_id", "E-0002").get(0), "content"));

        // undertime: a start after the end is refused with the server's message
        openList(main, R.id.llUT);
        pump(() -> rows(main).contains("UT-0001"));
        current(main).getView().findViewById(R.id.btnAdd).performClick();
        pump(() -> current(main) instanceof RequestUT && current(main).getView() != null);
        View ut = current(main).getView();
        ((EditText) ut.findViewById(R.id.etStartTime)).setText("5:00 PM");
        ((EditText) ut.findViewById(R.id.etEndTime)).setText("4:00 PM");
        ((EditText) ut.findViewById(R.id.etRemarks)).setText("Clinic");
        // 5:00 PM to 4:00 PM passes the form and its confirmation, is refused with the server's
        // message as a toast, and UT-0003 is not created.
        ut.findViewById(R.id.ibButton1).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        pump(() -> "The start must not be after the end.".equals(toast()));
        assertNull(stored("undertimes", "UT-0003"));

        ((EditText) ut.findViewById(R.id.etStartTime)).setText("3:00 PM");
        ut.findViewById(R.id.ibButton1).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        pump(() -> current(main) instanceof UTList && rows(main).contains("UT-0003"));
        assertEquals("FOR_APPROVAL", status("undertimes", "UT-0003"));
    }

    @Test
    public void fileOfficialBusinessAsOBListOpensIt() {
        MainActivity main = employee();
        openList(main, R.id.llOB);
        pump(() -> rows(main).contains("OB-0002"));
        // Employees cannot add OB from this list, so the form is opened directly with
        // KEY_ADD_REQUEST set to 1.
        assertEquals(View.GONE, current(main).getView().findViewById(R.id.btnAdd).getVisibility());

        Bundle args = new Bundle();
        args.putInt("KEY_ADD_REQUEST", 1);
        // open places RequestOB with these arguments; after the confirmed submit the app returns
        // to OBList.
        View form = open(main, new RequestOB(), args).getView();
        ((EditText) form.findViewById(R.id.etRemarks)).setText("Client visit");
        form.findViewById(R.id.ibButton1).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        pump(() -> current(main) instanceof OBList && rows(main).contains("OB-0004"));
        JsonObject ob = stored("officialbusiness", "OB-0004");
        assertEquals("FOR_APPROVAL", str(ob, "statuscode"));
        assertEquals("Client visit", str(ob, "remarks"));
    }

    @Test
    public void approveOfficialBusinessWithShortenedMinutes() {
        // 540 minutes from 08:00 tomorrow, ending at 17:00.
        Calendar start = tomorrow("officialbusiness", "OB-0001", 540);
        MainActivity main = approver();
        openList(main, R.id.llReqOb);
        pump(() -> rows(main).contains("OB-0001"));
        View detail = openDetail(main, "OB-0001");

        // the destinations of the job code, by time IN
        assertEquals("Job Code: J-2041", texts(detail.findViewById(R.id.tvRemarks)).replace(" | ", ""));
        TableLayout table = detail.findViewById(R.id.table_main);
        // The table holds three children, and the one at index 1 begins with the first destination
        // by time in.
        assertEquals(3, table.getChildCount());
        assertTrue(texts(table.getChildAt(1)).startsWith("Supplier, Pasig"));

        EditText minutes = detail.findViewById(R.id.etTotalMinutes);
        // The minutes field starts at the full 540 and is cut to 300 before approving with entry
        // 0.
        assertEquals("540", minutes.getText().toString());
        minutes.setText("300");
        detail.findViewById(R.id.ibButton1).performClick();
        choose(dialog(), 0);

        pump(() -> current(main) instanceof OBList && "APPROVED".equals(status("officialbusiness", "OB-0001")));
        JsonObject ob = stored("officialbusiness", "OB-0001");
        assertEquals("APPROVED", str(ob, "statuscode"));
        // The stored end becomes start plus 300 (13:00) while originaldateend keeps start plus 540
        // (17:00).
        assertEquals(at(start, 300), str(ob, "enddate"));
        assertEquals(at(start, 540), str(ob, "originaldateend"));
        assertEquals("OB-0001", str(server.where("notifications", "emp_id", "E-0004").get(0), "content"));
    }

    @Test
    public void overtimeApprovalNeedsNinetyMinutes() {
        Calendar start = tomorrow("overtimes", "OT-0001", 180);
        MainActivity main = approver();
        openList(main, R.id.llReqOt);
        pump(() -> rows(main).contains("OT-0001"));
        View detail = openDetail(main, "OT-0001");

        EditText minutes = detail.findViewById(R.id.etTotalMinutes);
        // 60 is below the minimum of 90: the label shows the warning once the text changes,
        // approving is refused with the same toast, and the status stays FOR_APPROVAL.
        minutes.setText("60");
        assertEquals("Overtime must be at least 90 minutes.", texts(detail.findViewById(R.id.tvModifiedEndDateLabel)).replace(" | ", ""));
        detail.findViewById(R.id.ibButton1).performClick();
        choose(dialog(), 0);
        pump(() -> "Overtime must be at least 90 minutes.".equals(toast()));
        assertEquals("FOR_APPROVAL", status("overtimes", "OT-0001"));

        // 120 meets the minimum, so the end becomes start plus 120 minutes, 10:00.
        minutes.setText("120");
        detail.findViewById(R.id.ibButton1).performClick();
        choose(dialog(), 0);
        pump(() -> "APPROVED".equals(status("overtimes", "OT-0001")));
        assertEquals(at(start, 120), str(stored("overtimes", "OT-0001"), "enddate"));
    }

    @Test
    public void cancelUndertimeFromTheListAndOvertimeFromTheDetail() {
        MainActivity main = employee();
        openList(main, R.id.llUT);
        pump(() -> rows(main).contains("UT-0001"));
        // the undertime's detail shows its times, then back to cancel it from the list
        View detail = openDetail(main, "UT-0001");
        assertEquals("January 14, 2027 3:00 PM - January 14, 2027 5:00 PM", texts(detail.findViewById(R.id.tvDateRange)).replace(" | ", ""));
        detail.findViewById(R.id.ibBack).performClick();
        pump(() -> current(main) instanceof UTList && rows(main).contains("UT-0001"));
        // A long click on an own undertime opens a confirmation whose positive button cancels it.
        row(main, "UT-0001").performLongClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        pump(() -> "CANCELLED".equals(status("undertimes", "UT-0001")));
        // Cancelling the undertime leaves the overtime untouched and notifies E-0002 with type
        // UT_REQUEST.
        assertEquals("FOR_APPROVAL", status("overtimes", "OT-0001"));
        assertEquals("UT_REQUEST", str(server.where("notifications", "emp_id", "E-0002").get(0), "type"));

        openList(main, R.id.llOT);
        pump(() -> rows(main).contains("OT-0002"));
        // In the employee's own OT detail the action button cancels after confirmation.
        openDetail(main, "OT-0002").findViewById(R.id.ibButton1).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        pump(() -> "CANCELLED".equals(status("overtimes", "OT-0002")));
    }

    @Test
    public void approveUndertimeAndDisapproveOvertimeFromTheList() {
        // Only the overtime is moved to tomorrow; the undertime is approved as stored.
        tomorrow("overtimes", "OT-0001", 180);
        MainActivity main = approver();
        openList(main, R.id.llReqUt);
        pump(() -> rows(main).contains("UT-0002"));
        row(main, "UT-0002").performLongClick();
        choose(dialog(), 0);
        pump(() -> !rows(main).contains("UT-0002"));
        assertEquals("APPROVED", status("undertimes", "UT-0002"));

        openList(main, R.id.llReqOt);
        pump(() -> rows(main).contains("OT-0001"));
        row(main, "OT-0001").performLongClick();
        // Entry 1 disapproves, so OT-0001 leaves the list as DISAPPROVED.
        choose(dialog(), 1);
        pump(() -> !rows(main).contains("OT-0001"));
        assertEquals("DISAPPROVED", status("overtimes", "OT-0001"));
    }

    @Test
    public void overtimeDetailOfAnOwenUserShowsTheTickets() {
        // Flags profile E-0002 with IsOwenUser and stores the overtime remarks as a JSON ticket
        // list; the row then shows the ticket number, and the detail table shows the ticket, task
        // and start date as MM/dd/yyyy.
        server.find("profiles", "empid", "E-0002").addProperty("IsOwenUser", true);
        stored("overtimes", "OT-0001").addProperty("remarks",
                "[{\"TicketNumber\":\"T-77\",\"Details\":[{\"TaskDescription\":\"Closing entries\",\"Start\":\"2027-01-12T18:00:00\",\"End\":\"2027-01-12T19:30:00\"}]}]");
        MainActivity main = approver();
        openList(main, R.id.llReqOt);
        pump(() -> rows(main).contains("T-77"));
        View detail = openDetail(main, "OT-0001");

        String table = texts(detail.findViewById(R.id.table_main));
        assertTrue(table, table.contains("T-77") && table.contains("Closing entries") && table.contains("01/12/2027"));
    }
}
