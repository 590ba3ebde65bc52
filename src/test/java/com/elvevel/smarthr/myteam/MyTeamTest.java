/*
 * Runs each My Team screen as msantos, the supervisor of two subordinates. Each test sets main
 * from signIn before anything else, because open, pick and current all read it. open commits the
 * fragment and settles, so getView() can be read at once. rows lays a list out at an exact
 * 1080x4000 before its children are read. The private helpers choose, swipeUp and pick stand in
 * for a user's dialog choice, upward drag and drop-down tap.
 */
package com.elvevel.smarthr.myteam;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.TeamLeaveDbForApproval;
import com.elvevel.smarthr.data.TeamOBDbForApproval;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.module.myteam.TeamRequestDetail;
import com.elvevel.smarthr.module.myteam.empattendance.TeamAttendanceList;
import com.elvevel.smarthr.module.myteam.emplist.TeamList;
import com.elvevel.smarthr.module.myteam.team_leave.TeamLeaveList;
import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBList;
import com.elvevel.smarthr.module.myteam.team_overtime.TeamOTList;
import com.elvevel.smarthr.module.myteam.team_undertime.TeamUTList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static hrserver.HrServer.str;

/**
 * My Team as Maria Santos (E-0002), who supervises Juan Dela Cruz (E-0001) and Pedro Garcia
 * (E-0004). Each screen is opened as ProfileFragment opens it, in MainActivity's container.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamTest extends ServerTestBase {

    /**
     * Null until a test assigns it from signIn.
     */
    private MainActivity main;

    /** Opens a screen as ProfileFragment's startNewFragment does. */
    private <T extends BaseFragment> T open(T fragment, String header, boolean forApproval) {
        Bundle args = new Bundle();
        args.putString(main.getString(R.string.key_header), header);
        // The approval key is put only when true and is absent otherwise.
        if (forApproval) {
            args.putBoolean(main.getString(R.string.key_for_approval), true);
        }
        fragment.setArguments(args);
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
        // Settling here lets the commit run, so the caller can read fragment.getView() right away.
        settle();
        return fragment;
    }

    /**
     * Whatever fragment currently fills the container, which changes after row taps and back-stack
     * pops.
     */
    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The rows a list shows, laid out tall enough for all of them. */
    private static List<View> rows(RecyclerView list) {
        // Exact specs fix the list at 1080x4000, so every row fitting in 4000px is attached.
        // MemoTest instead measures with unspecified specs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void subordinatesListAndSearch() {
        main = signIn("msantos", "Smart@456");
        TeamList team = open(new TeamList(), main.getString(R.string.team), false);
        RecyclerView list = team.getView().findViewById(R.id.list);
        pump(() -> rows(list).size() == 2);

        View juan = rows(list).get(0);
        assertEquals("Juan Dela Cruz", text(juan, R.id.tvSubordinateName));
        assertEquals("Engineering - Software Engineer", text(juan, R.id.tvPosition));
        assertEquals("Elvevel Inc.", text(juan, R.id.tvCompanyName));
        assertEquals("E-0001", text(juan, R.id.tvSubordinateEmpId));

        team.getView().findViewById(R.id.imgBtnSearch).performClick();
        SearchView search = team.getView().findViewById(R.id.team_searchView);
        // With submit false, filtering follows the typed text: "pe" still matches both
        // subordinates, while "ped" leaves only Pedro Garcia.
        search.setQuery("pe", false);
        settle();
        assertEquals(2, rows(list).size());
        search.setQuery("ped", false);
        settle();
        assertEquals(1, rows(list).size());
        assertEquals("Pedro Garcia", text(rows(list).get(0), R.id.tvSubordinateName));
    }

    @Test
    public void subordinateProfileAndDetails() {
        main = signIn("msantos", "Smart@456");
        TeamList team = open(new TeamList(), main.getString(R.string.team), false);
        RecyclerView list = team.getView().findViewById(R.id.list);
        pump(() -> rows(list).size() == 2);
        rows(list).get(0).performClick();
        settle();

        View profile = current().getView();
        assertEquals("Juan Dela Cruz", text(profile, R.id.tvSubordinateName));
        assertEquals("E-0001", text(profile, R.id.tvSubordinateEmpId));
        // Leave balances are expected as decimals: 12.0 vacation and 10.0 sick.
        assertEquals("12.0", text(profile, R.id.tvVL));
        assertEquals("10.0", text(profile, R.id.tvSL));

        profile.findViewById(R.id.llProfileInfo).performClick();
        settle();
        List<String> info = items(current().getView().findViewById(R.id.list));
        assertTrue(info.contains("First Name: Juan"));
        assertTrue(info.contains("Present Address: 45 Mabini Ave., Poblacion, Makati, Metro Manila, NCR, Philippines"));

        // Returns to the profile screen to open the employee details from it.
        main.getSupportFragmentManager().popBackStack();
        settle();
        current().getView().findViewById(R.id.llEmpDetails).performClick();
        settle();
        List<String> details = items(current().getView().findViewById(R.id.list));
        assertTrue(details.contains("Designation: Software Engineer"));
        assertTrue(details.contains("Immediate Supervisor: Maria Santos"));
    }

    @Test
    public void teamAttendanceByDateWithLoadMore() {
        main = signIn("msantos", "Smart@456");
        TeamAttendanceList attendance = open(new TeamAttendanceList(), main.getString(R.string.employee_attendance), false);
        AutoCompleteTextView employee = attendance.getView().findViewById(R.id.etEmployee);
        RecyclerView list = attendance.getView().findViewById(R.id.list);
        // The employee field is ready once its adapter holds both subordinates.
        pump(() -> employee.getAdapter() != null && employee.getAdapter().getCount() == 2);

        pick(employee, "Pedro Garcia");
        // Page 1 fills 10 day rows, newest first. Each day row holds one child per time entry: in
        // at 8:12:11 AM and out at 5:12:40 PM for Dec 12.
        pump(() -> rows(list).size() == 10);
        View newest = rows(list).get(0);
        assertEquals("Dec 12, 2026", text(newest, R.id.tvDate));
        ViewGroup times = newest.findViewById(R.id.llAttendance);
        assertEquals(2, times.getChildCount());
        assertEquals("Time In - 8:12:11 AM", text(times.getChildAt(0), R.id.tvTime));
        assertEquals("Time Out - 5:12:40 PM", text(times.getChildAt(1), R.id.tvTime));
        assertEquals("MOBILE", text(times.getChildAt(0), R.id.tvType));

        // the end of the list asks for page 2, which is added below page 1
        swipeUp(list);
        // Page 2 adds 2 rows below, for 12 in all, the last dated Dec 01.
        pump(() -> rows(list).size() == 12);
        assertEquals("Dec 01, 2026", text(rows(list).get(11), R.id.tvDate));

        // another subordinate's page 1 replaces what was stored
        pick(employee, "Juan Dela Cruz");
        // Pedro's page 1 also had 10 rows, so the tenth row's date is checked too, to be sure
        // Juan's page is the one shown.
        pump(() -> rows(list).size() == 10 && "Dec 03, 2026".equals(text(rows(list).get(9), R.id.tvDate)));
        assertEquals("Dec 12, 2026", text(rows(list).get(0), R.id.tvDate));
    }

    @Test
    public void teamLeavesStoredSearchedAndOpened() {
        main = signIn("msantos", "Smart@456");
        TeamLeaveList leaves = open(new TeamLeaveList(), main.getString(R.string.leave), true);
        RecyclerView list = leaves.getView().findViewById(R.id.list);
        // without a search the list shows the table DbService stored
        pump(() -> rows(list).size() == 5);
        // The leave table behind the list holds the same 5 requests.
        assertEquals(5, TeamLeaveDbForApproval.getInstance(main).getAllData().size());

        leaves.getView().findViewById(R.id.imgBtnSearch).performClick();
        ((SearchView) leaves.getView().findViewById(R.id.searchRecords)).setQuery("LV-0002", true);
        pump(() -> rows(list).size() == 1);
        // the search result is shown, not stored over the table
        settle();
        assertEquals(5, TeamLeaveDbForApproval.getInstance(main).getAllData().size());
        View row = rows(list).get(0);
        // In this row layout tvControlNo holds the requestor's name and tvRequestor the control
        // number, as asserted.
        assertEquals("Pedro Garcia", text(row, R.id.tvControlNo));
        assertEquals("LV-0002", text(row, R.id.tvRequestor));

        row.performClick();
        settle();
        assertTrue(current() instanceof TeamRequestDetail);
        View detail = current().getView();
        assertEquals("Vacation Leave", text(detail, R.id.title));
        assertEquals("Filed by: Pedro Garcia", text(detail, R.id.tvName));
        assertEquals("For Approval", text(detail, R.id.tvStatus));
    }

    @Test
    public void teamOfficialBusinessShowsJobCodeAndDestinations() {
        main = signIn("msantos", "Smart@456");
        TeamOBList obs = open(new TeamOBList(), main.getString(R.string.official_business), true);
        RecyclerView list = obs.getView().findViewById(R.id.list);
        pump(() -> rows(list).size() == 3);
        assertEquals(3, TeamOBDbForApproval.getInstance(main).getAllData().size());

        row(list, "OB-0001").performClick();
        settle();
        assertTrue(current() instanceof TeamRequestDetail);
        View detail = current().getView();
        assertEquals("Job Code: J-2041", text(detail, R.id.tvRemarks));
        TableLayout table = detail.findViewById(R.id.table_main);
        // The table has 3 children: the first is not checked, and the next two hold the
        // destinations.
        assertEquals(3, table.getChildCount());
        // destinations in the order of their IN times
        assertEquals("Supplier, Pasig", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("Client office, Ortigas", ((TextView) ((TableRow) table.getChildAt(2)).getChildAt(0)).getText().toString());
    }

    @Test
    public void teamOvertimeApprovedAndUndertimeDisapproved() {
        main = signIn("msantos", "Smart@456");
        TeamOTList ots = open(new TeamOTList(), main.getString(R.string.overtime), true);
        RecyclerView otList = ots.getView().findViewById(R.id.list);
        pump(() -> rows(otList).size() == 3);
        // Overtime opens RequestDetail. ibButton1 brings up a list dialog, where entry 0 leads to
        // APPROVED on the server and, for undertime below, entry 1 to DISAPPROVED.
        row(otList, "OT-0001").performClick();
        settle();
        assertTrue(current() instanceof RequestDetail);
        current().getView().findViewById(R.id.ibButton1).performClick();
        choose(0);
        pump(() -> "APPROVED".equals(str(server.find("overtimes", "controlnumber", "OT-0001"), "statuscode")));

        TeamUTList uts = open(new TeamUTList(), main.getString(R.string.undertime), true);
        RecyclerView utList = uts.getView().findViewById(R.id.list);
        pump(() -> rows(utList).size() == 2);
        row(utList, "UT-0002").performClick();
        settle();
        assertTrue(current() instanceof RequestDetail);
        current().getView().findViewById(R.id.ibButton1).performClick();
        choose(1);
        pump(() -> "DISAPPROVED".equals(str(server.find("undertimes", "controlnumber", "UT-0002"), "statuscode")));
    }

    /** The row of a team request list that shows the control number. */
    private static View row(RecyclerView list, String controlNumber) {
        for (View row : rows(list)) {
            if (controlNumber.equals(text(row, R.id.tvRequestor))) {
                return row;
            }
        }
        throw new AssertionError("no row " + controlNumber);
    }

    /** Picks an entry of the list dialog on top. */
    private void choose(int position) {
        // A one-element array lets the lambda keep the dialog it found. If several alert dialogs
        // are showing, the last one in the shown list wins.
        AlertDialog[] shown = new AlertDialog[1];
        pump(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()) {
                    shown[0] = (AlertDialog) d;
                }
            }
            return shown[0] != null;
        });
        // Clicks the entry with no item view and the position as id, then dismisses the dialog and
        // settles so the choice's work can run.
        shown[0].getListView().performItemClick(null, position, position);
        shown[0].dismiss();
        settle();
    }

    /** A finger drags the list up, as at the end of it. */
    private void swipeUp(View list) {
        // A 400px upward drag: down at y 900, then move and up at y 500, at 0, 50 and 100 ms after
        // a down time of 0.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 500, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 500, 500, 0));
    }

    /** Types a name in the employee field and taps it in the drop-down. */
    private void pick(AutoCompleteTextView field, String name) {
        // Setting the text starts filtering, and the pick waits until exactly one suggestion is
        // left. A new ListView on the field's adapter takes the drop-down's place, so entry 0 can
        // be checked against the name and passed to the field's item-click listener.
        field.setText(name);
        pump(() -> field.getAdapter().getCount() == 1);
        ListView dropDown = new ListView(main);
        dropDown.setAdapter(field.getAdapter());
        assertEquals(name, dropDown.getItemAtPosition(0));
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        settle();
    }

    /** The "title: content" of each row of a sticky-section list. */
    private static List<String> items(RecyclerView list) {
        // Each row gives "tvTitle: tvContent", for example "First Name: Juan".
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(text(row, R.id.tvTitle) + ": " + text(row, R.id.tvContent));
        }
        return out;
    }
}
