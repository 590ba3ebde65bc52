/*
 * Signs in as an approver, puts the bank ECR list fragments straight into the main container, then
 * drives them with clicks, search queries and pager moves. RecyclerView and ViewPager create rows
 * and pages only during layout, so the helpers force a full-screen measure and layout before
 * counting or reading views. text() returns null rather than throwing, so it can sit inside pump
 * conditions. After approval the server's stored pay period is read back. NAME_ASCENDING runs
 * payPeriods first, since uppercase P sorts before lowercase r, then payrollApproval before
 * payrollApprovedPeriod, since a precedes e.
 */
package com.elvevel.smarthr.bankecr;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationListModule;
import com.elvevel.smarthr.module.bankecr.payperioddetails.summary.SummaryTab;
import com.elvevel.smarthr.module.bankecr.payperiodlist.PayPeriodListModule;
import com.google.gson.JsonObject;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank ECR as a payroll approver reaches it: the pay periods list with its details and summary,
 * and the employee compensation list with its details and approval. The list repositories are
 * app-wide singletons, so the pay periods test runs first and sees no list cached by the other.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BankEcrTest extends ServerTestBase {

    @Test
    public void payPeriodsLoadOnOpenSortSearchAndShowDetailsAndSummary() {
        MainActivity main = signIn("areyes", "Smart@789");
        View screen = open(main, new PayPeriodListModule());
        RecyclerView list = screen.findViewById(R.id.rvPayPeriodList);
        // rows() lays the screen out before counting, so the condition sees bound rows rather than
        // what was attached before the data arrived.
        pump(() -> rows(list) == 3);
        assertEquals("Elvevel Holdings Inc.", text(list.getChildAt(0), R.id.tvCompany));

        // Status sorts descending first: the approved period (5) before those for approval (4).
        screen.findViewById(R.id.imgBtnShowSortMenu).performClick();
        screen.findViewById(R.id.btnSortList).performClick();
        // Still three rows, but a different company now leads, which shows that the order changed
        // and not the data.
        pump(() -> rows(list) == 3 && "Apex Logistics Corp.".equals(text(list.getChildAt(0), R.id.tvCompany)));

        screen.findViewById(R.id.imgBtnSearch).performClick();
        ((SearchView) screen.findViewById(R.id.searchRecords)).setQuery("ECR-2026-0101", false);
        // The control number narrows the three periods to one, from the same company that led
        // before sorting.
        pump(() -> rows(list) == 1 && "Elvevel Holdings Inc.".equals(text(list.getChildAt(0), R.id.tvCompany)));
        list.getChildAt(0).performClick();
        // layout() comes first in the && and always returns true, so every check re-lays the
        // screen. The details list exists only once the row click has replaced the list fragment.
        pump(() -> layout(main.getWindow().getDecorView()) && main.findViewById(R.id.recvPayPeriodDetails) != null
                && rows(main.findViewById(R.id.recvPayPeriodDetails)) == 4);
        // current() now returns the details fragment that took the container.
        View details = current(main).getView();
        assertEquals("ECR-2026-0101", text(details, R.id.tvControlNo));
        RecyclerView employees = details.findViewById(R.id.recvPayPeriodDetails);
        details.findViewById(R.id.btnNetPay).performClick();
        pump(() -> rows(employees) == 4 && "Maria Santos".equals(text(employees.getChildAt(0), R.id.tvEmployeeName)));
        // Net pay of the leading row, read once the list has rebound after the net-pay button.
        assertEquals("39,400.00", text(employees.getChildAt(0), R.id.tvNetPay));

        // the search box open when the tab switches loses its focus, and the header comes back
        details.findViewById(R.id.imgBtnSearch).performClick();
        // The open search box hides the header; the check after the page switch shows the header
        // restored.
        assertEquals(View.GONE, details.findViewById(R.id.tvHeader).getVisibility());
        ((ViewPager) details.findViewById(R.id.vPagerPayPeriod)).setCurrentItem(1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvHeader).getVisibility());
        // The summary page is a child fragment of the details fragment; get() throws
        // NoSuchElementException if the pager has not added it.
        Fragment summary = current(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SummaryTab).findFirst().get();
        // The page's view is created only when the pager is laid out, so the layout call precedes
        // the null check.
        pump(() -> layout(main.getWindow().getDecorView()) && summary.getView() != null);
        assertEquals("All Departments", text(summary.getView(), R.id.tvDepartment));
        // Equals the grand total that payrollApproval reads for the same control number.
        assertEquals("113,450.00", text(summary.getView(), R.id.tvNetPay));
    }

    @Test
    public void payrollApproval() {
        MainActivity main = signIn("areyes", "Smart@789");
        View screen = open(main, new EmpCompensationListModule());
        RecyclerView list = screen.findViewById(R.id.recvEmpCompensation);
        pump(() -> rows(list) == 3);
        list.getChildAt(0).performClick();
        pump(() -> main.findViewById(R.id.recvEmpDetails) != null
                && rows(main.findViewById(R.id.recvEmpDetails)) == 4);
        View details = current(main).getView();
        // Same period and amount as the summary net pay in the first test.
        assertEquals("113,450.00", text(details, R.id.tvGrandTotal));

        details.findViewById(R.id.imgBtnPayDateInfo).performClick();
        View info = dialog(main, "INFO_DIALOG");
        assertEquals("ECR-2026-0101", text(info, R.id.tvControlNo));
        assertEquals("113,450.00", text(info, R.id.tvNetPay));
        // The info dialog is closed before the approve button is used.
        info.findViewById(R.id.btnClose).performClick();

        details.findViewById(R.id.btnApprove).performClick();
        View approval = dialog(main, "APPROVAL_DIALOG");
        RadioGroup accounts = approval.findViewById(R.id.rGroupFundingAccountList);
        // Two options; the first is chosen, and the server record afterwards holds funding account
        // id 1.
        assertEquals(2, accounts.getChildCount());
        accounts.getChildAt(0).performClick();
        approval.findViewById(R.id.btnOk).performClick();
        // The toast is the screen's sign that approval returned; the server record is checked only
        // after it.
        pump(() -> "You have successfully approved the payroll!".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject period = server.find("payperiods", "id", "101");
        // Status 5 is the approved value that the sort comment ranks ahead of 4.
        assertEquals(5, period.get("statusid").getAsInt());
        assertEquals(1, period.get("fundingaccountid").getAsInt());
        // Looked up afresh from the activity once approval has returned to the list.
        RecyclerView back = main.findViewById(R.id.recvEmpCompensation);
        int green = main.getResources().getColor(R.color.green_approved_bg);
        // The row's circle counts as approved when its GradientDrawable's last set colour is the
        // green resource; shadowOf exposes that colour.
        pump(() -> rows(back) == 3 && shadowOf((GradientDrawable)
                back.getChildAt(0).findViewById(R.id.imvCircle).getBackground()).getLastSetColor() == green);
        assertEquals("Elvevel Holdings Inc.", text(back.getChildAt(0), R.id.tvCompany));
    }

    @Test
    public void payrollApprovedPeriodOffersNoApprove() {
        MainActivity main = signIn("areyes", "Smart@789");
        View screen = open(main, new EmpCompensationListModule());
        RecyclerView list = screen.findViewById(R.id.recvEmpCompensation);
        pump(() -> rows(list) == 3);
        // Clicks the row of the already approved company; if no row matches, nothing is clicked
        // and the pump below never sees the details.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Apex Logistics Corp.".equals(text(list.getChildAt(i), R.id.tvCompany))) {
                list.getChildAt(i).performClick();
            }
        }
        pump(() -> main.findViewById(R.id.recvEmpDetails) != null
                && rows(main.findViewById(R.id.recvEmpDetails)) == 1);
        // An approved period's details hide the approve button.
        assertEquals(View.GONE, main.findViewById(R.id.btnApprove).getVisibility());
    }

    /** Opens a bank ECR screen in the main container the way ProfileFragment does. */
    private View open(MainActivity main, Fragment screen) {
        // commit() only schedules the transaction, so the view is awaited through pump before it
        // is returned.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).addToBackStack(null).commit();
        pump(() -> screen.getView() != null);
        return screen.getView();
    }

    /** Lays the screen out as the device would draw it (lists bind rows, pagers add pages). */
    private static boolean layout(View any) {
        View root = any.getRootView();
        // Measures the root of whatever view is given at exactly 1080 by 1920 pixels, then lays it
        // out in that box.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Always true, so it can lead an && chain in a pump condition.
        return true;
    }

    /** How many rows the list shows once the screen is laid out. */
    private static int rows(RecyclerView list) {
        layout(list);
        // This counts attached rows that fit in 1920 pixels, not the adapter's items, so a list
        // longer than the screen reports fewer.
        return list.getChildCount();
    }

    private Fragment current(MainActivity main) {
        // Whatever fragment holds the container now; after a row opens, this is its details
        // fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View dialog(MainActivity main, String tag) {
        // Both the tag lookup and the dialog's view must be present before the view is returned.
        pump(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static String text(View parent, int id) {
        TextView view = parent == null ? null : parent.findViewById(id);
        // A missing parent or view yields null, so "X".equals(text(...)) stays false instead of
        // throwing while rows load.
        return view == null ? null : view.getText().toString();
    }
}
