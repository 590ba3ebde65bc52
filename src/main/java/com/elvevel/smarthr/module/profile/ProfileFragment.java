/*
 * Builds the profile tab for the signed-in user: it shows photo, name, email and leave credits
 * read from the inherited userPreference, shows or hides menu sections by role and access flags,
 * and routes every menu tap through one onClick switch to a fragment. onCreateView only binds the
 * view fields. onViewCreated, which runs after it, applies visibility, attaches listeners and
 * fills in data, so it needs those fields already set. A local broadcast receiver, active between
 * onStart and onStop, refreshes the leave credits. The fingerprint settings row takes its state
 * from FingerprintSupportManager callbacks, and that check runs again after a permission result
 * with request code 1.
 */
package com.elvevel.smarthr.module.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;
import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.FcmAppServer;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.LoginActivity;
import com.elvevel.smarthr.module.announcement.AnnouncementList;
import com.elvevel.smarthr.module.authentication.FingerprintAuthErrorDialogs;
import com.elvevel.smarthr.module.authentication.FingerprintSupportManager;
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationListModule;
import com.elvevel.smarthr.module.bankecr.payperiodlist.PayPeriodListModule;
import com.elvevel.smarthr.module.coe.employee_coe.EmployeeCoeList;
import com.elvevel.smarthr.module.coe.my_coe.MyCoeList;
import com.elvevel.smarthr.module.employeememo.EmployeeMemoList;
import com.elvevel.smarthr.module.leave.LeaveList;
import com.elvevel.smarthr.module.memo.MemoList;
import com.elvevel.smarthr.module.myteam.MyTeamViewModel;
import com.elvevel.smarthr.module.myteam.empattendance.TeamAttendanceList;
import com.elvevel.smarthr.module.myteam.emplist.TeamList;
import com.elvevel.smarthr.module.myteam.team_leave.TeamLeaveList;
import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBList;
import com.elvevel.smarthr.module.myteam.team_overtime.TeamOTList;
import com.elvevel.smarthr.module.myteam.team_undertime.TeamUTList;
import com.elvevel.smarthr.module.official_business.OBList;
import com.elvevel.smarthr.module.overtime.OTList;
import com.elvevel.smarthr.module.payslip.Payslip;
import com.elvevel.smarthr.module.reservation.ReservationList;
import com.elvevel.smarthr.module.rewards.MyPoints;
import com.elvevel.smarthr.module.rewards.Recommendations;
import com.elvevel.smarthr.module.rewards.RewardsCatalog;
import com.elvevel.smarthr.module.undertime.UTList;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements View.OnClickListener so the fragment itself is the one listener for every menu row,
 * and onClick tells the rows apart by view id.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView imvPic;
    private TextView tvName;
    private TextView tvEmail;
    private TextView tvVL;
    private TextView tvSL;
    private LinearLayout llOB;
    private LinearLayout llLeave;
    private LinearLayout llOT;
    private LinearLayout llUT;
    private LinearLayout llRes;
    private MyTeamViewModel myTeamViewModel;


    /**
     * Label and container of the for-approval section, shown only when the user is an approver or
     * an immediate supervisor.
     */
    private TextView tvForApproval;
    private LinearLayout llForApproval;

    /**
     * These request rows open the same list fragments as the personal rows, but with a
     * for-approval flag set in their arguments.
     */
    private LinearLayout llReqOb;
    private LinearLayout llReqLeave;
    private LinearLayout llReqOt;
    private LinearLayout llReqRes;
    private LinearLayout llReqUt;
    private LinearLayout llReqTimeCorr;

    /**
     * My-team section, which uses the same approver-or-supervisor condition as the for-approval
     * section.
     */
    private TextView tvMyTeam;
    private LinearLayout llMyTeam;
    private LinearLayout llTeamAttendance;
    private LinearLayout llTeamLeave;
    private LinearLayout llTeamOb;
    private LinearLayout llTeamOT;
    private LinearLayout llTeamUT;
    private LinearLayout llTeamTimeCorrection;
    private LinearLayout llTeamList;
    /**
     * llTeamTimeCorrection and llTeamBio are always set to GONE and llTeamList to VISIBLE by
     * setImmediateSupervisorVisibility, whatever the user's role.
     */
    private LinearLayout llTeamBio;

    private LinearLayout llProfile;
    /**
     * Profile menu rows; each opens a detail fragment whose header text is passed in its
     * arguments.
     */
    private LinearLayout llProfileInfo;
    private LinearLayout llGovDetails;
    private LinearLayout llEmpDetails;
    private LinearLayout llTimeInOut;
    private LinearLayout llPayslip;
    private LinearLayout llAnnouncement;
    private LinearLayout llMemo;

    /**
     * Settings label, row and switch for fingerprint login. Whether they are visible and enabled
     * is decided only by the FingerprintSupportManager callbacks in setSettings.
     */
    private TextView tvSettingsLabel;
    private LinearLayout llEnableFingerprint;
    private SwitchButton swBtnEnableFingerprintMenu;

    private LinearLayout llSignOut;

    private LinearLayout llRewardsMyPoints;
    private LinearLayout llRewardsCatalog;
    /**
     * Shown only when userPreference.isAdmin() is true; the other two rewards rows have no
     * visibility rule here.
     */
    private LinearLayout llListOfAwards;

    /**
     * Admin section: the label and container appear if any one of three payroll or memo access
     * flags is set, and each row inside has its own flag.
     */
    private TextView tvAdminLabel;
    private LinearLayout llAdmin;
    private LinearLayout llPayrollPeriod;
    private LinearLayout llBankEcr;
    private LinearLayout llEmployeeMemo;
    private LinearLayout llEmployeeCoe;
    private LinearLayout llMyCoe;



    public static final String TAG = "ProfileFragment";

    public ProfileFragment() {
        // Required empty public constructor
    }


    /**
     * Reacts only to intents whose extras contain the update-leave-credits key. Only the key's
     * presence matters; its value is never read. The action filter is supplied when the receiver
     * is registered in onStart.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("SMART_HR_APP_BROADCAST_UPDATE_LEAVE_CREDITS")) {
                setLeaveCredits();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Unregisters the receiver that onStart registered. Keeping the pair symmetric means
     * broadcasts only reach setLeaveCredits while the fragment is started and its views exist.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Registers the receiver for the "SMART_HR_APP_BROADCAST" action on the local broadcast
     * manager, so only broadcasts from inside this app can reach it.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                (broadcastReceiver),
                new IntentFilter("SMART_HR_APP_BROADCAST")
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only inflates the layout and binds fields. If an id were missing from fragment_profile,
     * findViewById would return null and the first call on that field in onViewCreated would
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);





        // ------MAIN LAYOUTS-----------------
        imvPic = view.findViewById(R.id.imvPic);
        tvName = view.findViewById(R.id.tvName);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvVL = view.findViewById(R.id.tvVL);
        tvSL = view.findViewById(R.id.tvSL);
        llOB = view.findViewById(R.id.llOB);
        llLeave = view.findViewById(R.id.llLeave);
        llOT = view.findViewById(R.id.llOT);
        llUT = view.findViewById(R.id.llUT);
        llRes = view.findViewById(R.id.llRes);


        // ---REQUESTS LAYOUTS----------------

        tvForApproval = view.findViewById(R.id.tvForApproval);
        llForApproval = view.findViewById(R.id.llForApproval);
        llReqOb = view.findViewById(R.id.llReqOb);
        llReqLeave = view.findViewById(R.id.llReqLeave);
        llReqOt = view.findViewById(R.id.llReqOt);
        llReqUt = view.findViewById(R.id.llReqUt);
        llReqRes = view.findViewById(R.id.llReqRes);
        llReqTimeCorr = view.findViewById(R.id.llReqTimeCorr);


        // ---MY TEAM LAYOUTS
        tvMyTeam = view.findViewById(R.id.tvMyTeam);
        llMyTeam = view.findViewById(R.id.llMyTeam);
        llTeamAttendance = view.findViewById(R.id.llTeamAttendance);
        llTeamLeave = view.findViewById(R.id.llTeamLeave);
        llTeamOb = view.findViewById(R.id.llTeamOfficialBusiness);
        llTeamOT = view.findViewById(R.id.llTeamOvertime);
        llTeamUT = view.findViewById(R.id.llTeamUnderTime);
        llTeamTimeCorrection = view.findViewById(R.id.llTeamTimeCorrection);
        llTeamList = view.findViewById(R.id.llTeam);
        llTeamBio = view.findViewById(R.id.llTeamBiometrics);


        // -----PROFILE MENU (BELOW THIS) ----------
        llProfileInfo = view.findViewById(R.id.llProfileInfo);
        llGovDetails = view.findViewById(R.id.llGovDetails);
        llEmpDetails = view.findViewById(R.id.llEmpDetails);

        llPayslip = view.findViewById(R.id.llPayslip);
        llAnnouncement = view.findViewById(R.id.llAnnouncement);
        llMemo = view.findViewById(R.id.llMemo);
        tvSettingsLabel = view.findViewById(R.id.tvSettingsLabelMenu);
        llEnableFingerprint = view.findViewById(R.id.llEnableFingerprint);
        swBtnEnableFingerprintMenu = view.findViewById(R.id.swBtnEnableFingerprintMenu);

        llSignOut = view.findViewById(R.id.llSignOut);


        // -----REWARDS MENU----------

        llRewardsMyPoints = view.findViewById(R.id.llRewardsMyPoints);
        llRewardsCatalog = view.findViewById(R.id.llRewardsCatalog);
        llListOfAwards = view.findViewById(R.id.llListOfAwards);

        // -----ADMIN MENU----------
        tvAdminLabel = view.findViewById(R.id.tvAdminLabel);
        llAdmin = view.findViewById(R.id.llAdmin);
        llPayrollPeriod = view.findViewById(R.id.llPayrollPeriod);
        llBankEcr = view.findViewById(R.id.llBankEcr);
        llEmployeeMemo = view.findViewById(R.id.llEmployeeMemo);
        llEmployeeCoe = view.findViewById(R.id.llEmployeeCoe);
        llMyCoe=view.findViewById(R.id.llMyCoe);





        return view;
    }

    /**
     * Runs after onCreateView has bound every field. Visibility is applied first, then click
     * listeners, then profile data, leave credits and the fingerprint check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setAdminVisibility(userPreference.isAdmin());
        // Approver and immediate supervisor share one condition, so the for-approval and my-team
        // sections always appear or hide together.
        setApproverVisiblity(userPreference.isApprover() || userPreference.isImmediateSupervisor());
        setImmediateSupervisorVisibility(userPreference.isApprover() || userPreference.isImmediateSupervisor());
        // The admin container shows if the user has payroll approval, payroll view or memo
        // creation access. Rows inside are hidden one by one below, except llPayrollPeriod, which
        // has no setter and so shows whenever the container does.
        setAdminControlsVisibility(userPreference.hasApprovalPayrollAccess() || userPreference.hasViewPayrollAccess() || userPreference.hasCreateMemoAccess());
        Log.d("TEST","HAS APPROVAL PAYROLL ACCESS ---> " + userPreference.hasApprovalPayrollAccess());
        Log.d("TEST","HAS CREATE MEMO ACCESS ---> " + userPreference.hasCreateMemoAccess());
        // Only the view-payroll flag controls the bank ECR row; the approval-payroll flag affects
        // only the container.
        setPayrollAccess(userPreference.hasViewPayrollAccess());
        setEmployeeMemoAccess(userPreference.hasCreateMemoAccess());
        setHrCoeAccess(userPreference.hasCreateCoeHrAccess());
        Log.d("TEST","HR COE ACCESS -----> " + userPreference.hasCreateCoeHrAccess());
        setRegEmpCoeAccess(userPreference.hasCreateCoeRegEmpAccess());
        Log.d("TEST","REG EMP COE ACCESS -----> " + userPreference.hasCreateCoeRegEmpAccess());

        // Admin and COE rows are wired even when hidden, since visibility alone decides whether
        // they can be tapped.
        llPayrollPeriod.setOnClickListener(this);
        llBankEcr.setOnClickListener(this);
        llEmployeeMemo.setOnClickListener(this);
        llEmployeeCoe.setOnClickListener(this);

        llMyCoe.setOnClickListener(this);


        llOB.setOnClickListener(this);
        llLeave.setOnClickListener(this);
        llOT.setOnClickListener(this);
        llRes.setOnClickListener(this);
        llUT.setOnClickListener(this);

        llReqOb.setOnClickListener(this);
        llReqLeave.setOnClickListener(this);
        llReqOt.setOnClickListener(this);
        llReqUt.setOnClickListener(this);
        llReqRes.setOnClickListener(this);

        llTeamLeave.setOnClickListener(this);
        llTeamOb.setOnClickListener(this);
        llTeamOT.setOnClickListener(this);
        llTeamUT.setOnClickListener(this);
        llReqTimeCorr.setOnClickListener(this);

        llProfileInfo.setOnClickListener(this);
        llGovDetails.setOnClickListener(this);
        llEmpDetails.setOnClickListener(this);
        llPayslip.setOnClickListener(this);
        llAnnouncement.setOnClickListener(this);
        llMemo.setOnClickListener(this);

        llTeamList.setOnClickListener(this);
        llTeamAttendance.setOnClickListener(this);

        llRewardsMyPoints.setOnClickListener(this);
        llRewardsCatalog.setOnClickListener(this);
        llListOfAwards.setOnClickListener(this);
        llSignOut.setOnClickListener(this);


        // Loads the photo only for a non-empty URL; otherwise imvPic keeps the layout's default
        // image. Picasso shows the placeholder while loading, the same drawable if loading fails,
        // and fit() scales the image to the view's measured size.
        if (!userPreference.getImageUrl().isEmpty()) {
            Picasso.with(mContext)
                    .load(userPreference.getImageUrl())
                    .fit()
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imvPic);
        }

        // Joins first and last name with one space, e.g. "Ana" and "Cruz" give "Ana Cruz".
        tvName.setText(userPreference.getFirst_name() + " " + userPreference.getLast_name());
        tvEmail.setText(userPreference.getEmail());

        // The same method the broadcast receiver calls, so the first display and later refreshes
        // format credits the same way.
        setLeaveCredits();
        setSettings();

    }

    /**
     * Builds a FingerprintSupportManager with one callback per outcome, then verifyIfSupported
     * triggers the check. No hardware or not supported hides the label and row. Not permitted, no
     * enrolled fingerprint or an unsecured phone shows the row with the switch unchecked and
     * disabled, and a tap on the row opens the matching dialog. Supported enables the switch and
     * binds it to the stored preference. onRequestPermissionsResult calls this again, so each
     * callback must fully reset the state an earlier outcome left behind.
     */
    private void setSettings() {

        // No-op callback passed to the error dialogs. Kotlin's Function0<Unit> only needs
        // something to invoke, and returning null is accepted from Java.
        final Function0 dismissDialog = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        };


        FingerprintSupportManager fpManager = new FingerprintSupportManager(mContext, new FingerprintSupportManager.OnCheckFingerprintSupportListener() {
            @Override
            public void onSupported() {
                tvSettingsLabel.setVisibility(View.VISIBLE);
                llEnableFingerprint.setVisibility(View.VISIBLE);

                // Enabled again when the check reruns after the permission was granted.
                swBtnEnableFingerprintMenu.setEnabled(true);
                // Clears a row click listener left by an earlier not-permitted, not-enrolled or
                // not-secured outcome, so tapping the row no longer opens an error dialog once
                // fingerprint is supported.
                llEnableFingerprint.setOnClickListener(null);
                // Applies the stored preference before this call's change listener is attached.
                // After that, each toggle is written straight back through setFingerprintEnabled.
                swBtnEnableFingerprintMenu.setChecked(userPreference.isFingerprintEnabled());

                swBtnEnableFingerprintMenu.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        userPreference.setFingerprintEnabled(isChecked);
                    }
                });
            }

            @Override
            public void onNotSupported() {
                tvSettingsLabel.setVisibility(View.GONE);
                llEnableFingerprint.setVisibility(View.GONE);
            }

            @Override
            public void onNotPermitted() {
                // Keeps the row visible but disabled, so the user can tap it to see the permission
                // request instead of a silently missing option.
                tvSettingsLabel.setVisibility(View.VISIBLE);
                llEnableFingerprint.setVisibility(View.VISIBLE);
                swBtnEnableFingerprintMenu.setChecked(false);
                swBtnEnableFingerprintMenu.setEnabled(false);

                llEnableFingerprint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new dialog helper bound to the fragment's context and
                        // passes the no-op dismiss callback.
                        new FingerprintAuthErrorDialogs(mContext).requestPermission(dismissDialog);
                    }
                });
            }

            @Override
            public void onNoAvailableHardware() {
                tvSettingsLabel.setVisibility(View.GONE);
                llEnableFingerprint.setVisibility(View.GONE);
            }

            @Override
            public void onNoEnrolledFingerprint() {
                // Same disabled state as the not-permitted case; only the dialog the row opens
                // differs.
                tvSettingsLabel.setVisibility(View.VISIBLE);
                llEnableFingerprint.setVisibility(View.VISIBLE);
                swBtnEnableFingerprintMenu.setChecked(false);
                swBtnEnableFingerprintMenu.setEnabled(false);

                llEnableFingerprint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FingerprintAuthErrorDialogs(mContext).showNoEnrolledFingerprint(dismissDialog);
                    }
                });
            }

            @Override
            public void onPhoneNotSecured() {
                // A phone without a lock screen also gets the disabled switch, and the row tap
                // opens the lock-screen setup dialog.
                tvSettingsLabel.setVisibility(View.VISIBLE);
                llEnableFingerprint.setVisibility(View.VISIBLE);
                swBtnEnableFingerprintMenu.setChecked(false);
                swBtnEnableFingerprintMenu.setEnabled(false);

                llEnableFingerprint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FingerprintAuthErrorDialogs(mContext).showSetupLockScreen(dismissDialog);
                    }
                });
            }
        });
        fpManager.verifyIfSupported();

    }

    /**
     * Reads both totals from userPreference each time it runs, so a refresh shows whatever was
     * stored when the broadcast arrived.
     */
    private void setLeaveCredits() {
        tvVL.setText(removeNegativeCredits(userPreference.getTotalVL()));
        tvSL.setText(removeNegativeCredits(userPreference.getTotalSL()));
    }

    /**
     * Parses the credit as a Double and clamps negatives to "0". Text that cannot be parsed also
     * gives "0", after its stack trace is printed. Valid values come back through
     * String.valueOf(Double), so "5" becomes "5.0" and "2.25" stays "2.25", while "-1.5" and "abc"
     * both give the plain "0".
     */
    private String removeNegativeCredits(String leaveCredit) {
        String result = "0";
        try {
            Double leaveCredits = Double.valueOf(leaveCredit);
            result = leaveCredits < 0 ? "0" : String.valueOf(leaveCredits);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The admin flag controls only the list-of-awards row; the admin section uses the separate
     * access flags in onViewCreated.
     */
    private void setAdminVisibility(boolean isAdmin) {
        llListOfAwards.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    private void setApproverVisiblity(boolean isApprover) {
        tvForApproval.setVisibility(isApprover ? View.VISIBLE : View.GONE);
        llForApproval.setVisibility(isApprover ? View.VISIBLE : View.GONE);
    }

    /**
     * The parameter drives only the section label and container. The three row visibilities after
     * it are fixed, whatever the flag.
     */
    private void setImmediateSupervisorVisibility(boolean isImediateSupervisor) {
        tvMyTeam.setVisibility(isImediateSupervisor ? View.VISIBLE : View.GONE);
        llMyTeam.setVisibility(isImediateSupervisor ? View.VISIBLE : View.GONE);

        llTeamTimeCorrection.setVisibility(View.GONE);
        llTeamList.setVisibility(View.VISIBLE);
        llTeamBio.setVisibility(View.GONE);
    }

    private void setPayrollAccess(boolean hasAccess) {
        llBankEcr.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
    }

    private void setEmployeeMemoAccess(boolean hasAccess) {
        llEmployeeMemo.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
    }

    /**
     * Visible only with HR-side COE creation access.
     */
    private void setHrCoeAccess(boolean hasAccess) { llEmployeeCoe.setVisibility(hasAccess ? View.VISIBLE : View.GONE); }

    /**
     * Visible only with regular-employee COE creation access; the two COE flags are independent,
     * so either row can show without the other.
     */
    private void setRegEmpCoeAccess(boolean hasAccess) { llMyCoe.setVisibility(hasAccess ? View.VISIBLE : View.GONE); }

    /**
     * Sets the label and container to the same visibility, so the heading never shows without its
     * rows.
     */
    private void setAdminControlsVisibility(boolean isVisible) {
        tvAdminLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        llAdmin.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes one Bundle per tap and picks the destination by view id. Most cases store a header
     * string under key_header; approval lists add key_for_approval set to true, and team OB and OT
     * also add key_my_team. Payslip, announcements, rewards, payroll period and bank ECR start
     * with no arguments. An id with no case matches nothing, so the tap does nothing.
     */
    @Override
    public void onClick(View v) {

        Bundle args = new Bundle();
        // Declared outside the switch so each case can assign it inside its own brace block; cases
        // that need no arguments skip it.
        BaseFragment fragment;

        switch (v.getId()) {
            case R.id.llOB: {
                fragment = new OBList();
                args.putString(getString(R.string.key_header), getString(R.string.official_business));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llLeave: {
                fragment = new LeaveList();
                args.putString(getString(R.string.key_header), getString(R.string.leaves));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llOT: {
                fragment = new OTList();
                args.putString(getString(R.string.key_header), getString(R.string.overtime));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llUT: {
                fragment = new UTList();
                args.putString(getString(R.string.key_header), getString(R.string.undertime));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llRes: {
                fragment = new ReservationList();
                args.putString(getString(R.string.key_header), getString(R.string.reservation));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            // Same fragment classes as the personal rows above; only the header text and the
            // for-approval flag differ.
            case R.id.llReqOb: {
                fragment = new OBList();
                args.putString(getString(R.string.key_header), getString(R.string.official_business_request));
                args.putBoolean(getString(R.string.key_for_approval), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llReqLeave: {
                fragment = new LeaveList();
                args.putString(getString(R.string.key_header), getString(R.string.leave_request));
                args.putBoolean(getString(R.string.key_for_approval), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llReqOt: {
                fragment = new OTList();
                args.putString(getString(R.string.key_header), getString(R.string.overtime_request));
                args.putBoolean(getString(R.string.key_for_approval), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llReqUt: {
                fragment = new UTList();
                args.putString(getString(R.string.key_header), getString(R.string.under_time_request));
                args.putBoolean(getString(R.string.key_for_approval), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llReqRes: {
                fragment = new ReservationList();
                args.putString(getString(R.string.key_header), getString(R.string.reservation_request));
                args.putBoolean(getString(R.string.key_for_approval), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llTeam: {
                fragment = new TeamList();
                args.putString(getString(R.string.key_header), getString(R.string.team));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llTeamAttendance: {
                fragment = new TeamAttendanceList();
                args.putString(getString(R.string.key_header), getString(R.string.employee_attendance));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            // Team leave and team undertime set key_for_approval but not key_my_team, while team
            // OB and team overtime set both.
            case R.id.llTeamLeave: {
                fragment = new TeamLeaveList();
                args.putString(getString(R.string.key_header), getString(R.string.leave));
                args.putBoolean(getString(R.string.key_for_approval), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llTeamOfficialBusiness: {
                fragment = new TeamOBList();
                args.putString(getString(R.string.key_header), getString(R.string.official_business));
                args.putBoolean(getString(R.string.key_for_approval), true);
                args.putBoolean(getString(R.string.key_my_team), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llTeamOvertime: {
                fragment = new TeamOTList();
                args.putString(getString(R.string.key_header), getString(R.string.overtime));
                args.putBoolean(getString(R.string.key_for_approval), true);
                args.putBoolean(getString(R.string.key_my_team), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llTeamUnderTime: {
                fragment = new TeamUTList();
                args.putString(getString(R.string.key_header), getString(R.string.undertime));
                args.putBoolean(getString(R.string.key_for_approval), true);
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llProfileInfo: {
                fragment = new ProfileInfo();
                args.putString(getString(R.string.key_header), getString(R.string.profile_information));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llGovDetails: {
                fragment = new GovDetails();
                args.putString(getString(R.string.key_header), getString(R.string.government_details));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llEmpDetails: {
                fragment = new EmpDetails();
                args.putString(getString(R.string.key_header), getString(R.string.employment_details));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llPayslip: {
                startNewFragment(new Payslip());
            }
            break;

            case R.id.llAnnouncement: {
                startNewFragment(new AnnouncementList());
            }
            break;

            case R.id.llMemo: {
                fragment = new MemoList();
                args.putString(getString(R.string.key_header), getString(R.string.memo));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            // Signing out goes through a confirmation dialog, not a direct logout.
            case R.id.llSignOut: {
                doLogOut();
            }
            break;

            case R.id.llListOfAwards: {

                // Rewards screens are built through their Kotlin companion newInstance factories
                // rather than constructors, and receive no header argument from here.
                startNewFragment(Recommendations.Companion.newInstance());
            }
            break;

            case R.id.llRewardsMyPoints: {

                startNewFragment(MyPoints.Companion.newInstance());
            }
            break;

            case R.id.llRewardsCatalog: {

                startNewFragment(RewardsCatalog.Companion.newInstance());
            }
            break;

            case R.id.llPayrollPeriod: {
                // Shows whenever the admin container is visible, since no individual flag hides
                // this row.
                startNewFragment(new PayPeriodListModule());
            }
            break;

            case R.id.llBankEcr: {
                startNewFragment(new EmpCompensationListModule());
            }
            break;

            case R.id.llEmployeeMemo: {

                fragment = new EmployeeMemoList();
                args.putString(getString(R.string.key_header), getString(R.string.employee_memo));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;


            case R.id.llEmployeeCoe: {

                fragment = new EmployeeCoeList();
                args.putString(getString(R.string.key_header), getString(R.string.employee_coe));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;

            case R.id.llMyCoe:{

                fragment = new MyCoeList();
                args.putString(getString(R.string.key_header), getString(R.string.my_coe));
                fragment.setArguments(args);
                startNewFragment(fragment);
            }
            break;
        }
    }

    /**
     * Builds a Yes/No confirmation. Yes first calls FcmAppServer's token upsert with the flag
     * true, then switches to the login screen. No has a null listener, so it only closes the
     * dialog.
     */
    private void doLogOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FcmAppServer.getInstance().upsertTokenToFcmAppServer(mContext,true);
                startLoginActivity();
            }
        });

        builder.setNegativeButton("No", null);
        builder.setMessage("Do you want to log out?");
        builder.setTitle(getString(R.string.app_name));
        builder.show();

    }

    /**
     * Reads the username into the intent before userPreference.clear(), because clearing first
     * would lose it. Finishing the host activity keeps Back from returning to the profile of a
     * signed-out user.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra(getString(R.string.user_pref_key_user_name), userPreference.getUsername());
        userPreference.clear();
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Handles only request code 1. A cancelled request gives empty result arrays, which match
     * neither branch and leave the row unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {


                    // Denied: repeats the disabled state from onNotPermitted, so the row again
                    // offers the permission dialog on tap.
                    tvSettingsLabel.setVisibility(View.VISIBLE);
                    llEnableFingerprint.setVisibility(View.VISIBLE);
                    swBtnEnableFingerprintMenu.setChecked(false);
                    swBtnEnableFingerprintMenu.setEnabled(false);

                    llEnableFingerprint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The lambda returns Unit.INSTANCE, a no-op callback like
                            // dismissDialog in setSettings.
                            new FingerprintAuthErrorDialogs(mContext).requestPermission(() -> Unit.INSTANCE);
                        }
                    });

                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Granted: runs the whole support check again. If it reaches onSupported, the
                    // switch is re-enabled and the row's error click listener is removed.
                    setSettings();


                }
            }
        }
    }
}
