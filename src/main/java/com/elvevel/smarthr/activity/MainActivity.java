/*
 * Hosts the tab bar and the shared container, and serves as MainActivityListener for the fragments
 * placed in it: tab switching, back navigation, dialogs, and the fetches screens trigger for more
 * pages. On creation it starts four independent requests: employees, leave credits, and page 1 of
 * both attendance and announcements. List results go to DbService as an intent carrying an action,
 * a parcelable list and, for paged lists, a load-more flag; credits go straight into
 * UserPreference. The unseen-notification badge is refreshed on every resume and on each local
 * "notification_received" broadcast; the receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.elvevel.smarthr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elvevel.smarthr.BaseDialogFragment;
import com.elvevel.smarthr.MainActivityListener;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.GetUnseenNotif;
import com.elvevel.smarthr.data.ServiceGenerator;
import com.elvevel.smarthr.data.SmartHrApiFcm;
import com.elvevel.smarthr.data.UserPreference;
import com.elvevel.smarthr.model.GetEmployees;
import com.elvevel.smarthr.model.GetLeaveCredits;
import com.elvevel.smarthr.module.announcement.GetAnnouncementResult;
import com.elvevel.smarthr.module.main.AttendanceFragment;
import com.elvevel.smarthr.module.main.GetAttendance;
import com.elvevel.smarthr.module.request.RequestDialog;
import com.elvevel.smarthr.module.main.Home;
import com.elvevel.smarthr.module.notification.NotifFragment;
import com.elvevel.smarthr.module.profile.ProfileFragment;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the tabs at the bottom and R.id.container above them, where every screen of
 * the app is shown. It fetches the lists that several screens share and hands each page to
 * DbService, which stores it and broadcasts so that the screens reload.
 */
public class MainActivity extends AppCompatActivity implements MainActivityListener {

    /** Raised by a form that filed a request; the list screens reload and lower it on resume. */
    public static boolean FLAG_UPDATE_LIST = false;

    /**
     * Rows per page for attendance and announcement requests; onCreate asks for page 1.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Position in this array is the tab index that selectTab switches on, so reordering it changes
     * which screen each view opens and which view gets highlighted.
     */
    private static final int[] TABS = {R.id.tabHome, R.id.tabAttendance, R.id.tabRequest, R.id.tabNotif, R.id.tabProfile};

    private UserPreference userPreference;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userPreference = new UserPreference(this);
        apiService = ServiceGenerator.createService(ApiService.class);

