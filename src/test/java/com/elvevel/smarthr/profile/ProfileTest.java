/*
 * Drives the signed-in main screen through the profile tab under Robolectric and checks it against
 * the data of the server from ServerTestBase. Each test signs in as a seeded user and opens the
 * profile hub through openProfile. It then either reads views in place or clicks a row and
 * inspects the fragment placed in R.id.container. openRow and texts turn a screen's list into the
 * strings shown on it. A test that leaves a screen goes back and settles before opening the hub
 * again. The fingerprint test sets the shadowed fingerprint, keyguard and permission state before
 * it opens the hub.
 */
package com.elvevel.smarthr.profile;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.LoginActivity;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.UserPreference;
import com.elvevel.smarthr.module.announcement.AnnouncementList;
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationListModule;
import com.elvevel.smarthr.module.bankecr.payperiodlist.PayPeriodListModule;
import com.elvevel.smarthr.module.coe.employee_coe.EmployeeCoeList;
import com.elvevel.smarthr.module.coe.my_coe.MyCoeList;
import com.elvevel.smarthr.module.employeememo.EmployeeMemoList;
import com.elvevel.smarthr.module.leave.LeaveList;
import com.elvevel.smarthr.module.memo.MemoList;
import com.elvevel.smarthr.module.myteam.empattendance.TeamAttendanceList;
import com.elvevel.smarthr.module.myteam.emplist.TeamList;
import com.elvevel.smarthr.module.myteam.team_leave.TeamLeaveList;
import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBList;
import com.elvevel.smarthr.module.myteam.team_overtime.TeamOTList;
import com.elvevel.smarthr.module.myteam.team_undertime.TeamUTList;
import com.elvevel.smarthr.module.official_business.OBList;
import com.elvevel.smarthr.module.overtime.OTList;
import com.elvevel.smarthr.module.payslip.Payslip;
import com.elvevel.smarthr.module.profile.EmpDetails;
import com.elvevel.smarthr.module.profile.GovDetails;
import com.elvevel.smarthr.module.profile.ProfileFragment;
import com.elvevel.smarthr.module.profile.ProfileInfo;
import com.elvevel.smarthr.module.request.RequestDialog;
import com.elvevel.smarthr.module.request.RequestLeave;
import com.elvevel.smarthr.module.reservation.ReservationList;
import com.elvevel.smarthr.module.rewards.MyPoints;
import com.elvevel.smarthr.module.rewards.Recommendations;
import com.elvevel.smarthr.module.rewards.RewardsCatalog;
import com.elvevel.smarthr.module.undertime.UTList;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile hub, own profile, fingerprint switch, sign-out and the request menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTestBase {

    /**
     * Returns the fragment now in the main container; every caller reads it only after settle(),
     * following the click that changed the screen.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks the profile tab on every call rather than reusing an earlier hub, so the view is
     * current after back navigation; the cast throws ClassCastException if the container holds
     * anything else.
     */
    private ProfileFragment openProfile(MainActivity main) {
        main.findViewById(R.id.tabProfile).performClick();
        settle();
        return (ProfileFragment) shown(main);
    }

    /**
     * Depth-first walk that collects the text of every TextView in tree order, parents before
     * children; a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Uses the transformation method when one is set, so a masked field yields the
            // characters it displays rather than its stored text; the government ID check depends
            // on this.
            CharSequence shown = tv.getTransformationMethod() == null ? tv.getText()
                    : tv.getTransformationMethod().getTransformation(tv.getText(), tv);
            // Builds the String from charAt rather than toString(), so the result holds exactly
            // the characters the transformed sequence reports, with no styling.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < shown.length(); i++) {
                sb.append(shown.charAt(i));
            }
            out.add(sb.toString());
        }
        // Recurses into each child, so the nested layouts inside list rows are flattened in order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Opens a profile row's screen and returns what its list shows. */
    private List<String> openRow(MainActivity main, int row) {
        openProfile(main).getView().findViewById(row).performClick();
        settle();
        // Looks up R.id.list in the newly shown fragment, so every row passed here must open a
        // screen with a RecyclerView of that id.
        RecyclerView list = shown(main).getView().findViewById(R.id.list);
        // A RecyclerView creates its row views during layout, so without this manual pass texts
        // would find no rows; the 5000 pixel height leaves room for many of them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return texts(list);
    }

    @Test
    public void profileHubShowsTheUserAndOpensEveryRowsScreen() {
        // The expected name, email and 15.0 balance below are the seeded values for this account.
        MainActivity main = signIn("areyes", "Smart@789");
        View hub = openProfile(main).getView();
        assertEquals("Ana Reyes", ((TextView) hub.findViewById(R.id.tvName)).getText().toString());
        assertEquals("ana.reyes@elvevel.example", ((TextView) hub.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("15.0", ((TextView) hub.findViewById(R.id.tvVL)).getText().toString());

        // LinkedHashMap keeps the rows in insertion order, so a failure points at the first broken
        // row; several rows, such as the own and approver lists of leave, OB, OT, UT and
        // reservations, map to the same screen class.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.llLeave, LeaveList.class);
        rows.put(R.id.llOB, OBList.class);
        rows.put(R.id.llOT, OTList.class);
        rows.put(R.id.llUT, UTList.class);
        rows.put(R.id.llRes, ReservationList.class);
        rows.put(R.id.llReqLeave, LeaveList.class);
        rows.put(R.id.llReqOb, OBList.class);
        rows.put(R.id.llReqOt, OTList.class);
        rows.put(R.id.llReqUt, UTList.class);
        rows.put(R.id.llReqRes, ReservationList.class);
        rows.put(R.id.llTeam, TeamList.class);
        rows.put(R.id.llTeamAttendance, TeamAttendanceList.class);
        rows.put(R.id.llTeamLeave, TeamLeaveList.class);
        rows.put(R.id.llTeamOfficialBusiness, TeamOBList.class);
        rows.put(R.id.llTeamOvertime, TeamOTList.class);
        rows.put(R.id.llTeamUnderTime, TeamUTList.class);
        rows.put(R.id.llProfileInfo, ProfileInfo.class);
        rows.put(R.id.llGovDetails, GovDetails.class);
        rows.put(R.id.llEmpDetails, EmpDetails.class);
        rows.put(R.id.llPayslip, Payslip.class);
        rows.put(R.id.llAnnouncement, AnnouncementList.class);
        rows.put(R.id.llMemo, MemoList.class);
        rows.put(R.id.llMyCoe, MyCoeList.class);
        rows.put(R.id.llRewardsMyPoints, MyPoints.class);
        rows.put(R.id.llRewardsCatalog, RewardsCatalog.class);
        rows.put(R.id.llListOfAwards, Recommendations.class);
        rows.put(R.id.llPayrollPeriod, PayPeriodListModule.class);
        rows.put(R.id.llBankEcr, EmpCompensationListModule.class);
        rows.put(R.id.llEmployeeMemo, EmployeeMemoList.class);
        rows.put(R.id.llEmployeeCoe, EmployeeCoeList.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            // Reopens the hub for each row because the previous click replaced it, and the view
            // restored by goBack has to be looked up again.
            View view = openProfile(main).getView().findViewById(row.getKey());
            // The row's resource entry name is the failure message, so the assertion names which
            // row was hidden.
            assertTrue(main.getResources().getResourceEntryName(row.getKey()), view.isShown());
            view.performClick();
            settle();
            // Compares exact classes, so a subclass of the expected screen would fail.
            assertEquals(row.getValue(), shown(main).getClass());
            main.goBack();
            settle();
        }
        // rows with no screen behind them stay hidden
        View shown = openProfile(main).getView();
        // Each of these ids must exist in the hub layout; otherwise findViewById returns null and
        // the test throws instead of failing the assertion.
        for (int id : new int[]{R.id.llReqTimeCorr, R.id.llTeamTimeCorrection, R.id.llTeamBiometrics}) {
            assertFalse(main.getResources().getResourceEntryName(id), shown.findViewById(id).isShown());
        }
    }

    @Test
    public void profileHubHidesWhatTheUserMayNotUse() {
        // Signs in as the plain employee rather than the approver; the approval, team, awards and
        // admin sections must be hidden while llMyCoe stays visible.
        View hub = openProfile(signIn("jdelacruz", "Smart@123")).getView();
        for (int id : new int[]{R.id.llForApproval, R.id.llMyTeam, R.id.llListOfAwards, R.id.llAdmin}) {
            assertFalse(hub.getResources().getResourceEntryName(id), hub.findViewById(id).isShown());
        }
        assertTrue(hub.findViewById(R.id.llMyCoe).isShown());
    }

    @Test
    public void ownProfileShowsDetailsWithGovernmentIdsMasked() {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        List<String> info = openRow(main, R.id.llProfileInfo);
        // Exact cells are matched with contains on the list, while Makati is matched against the
        // joined string, so it may sit inside a longer text.
        assertTrue(info.toString(), info.contains("E-0001") && info.contains("Juan") && info.toString().contains("Makati"));
        main.goBack();
        settle();

        List<String> gov = openRow(main, R.id.llGovDetails);
        // TIN 123-456-001-000 without its separators, all but the last three masked
        assertTrue(gov.toString(), gov.contains("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022000"));
        // Also checks that the unmasked leading digits appear nowhere in the screen's text.
        assertFalse(gov.toString(), gov.toString().contains("123456"));
        main.goBack();
        settle();

        List<String> emp = openRow(main, R.id.llEmpDetails);
        assertTrue(emp.toString(), emp.contains("Software Engineer") && emp.contains("Maria Santos"));
    }

    @Test
    public void fingerprintSwitchAsksForThePermissionThenTurnsFingerprintLoginOnAndOff() {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        Application app = RuntimeEnvironment.getApplication();
        // The fingerprint manager's shadow comes from Shadow.extract, while the keyguard and
        // application use shadowOf; both return the Robolectric shadow to configure.
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // With hardware present, one enrolled fingerprint and a secure keyguard, the missing
        // permission is the only unmet condition left.
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Denies the permission before the hub opens, so the hub's first check sees it missing and
        // the switch starts disabled.
        shadowOf(app).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        View hub = openProfile(main).getView();
        SwitchButton sw = hub.findViewById(R.id.swBtnEnableFingerprintMenu);
        assertFalse(sw.isEnabled());

        // the row asks for the permission; the answer reaches the profile through the activity
        hub.findViewById(R.id.llEnableFingerprint).performClick();
        // Only checks that some permission was requested, not which one.
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        // Grants the permission on the shadow before delivering the result with request code 1, so
        // a recheck finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.USE_FINGERPRINT},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // the profile checked again: the switch works
        assertTrue(sw.isEnabled());
        // pump is given the expected preference state after each toggle instead of an immediate
        // assertion, so the write may complete later.
        sw.toggle();
        pump(() -> new UserPreference(main).isFingerprintEnabled());
        sw.toggle();
        pump(() -> !new UserPreference(main).isFingerprintEnabled());
    }

    @Test
    public void signOutSendsTheEmptyTokenAndOpensLoginWithTheUsername() {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        openProfile(main).getView().findViewById(R.id.llSignOut).performClick();
        // The sign-out row only opens a confirmation dialog; its positive button carries out the
        // sign-out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        LoginActivity login = next(main, LoginActivity.class);
        // next yields the LoginActivity started from main; its username field must hold the
        // account just signed out.
        assertEquals("jdelacruz", ((TextView) login.findViewById(R.id.etUsername)).getText().toString());
        assertFalse(new UserPreference(login).isLoggedIn());
        // Reads the stored token record of E-0001 on the test server; pump lets the emptied token
        // arrive after the screen has changed.
        JsonObject token = server.where("tokens", "emp_id", "E-0001").get(0);
        pump(() -> token.get("token").getAsString().isEmpty());
    }

    @Test
    public void requestMenuOpensTheFormsTheUserMayFile() {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        main.findViewById(R.id.tabRequest).performClick();
        settle();
        // The request tab shows a DialogFragment tagged dialog instead of replacing the container.
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(menu instanceof RequestDialog);
        // commending is for admins only
        assertEquals(View.GONE, menu.getView().findViewById(R.id.tvCommend).getVisibility());
        // Choosing leave puts RequestLeave into the container, checked after settle.
        menu.getView().findViewById(R.id.tvLeave).performClick();
        settle();
        assertTrue(shown(main) instanceof RequestLeave);
    }
}
