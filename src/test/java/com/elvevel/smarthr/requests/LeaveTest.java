/*
 * Exercises the leave screens end to end against the server data held by RequestsTestBase. An
 * employee files, views and cancels leaves, and an approver approves, disapproves and decides
 * cancellation requests. Each test seeds or edits server records first, signs in through
 * employee() or approver() and opens a list from the profile hub. It then drives rows by click for
 * the detail or by long click for the action dialog. Since loads and server calls finish later,
 * state is polled through pump conditions before the plain assertions. The stored leave,
 * leave-credit and notification records are then read back to confirm what the app sent.
 */
package com.elvevel.smarthr.requests;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.leave.LeaveList;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.module.request.RequestLeave;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static hrserver.HrServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Leave: my list, the approver's list, filing, details, cancelling, approving, cancellation decisions. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends RequestsTestBase {

    @Test
    public void myLeaveListShowsMyRequestsPageByPageAndRefreshes() {
        // 15 more of Juan's leaves, so that his list takes two pages
        for (int i = 6; i <= 20; i++) {
            // deepCopy keeps each new record from sharing JSON objects with LV-0005; the loop adds
            // fifteen copies numbered LV-0006 to LV-0020.
            JsonObject l = stored("leaves", "LV-0005").deepCopy();
            l.addProperty("controlnumber", String.format("LV-%04d", i));
            server.list("leaves").add(l);
        }
        MainActivity main = employee();
        openList(main, R.id.llLeave);

        // LV-0020 appearing shows the first page has loaded; scrolling to position 14 then brings
        // in the next page, after which LV-0005 is present.
        pump(() -> rows(main).contains("LV-0020"));
        list(main).scrollToPosition(14);
        pump(() -> rows(main).contains("LV-0005"));
        String rows = rows(main);
        assertTrue(rows, rows.contains("LV-0020") && rows.contains("LV-0001"));
        // LV-0002, which the approver's list shows, must not appear in the employee's own list.
        assertFalse(rows, rows.contains("LV-0002"));
        // each row's circle keeps the colour of its own status
        assertNotEquals(circleColour(row(main, "LV-0001")), circleColour(row(main, "LV-0005")));

        // gone on the server: a refresh shows the first page again without it
        server.list("leaves").remove(stored("leaves", "LV-0020"));
        // The record is removed only on the server; the list keeps showing it until swipeRefresh
        // reloads from the first page.
        swipeRefresh(main);
        pump(() -> !rows(main).contains("LV-0020") && rows(main).contains("LV-0019"));
    }

    /**
     * Reads the solid colour of the status circle's GradientDrawable; throws ClassCastException if
     * the background is another drawable type.
     */
    static int circleColour(View row) {
        return ((GradientDrawable) row.findViewById(R.id.imvCircle).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void approverSeesTheLeaveWaitingForHim() {
        MainActivity main = approver();
        openList(main, R.id.llReqLeave);

        pump(() -> rows(main).contains("LV-0004"));
        String rows = rows(main);
        assertTrue(rows, rows.contains("Pedro Garcia") && rows.contains("LV-0002") && rows.contains("LV-0003"));
        // LV-0001 is not waiting for this approver, and btnAdd is hidden because the approver's
        // list offers no filing.
        assertFalse(rows, rows.contains("LV-0001"));
        assertEquals(View.GONE, current(main).getView().findViewById(R.id.btnAdd).getVisibility());
    }

    @Test
    public void fileLeave() throws Exception {
        MainActivity main = employee();
        openList(main, R.id.llLeave);
        pump(() -> rows(main).contains("LV-0001"));
        current(main).getView().findViewById(R.id.btnAdd).performClick();
        pump(() -> current(main) instanceof RequestLeave && current(main).getView() != null);
        View form = current(main).getView();
        // the leave types arrive after the form opens
        Field names = RequestLeave.class.getDeclaredField("leaveTypeNames");
        names.setAccessible(true);
        List<?> typeNames = (List<?>) names.get(current(main));
        pump(() -> !typeNames.isEmpty());

        // An empty reason is reported before a missing type, so the remarks are filled in first to
        // reach the second message.
        form.findViewById(R.id.ibButton1).performClick();
        assertEquals("Reason is required.", toast());
        ((EditText) form.findViewById(R.id.etRemarks)).setText("Family matters");
        form.findViewById(R.id.ibButton1).performClick();
        assertEquals("Please select a type.", toast());

        form.findViewById(R.id.etTypes).performClick();
        // Entry 0 of the type dialog is Vacation Leave, stored below with type code VL.
        choose(dialog(), 0);
        assertEquals("Vacation Leave", ((EditText) form.findViewById(R.id.etTypes)).getText().toString());
        form.findViewById(R.id.ibButton1).performClick();
        // The positive button of the confirmation dialog submits, after which the form returns to
        // LeaveList.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        pump(() -> current(main) instanceof LeaveList && rows(main).contains("LV-0006"));
        assertEquals("Request successfully sent.", toast());
        JsonObject filed = stored("leaves", "LV-0006");
        assertEquals("FOR_APPROVAL", str(filed, "statuscode"));
        assertEquals("VL", str(filed, "leavetypecode"));
        assertEquals("Family matters", str(filed, "remarks"));
        // The approver E-0002 receives a notification whose content is the new control number.
        assertEquals("LV-0006", str(server.where("notifications", "emp_id", "E-0002").get(0), "content"));
    }

    @Test
    public void leaveDetailActsOnlyWhereItsStatusAllows() {
        MainActivity main = employee();
        openList(main, R.id.llLeave);
        pump(() -> rows(main).contains("LV-0005"));

        row(main, "LV-0005").performClick();
        pump(() -> current(main) instanceof RequestDetail && current(main).getView() != null);
        View detail = current(main).getView();
        // The ' | ' separators are stripped from texts' result so a single value compares exactly.
        assertEquals("Disapproved", texts(detail.findViewById(R.id.tvStatus)).replace(" | ", ""));
        assertEquals("Fever", texts(detail.findViewById(R.id.tvRemarks)).replace(" | ", ""));
        // The disapproved LV-0005 offers no action button, while LV-0001 below shows it.
        assertEquals(View.GONE, detail.findViewById(R.id.ibButton1).getVisibility());

        detail.findViewById(R.id.ibBack).performClick();
        pump(() -> current(main) instanceof LeaveList && rows(main).contains("LV-0001"));
        row(main, "LV-0001").performClick();
        pump(() -> current(main) instanceof RequestDetail && current(main).getView() != null);
        assertEquals(View.VISIBLE, current(main).getView().findViewById(R.id.ibButton1).getVisibility());
    }

    @Test
    public void cancelLeaveFromTheDetail() {
        // A copy of LV-0005 set to FOR_APPROVAL gives a pending leave that can still be cancelled.
        JsonObject pending = stored("leaves", "LV-0005").deepCopy();
        pending.addProperty("controlnumber", "LV-0006");
        pending.addProperty("statuscode", "FOR_APPROVAL");
        server.list("leaves").add(pending);
        MainActivity main = employee();
        openList(main, R.id.llLeave);
        pump(() -> rows(main).contains("LV-0006"));

        row(main, "LV-0006").performClick();
        pump(() -> current(main) instanceof RequestDetail && current(main).getView() != null);
        current(main).getView().findViewById(R.id.ibButton1).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        pump(() -> current(main) instanceof LeaveList);
        assertEquals("CANCELLED", status("leaves", "LV-0006"));
        assertEquals("LV-0006", str(server.where("notifications", "emp_id", "E-0002").get(0), "content"));
    }

    @Test
    public void cancelApprovedLeaveByDates() {
        MainActivity main = employee();
        openList(main, R.id.llLeave);
        pump(() -> rows(main).contains("LV-0001"));

        // one of the three days
        row(main, "LV-0001").performLongClick();
        android.support.v7.app.AlertDialog dates = dialog();
        // The dialog lists one entry per leave date, three for LV-0001.
        assertEquals(3, dates.getListView().getCount());
        // Ticking only position 2, the third date, moves the leave to FOR_CANCELATION rather than
        // cancelling it outright.
        dates.getListView().performItemClick(null, 2, 2);
        press(dates, DialogInterface.BUTTON_POSITIVE);
        pump(() -> "FOR_CANCELATION".equals(status("leaves", "LV-0001")));
        JsonObject l = stored("leaves", "LV-0001");
        // Collects isactive of each detail in order, expecting true, true, false; the array size
        // of 3 requires exactly three details.
        boolean[] active = new boolean[3];
        int i = 0;
        for (JsonElement d : l.getAsJsonArray("leaverequestdetails")) {
            active[i++] = d.getAsJsonObject().get("isactive").getAsBoolean();
        }
        assertTrue(active[0] && active[1] && !active[2]);

        // all days ticked: the whole leave goes to the approver for cancelling
        JsonObject other = l.deepCopy();
        other.addProperty("controlnumber", "LV-0007");
        other.addProperty("statuscode", "APPROVED");
        server.list("leaves").add(other);
        for (JsonElement d : other.getAsJsonArray("leaverequestdetails")) {
            d.getAsJsonObject().addProperty("isactive", true);
        }
        swipeRefresh(main);
        pump(() -> rows(main).contains("LV-0007"));
        row(main, "LV-0007").performLongClick();
        android.support.v7.app.AlertDialog all = dialog();
        for (int day = 0; day < 3; day++) {
            all.getListView().performItemClick(null, day, day);
        }
        press(all, DialogInterface.BUTTON_POSITIVE);
        // With every date ticked, the status becomes CANCEL_REQUEST instead of FOR_CANCELATION.
        pump(() -> "CANCEL_REQUEST".equals(status("leaves", "LV-0007")));
    }

    @Test
    public void approveLeaveFromTheList() {
        MainActivity main = approver();
        openList(main, R.id.llReqLeave);
        pump(() -> rows(main).contains("LV-0002"));

        row(main, "LV-0002").performLongClick();
        // Entry 0 of the long-click action dialog approves; disapproveLeaveFromTheDetail uses
        // entry 1.
        choose(dialog(), 0);

        pump(() -> !rows(main).contains("LV-0002"));
        assertEquals("APPROVED", status("leaves", "LV-0002"));
        // The first credit record of E-0004: its debit rises from the 1.0 seen in
        // disapproveLeaveFromTheDetail to 2.0.
        JsonObject vl = server.where("leavecredits", "empid", "E-0004").get(0);
        assertEquals("VL", str(vl, "code"));
        // one day of LV-0004 was already charged
        assertEquals("2.0", str(vl, "debit"));
        assertEquals("13.0", str(vl, "total"));
        assertEquals("LV-0002", str(server.where("notifications", "emp_id", "E-0004").get(0), "content"));
    }

    @Test
    public void disapproveLeaveFromTheDetail() {
        MainActivity main = approver();
        openList(main, R.id.llReqLeave);
        pump(() -> rows(main).contains("LV-0002"));

        row(main, "LV-0002").performClick();
        pump(() -> current(main) instanceof RequestDetail && current(main).getView() != null);
        current(main).getView().findViewById(R.id.ibButton1).performClick();
        choose(dialog(), 1);

        pump(() -> current(main) instanceof LeaveList && !rows(main).contains("LV-0002"));
        assertEquals("DISAPPROVED", status("leaves", "LV-0002"));
        // nothing charged for it: the one day of LV-0004 stays the only VL debit
        assertEquals("1.0", str(server.where("leavecredits", "empid", "E-0004").get(0), "debit"));
    }

    @Test
    public void decideCancellations() {
        MainActivity main = approver();
        openList(main, R.id.llReqLeave);
        pump(() -> rows(main).contains("LV-0003"));

        // a whole approved leave the filer wants cancelled
        row(main, "LV-0003").performLongClick();
        // Approving the whole-leave cancellation sets LV-0003 to CANCELLED and removes it from the
        // list.
        choose(dialog(), 0);
        pump(() -> !rows(main).contains("LV-0003"));
        assertEquals("CANCELLED", status("leaves", "LV-0003"));

        // dates of an approved leave: the pending date is listed, the approver approves
        row(main, "LV-0004").performLongClick();
        android.support.v7.app.AlertDialog pending = dialog();
        // Only one date of LV-0004 awaits cancellation; confirming leaves one detail, moves the
        // end date to the remaining day and returns the charged day, so the debit drops from 1.0
        // to 0.0.
        assertEquals(1, pending.getListView().getCount());
        press(pending, DialogInterface.BUTTON_POSITIVE);
        pump(() -> !rows(main).contains("LV-0004"));
        JsonObject l = stored("leaves", "LV-0004");
        assertEquals("APPROVED", str(l, "statuscode"));
        assertEquals(1, l.getAsJsonArray("leaverequestdetails").size());
        assertEquals("2027-01-11T00:00:00", str(l, "enddate"));
        assertEquals("0.0", str(server.where("leavecredits", "empid", "E-0004").get(0), "debit"));
    }
}