        // The index is copied into a final local because the anonymous listener needs a final
        // value to capture.
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }

        // Only a fresh start opens Home; after recreation the fragment manager restores the screen
        // that was showing, and calling selectTab here would replace it.
        if (savedInstanceState == null) {
            selectTab(0);
        }
        // These requests run on every creation, including after recreation, and none waits for
        // another's result.
        getEmployees();
        getLeaveCredits();
        getAttendance(false, 1);
        getAnnouncements(false, 1);
        // The action string has to match what the sender broadcasts, or the badge never refreshes
        // on push.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notification_received"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume covers returning from other activities as well as first start, so the badge is
        // refreshed each time the screen becomes visible.
        getUnseenNotifCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    /** A push message was stored: count again, and reload the credits a leave notice may change. */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to false, so a broadcast without this extra only refreshes the count.
            if (intent.getBooleanExtra("KEY_UPDATE_LEAVE_CREDITS", false)) {
                getLeaveCredits();
            }
            getUnseenNotifCount();
        }
    };

    /** Shows on the Inbox tab how many notifications came since the inbox was last loaded. */
    private void getUnseenNotifCount() {
        // The server counts notifications for this employee number after the stored timestamp.
        SmartHrApiFcm.getInstance().getClient().getUnseenNotifCount(userPreference.getEmpId(), userPreference.getNotifTimestamp())
                .enqueue(new Callback<GetUnseenNotif>() {
                    @Override
                    public void onResponse(Call<GetUnseenNotif> call, Response<GetUnseenNotif> response) {
                        // Status is compared ignoring case, so "SUCCESS" also counts; any other
                        // reply leaves the badge as it was.
                        if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(response.body().getStatus())) {
                            int count = response.body().getData();
                            // Saved before the view changes, so the count is kept in
                            // UserPreference as well as shown.
                            userPreference.setNotifCount(count);
                            TextView tvNotifCount = findViewById(R.id.tvNotifCount);
                            tvNotifCount.setText(String.valueOf(count));
                            // A count of zero hides the badge instead of showing 0.
                            tvNotifCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUnseenNotif> call, Throwable t) {
                        Util.checkConnectionThenToast(MainActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * 0 Home, 1 Attendance, 2 the request menu, 3 Notifications, 4 Profile. A tab clears the back
     * stack and shows its screen in R.id.container.
     */
    @Override
    public void selectTab(int id) {
        Fragment fragment = null;
        switch (id) {
            case 0:
                fragment = new Home();
                break;
            case 1:
                fragment = new AttendanceFragment();
                break;
            case 2:
                // The request menu is a dialog over the current screen.
                startDialogFragment(new RequestDialog());
                return;
            case 3:
                fragment = new NotifFragment();
                break;
            case 4:
                fragment = new ProfileFragment();
                break;
            // Any other id leaves fragment null and returns below without changing the highlight
            // or the screen.
            default:
                break;
        }
        if (fragment == null) {
            return;
        }
        // Reached only for real screens, so opening the request dialog keeps the current tab
        // highlighted.
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == id);
        }
        FragmentManager fm = getSupportFragmentManager();
        // Pops every entry, including those added by startNewFragment, so Back from a tab's screen
        // leaves the activity instead of returning to a screen from another tab.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Not added to the back stack: each tab's root screen is the base that startNewFragment
        // builds on.
        fm.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /** Hands permission results on to the screen shown, which asked for them through the activity. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment currently in R.id.container receives the result; with the container
        // empty it is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void goBack() {
        // Pops the top entry asynchronously; with an empty stack nothing happens, so a tab's root
        // screen stays.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void startDialogFragment(BaseDialogFragment baseDialogFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every dialog uses the tag "dialog"; show commits the transaction itself.
        baseDialogFragment.show(ft, "dialog");
    }

    @Override
    public void getAnnouncements(final boolean isAdd, int page) {
        // isAdd is final because the callback reads it; it travels as KEY_EXTRA_LOADMORE, so the
        // saver can tell a first page from an extra one.
        apiService.getAnnouncements(userPreference.getToken(), userPreference.getSecurityStamp(), PAGE_SIZE, page, null)
                .enqueue(new Callback<GetAnnouncementResult>() {
                    @Override
                    public void onResponse(Call<GetAnnouncementResult> call, Response<GetAnnouncementResult> response) {
                        // Only a successful reply with a result reaches DbService; any other reply
                        // sends nothing, so the stored list is left unchanged.
                        if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                            Intent intent = new Intent(MainActivity.this, DbService.class);
                            intent.setAction("SERVICE_ACTION_SAVE_ANNOUNCEMENTS");
                            intent.putParcelableArrayListExtra("KEY_EXTRA_DATA", response.body().getResult());
                            intent.putExtra("KEY_EXTRA_LOADMORE", isAdd);
                            startService(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAnnouncementResult> call, Throwable t) {
                        Util.checkConnectionThenToast(MainActivity.this, t.getMessage());
                    }
                });
    }

    @Override
    public void getAttendance(final boolean isAdd, int page) {
        // Asks only for this employee's records, PAGE_SIZE rows per page.
        apiService.getAttendance(userPreference.getToken(), userPreference.getSecurityStamp(), PAGE_SIZE, page,
                userPreference.getEmpId(), null, null).enqueue(new Callback<GetAttendance>() {
            @Override
            public void onResponse(Call<GetAttendance> call, Response<GetAttendance> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    Intent intent = new Intent(MainActivity.this, DbService.class);
                    intent.setAction("SERVICE_ACTION_SAVE_ATTENDANCE");
                    intent.putParcelableArrayListExtra("KEY_EXTRA_DATA", response.body().getResult());
                    intent.putExtra("KEY_EXTRA_LOADMORE", isAdd);
                    startService(intent);
                }
            }

            @Override
            public void onFailure(Call<GetAttendance> call, Throwable t) {
                Util.checkConnectionThenToast(MainActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void getLeaveCredits() {
        apiService.getLeaveCredits(userPreference.getToken(), userPreference.getSecurityStamp(), userPreference.getEmpId())
                .enqueue(new Callback<GetLeaveCredits>() {
                    @Override
                    public void onResponse(Call<GetLeaveCredits> call, Response<GetLeaveCredits> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                            // Saved straight into UserPreference with no service step or
                            // broadcast, so screens see the new credits the next time they read
                            // them.
                            userPreference.saveLeaveCredits(response.body().getResult());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLeaveCredits> call, Throwable t) {
                        Util.checkConnectionThenToast(MainActivity.this, t.getMessage());
                    }
                });
    }

    /** Fills EmployeesDb, which the COE, reservation and commend forms read. */
    private void getEmployees() {
        // The directory comes whole with no page number, so unlike the paged lists its intent
        // carries no load-more flag.
        apiService.getEmployees(userPreference.getToken(), userPreference.getSecurityStamp())
                .enqueue(new Callback<GetEmployees>() {
                    @Override
                    public void onResponse(Call<GetEmployees> call, Response<GetEmployees> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                            Intent intent = new Intent(MainActivity.this, DbService.class);
                            intent.setAction("SERVICE_ACTION_SAVE_EMPLOYEES");
                            intent.putParcelableArrayListExtra("KEY_EXTRA_DATA", response.body().getResult());
                            startService(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetEmployees> call, Throwable t) {
                        Util.checkConnectionThenToast(MainActivity.this, t.getMessage());
                    }
                });
    }
}
