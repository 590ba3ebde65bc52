/*
 * Robolectric tests that drive the rewards screens inside a signed-in MainActivity and check both
 * what the screens show and what the base class's server has stored. Each test puts one screen in
 * the activity's container and uses pump to wait for a text or a row count, since the screens fill
 * in from server calls. It then taps views and confirms dialogs, and reads the server's
 * collections (redemptions, meritrequests) to see the effect. Every helper reads views through the
 * shared activity field, so open or signInWithEmployees must run before show, text, rows or any
 * tap. List rows are found through row, which scrolls each position into view first, because a
 * RecyclerView only creates views for rows that are laid out.
 */
package com.elvevel.smarthr.rewards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.EmployeesDb;
import com.elvevel.smarthr.module.rewards.CommendEmployee;
import com.elvevel.smarthr.module.rewards.MyPoints;
import com.elvevel.smarthr.module.rewards.Recommendations;
import com.elvevel.smarthr.module.rewards.RewardsCatalog;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rewards as a user reaches them: my points and its histories, the catalog and redeeming, commending
 * an employee and the list of award recommendations. Maria Santos (E-0002) has 50 points earned
 * (two approved merits) and 10 redeemed (a coffee voucher), so 40 to spend.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends ServerTestBase {
    /**
     * Set only by the sign-in helpers (open and signInWithEmployees), and null until one of them
     * has run.
     */
    private MainActivity activity;

    @Test
    public void myPointsShowsCountersAndBothHistories() {
        open(MyPoints.Companion.newInstance());
        // Both parts are waited on together so that the counters and the earned list have both
        // loaded before the assertions read them.
        pump(() -> "40".equals(text(R.id.tvMyPointsCurrentPts)) && rows(R.id.recvEarnedPtsHistory) == 2);
        assertEquals("50", text(R.id.tvMyPointEarnedPts));
        assertEquals("10", text(R.id.tvMyPointRedeemedPts));
        assertTrue(listShows(R.id.recvEarnedPtsHistory, "Team Player"));
        // Team Player's 30 plus the other approved merit's 20 make the 50 earned.
        assertTrue(listShows(R.id.recvEarnedPtsHistory, "30 Points"));

        // the redeemed counter switches to the redeemed tab
        activity.findViewById(R.id.llMyPointRedeemedPts).performClick();
        pump(() -> listShows(R.id.recvRedeemedPtsHistory, "Coffee Voucher"));
        // The click moves the pager to page 1, which holds the redeemed history.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpagerMyPoints)).getCurrentItem());
        assertTrue(listShows(R.id.recvRedeemedPtsHistory, "Claimed at the pantry."));

        // the current points open the catalog
        activity.findViewById(R.id.llMyPointsCurrentPts).performClick();
        // The catalog replaces MyPoints in R.id.container, which is where shown() looks.
        pump(() -> shown() instanceof RewardsCatalog);
    }

    @Test
    public void catalogRedeemsWhatThePointsCover() {
        open(RewardsCatalog.Companion.newInstance());
        pump(() -> "40".equals(text(R.id.tvCurrentPoints)) && rows(R.id.recvCatalogList) == 3);

        // 200 points are 160 short: Redeem is disabled
        View dialog = openItem("Extra Leave Day");
        // 160 is the item's 200-point cost minus the 40 points Maria holds.
        assertEquals("You need 160 more points to redeem this item.", text(dialog, R.id.tvCatalogDlgInsuffPts));
        assertFalse(dialog.findViewById(R.id.btnCatalogDlgRedeem).isEnabled());
        dialog.findViewById(R.id.btnCatalogDlgCancel).performClick();
        // Lets the cancelled dialog go away, so that the next openItem's lookup by tag does not
        // find this one again.
        settle();

        dialog = openItem("Movie Pass");
        // The shortage row is hidden because Movie Pass costs no more than 40.
        assertEquals(View.GONE, dialog.findViewById(R.id.llCatalogDlgInsuffPts).getVisibility());
        dialog.findViewById(R.id.btnCatalogDlgRedeem).performClick();
        // 10 left means Movie Pass took 30 of the 40 points.
        pump(() -> "10".equals(text(R.id.tvCurrentPoints)));
        assertEquals("Request successfully sent.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The new redemption is stored as a pending request (FOR_APPROVAL), and its points already
        // leave the current total.
        JsonObject redemption = last("redemptions");
        assertEquals("E-0002", redemption.get("EmployeeNumber").getAsString());
        assertEquals("Movie Pass", redemption.get("CatalogName").getAsString());
        assertEquals("FOR_APPROVAL", redemption.get("StatusCode").getAsString());
    }

    @Test
    public void catalogSwipeRefreshShowsWhatChangedOnTheServer() throws Exception {
        open(RewardsCatalog.Companion.newInstance());
        pump(() -> "40".equals(text(R.id.tvCurrentPoints)) && rows(R.id.recvCatalogList) == 3);

        // meanwhile HR approves a 50-point award for Maria and a new item joins the catalog
        JsonObject award = new JsonObject();
        award.addProperty("id", 6);
        award.addProperty("meritId", 1);
        award.addProperty("requestorEmployeeNumber", "E-0003");
        award.addProperty("recommendedEmployeeNumber", "E-0002");
        // An APPROVED request naming E-0002 as the recommended employee adds to Maria's points: 40
        // becomes 90, so merit 1 is worth 50.
        award.addProperty("statusCode", "APPROVED");
        server.list("meritrequests").add(award);
        // deepCopy gives the fourth catalog row its own JsonObject instead of a second reference
        // to the first.
        server.list("catalog").add(server.list("catalog").get(0).deepCopy());

        refresh();
        pump(() -> "90".equals(text(R.id.tvCurrentPoints)) && rows(R.id.recvCatalogList) == 4);
    }

    @Test
    public void commendRefusesAnIncompleteFormThenSavesADraftAndSubmitsIt() {
        signInWithEmployees();
        showNewCommend();

        // On an empty form the award is checked first, then the employee, then the justification,
        // as the three toasts show in turn.
        activity.findViewById(R.id.button1).performClick();
        assertEquals("Please choose an award.", ShadowToast.getTextOfLatestToast());

        chooseAward("Team Player");
        // Choosing the award fills in its points, 30 for Team Player.
        assertEquals("30", text(R.id.etMeritPoints));
        // the user is not among the employees to commend
        type(R.id.autotvEmployeeName, "Maria Santos");
        activity.findViewById(R.id.button1).performClick();
        assertEquals("Please choose an employee.", ShadowToast.getTextOfLatestToast());

        type(R.id.autotvEmployeeName, "Juan Dela Cruz");
        activity.findViewById(R.id.button1).performClick();
        assertEquals("Please enter a justification.", ShadowToast.getTextOfLatestToast());

        // Kept so the test can later check that the save added exactly one request, and that the
        // submit added none.
        int before = server.list("meritrequests").size();
        type(R.id.etMeritJustification, "Mentored the new hires.");
        activity.findViewById(R.id.button1).performClick();
        // button1 asks for confirmation first, and the draft is saved only after Yes.
        yes();
        pump(() -> server.list("meritrequests").size() == before + 1);
        JsonObject saved = last("meritrequests");
        // A saved draft has status OPEN, and meritId 2 is the Team Player chosen above.
        assertEquals("OPEN", saved.get("statusCode").getAsString());
        assertEquals(2, saved.get("meritId").getAsInt());
        assertEquals("E-0001", saved.get("recommendedEmployeeNumber").getAsString());
        assertEquals("E-0002", saved.get("requestorEmployeeNumber").getAsString());
        assertEquals("Mentored the new hires.", saved.get("justification").getAsString());

        // the draft opens from the list of awards, still editable, and is submitted
        show(Recommendations.Companion.newInstance());
        pump(() -> listShows(R.id.recvCommendList, "Team Player"));
        row((RecyclerView) activity.findViewById(R.id.recvCommendList), "Team Player").performClick();
        pump(() -> shown() instanceof CommendEmployee && "Juan Dela Cruz".equals(text(R.id.autotvEmployeeName)));
        assertEquals("Open", text(R.id.tvStatus));
        // button2 submits; it is shown for this OPEN draft but hidden on a FOR_APPROVAL record
        // (see the next test).
        activity.findViewById(R.id.button2).performClick();
        yes();
        pump(() -> "FOR_APPROVAL".equals(saved.get("statusCode").getAsString()));
        // The count is unchanged, so submitting updated the draft instead of adding a second
        // request.
        assertEquals(before + 1, server.list("meritrequests").size());
    }

    @Test
    public void commendWithRecognitionAccessOnlyOffersRecognitionAwards() {
        // Removed before sign-in because the access list reaches the app at sign-in, through
        // GetUserAccess.
        server.find("users", "username", "msantos").getAsJsonArray("access")
                .remove(new JsonPrimitive("RECOMMENDATION_AWARD"));
        signInWithEmployees();
        showNewCommend();

        chooseAward("Perfect Attendance");
        assertEquals("20", text(R.id.etMeritPoints));
    }

    @Test
    public void recommendationsListOpensARecordToCancelAndStartsNewOnes() {
        signInWithEmployees();
        show(Recommendations.Companion.newInstance());
        // Maria's recommendations only: her recognition draft is left out
        pump(() -> rows(R.id.recvCommendList) == 2);
        RecyclerView list = activity.findViewById(R.id.recvCommendList);
        // Juan's request is the one waiting for approval; Pedro's is approved.
        View forApproval = row(list, "Juan Dela Cruz");
        assertEquals(activity.getResources().getColor(R.color.orange_pending), statusColour(forApproval));
        assertEquals(activity.getResources().getColor(R.color.green_approved_bg), statusColour(row(list, "Pedro Garcia")));

        forApproval.performClick();
        // The 50 points show that the record's award, Employee of the Month, has loaded into the
        // form.
        pump(() -> shown() instanceof CommendEmployee && "50".equals(text(R.id.etMeritPoints)));
        assertEquals("For Approval", text(R.id.tvStatus));
        assertEquals("Employee of the Month", text(R.id.etMeritName));
        assertEquals("Juan Dela Cruz", text(R.id.autotvEmployeeName));
        // A FOR_APPROVAL record opens read-only: justification disabled and no submit button,
        // leaving button3 to cancel it.
        assertFalse(activity.findViewById(R.id.etMeritJustification).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.button2).getVisibility());

        activity.findViewById(R.id.button3).performClick();
        yes();
        pump(() -> shown() instanceof Recommendations
                && "CANCELLED".equals(server.find("meritrequests", "id", "3").get("statusCode").getAsString()));
        // The collection still holds 5 requests, so cancelling changed the record instead of
        // removing it.
        assertEquals(5, server.list("meritrequests").size());

        // The list still has two rows after the cancel, so the cancelled request stays listed.
        pump(() -> rows(R.id.recvCommendList) == 2);
        activity.findViewById(R.id.button1).performClick();
        pump(() -> shown() instanceof CommendEmployee);
        // A new form started from the list has no status line and no employee.
        assertEquals(View.GONE, activity.findViewById(R.id.tvStatus).getVisibility());
        assertEquals("", text(R.id.autotvEmployeeName));
    }

    // ---- helpers ----

    /** Signs in and waits for the employee list that MainActivity stores (the commend form reads it). */
    private void signInWithEmployees() {
        activity = signIn("msantos", "Smart@456");
        pump(() -> EmployeesDb.getInstance(activity).getAllData().size() == 4);
    }

    /** Opens an empty commend form as the request menu does. */
    private void showNewCommend() {
        CommendEmployee commend = new CommendEmployee();
        Bundle args = new Bundle();
        args.putInt("KEY_ADD_REQUEST", 0);
        commend.setArguments(args);
        show(commend);
    }

    private void open(Fragment fragment) {
        // Does not wait for the employee store, which is enough for screens that do not read it.
        activity = signIn("msantos", "Smart@456");
        show(fragment);
    }

    /** Shows a screen in MainActivity's container the way BaseFragment.startNewFragment does. */
    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
        // commit() only schedules the transaction; settle lets it run before views are looked up
        // in the new screen.
        settle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String text(int id) {
        TextView v = activity.findViewById(id);
        // Gives null instead of throwing when the view is absent, so pump conditions can be
        // checked before the screen exists.
        return v == null ? null : v.getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private int rows(int id) {
        RecyclerView list = activity.findViewById(id);
        // -1 for a missing list or adapter never equals an expected count, so a row-count
        // condition stays false until the list has loaded.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private boolean listShows(int id, String text) {
        RecyclerView list = activity.findViewById(id);
        return list != null && row(list, text) != null;
    }

    /** The row of a list that shows the text (scrolled into view), or null. */
    private static View row(RecyclerView list, String text) {
        // The adapter is read again on each step, so a list without an adapter gives null at once.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling runs the layout pass that the scroll asked for; without it,
            // findViewByPosition can give null for a row that was off screen.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            ArrayList<View> found = new ArrayList<>();
            if (row != null) {
                // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case, so
                // "30 Points" finds a row whose text includes it.
                row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            if (!found.isEmpty()) {
                return row;
            }
        }
        return null;
    }

    private static int statusColour(View row) {
        // Throws ClassCastException if the status icon's background is not a GradientDrawable.
        return ((GradientDrawable) row.findViewById(R.id.ivCommendStatus).getBackground()).getColor().getDefaultColor();
    }

    /** Taps a catalog item and returns the redeem dialog's view. */
    private View openItem(String name) {
        // row gives null for a name that is not listed, so this call then throws.
        row((RecyclerView) activity.findViewById(R.id.recvCatalogList), name).performClick();
        settle();
        // The redeem dialog is found only if the catalog shows it under RewardsCatalog's TAG.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RewardsCatalog.Companion.getTAG());
        assertNotNull(dialog);
        assertEquals(name, text(dialog.getView(), R.id.tvCatalogDlgName));
        return dialog.getView();
    }

    /** Opens the award type list and picks the award once the types have come. */
    private void chooseAward(String name) {
        // The whole pick is retried inside pump because the award types load from the server; a
        // try that fails dismisses its dialog, so the next click opens a fresh one and
        // getLatestDialog returns it.
        pump(() -> {
            activity.findViewById(R.id.etMeritName).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // The award picker is a support AlertDialog, unlike the android.app.AlertDialog that
            // yes() answers.
            ListView items = ((android.support.v7.app.AlertDialog) d).getListView();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                // equals on getItem means the adapter's items must be the award names as strings.
                if (name.equals(items.getAdapter().getItem(i))) {
                    items.performItemClick(null, i, i);
                    return true;
                }
            }
            d.dismiss();
            return false;
        });
        settle();
        assertEquals(name, text(R.id.etMeritName));
    }

    /** Answers Yes in the confirmation dialog. */
    private void yes() {
        // Assumes the newest framework AlertDialog is the confirmation that the last tap raised.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Pulls the swipe-refresh of the screen. */
    private void refresh() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // The listener is read from a private field because SwipeRefreshLayout gives no public way
        // to fire it, and setRefreshing does not call it; if the field is renamed this throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private JsonObject last(String collection) {
        return server.list(collection).get(server.list(collection).size() - 1).getAsJsonObject();
    }
}
