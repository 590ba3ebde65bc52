/*
 * Abstract base for paged request lists. It wires a RecyclerView with a LinearLayoutManager, a
 * pull-to-refresh control and a no-data label, and leaves adapter setup and data loading to
 * subclasses through the abstract hooks. Four paths trigger a reload: the scroll listener calls
 * loadMore at the list end, pull-to-refresh resets currentPageNo to 1 and calls onSwipeRefreshed,
 * a local broadcast with the update-list extra calls loadData, and onResume calls
 * getListData(false) while MainActivity's static update flag is set. cancelRequest sends a cancel
 * call for one request type, marks the matching local table row cancelled on success and reloads.
 * checkIfWithinCutOff tests whether the current moment lies in a cut-off window derived from an
 * item's start date, and the receiver registered in onCreate is removed again in onDestroy.
 */
package com.elvevel.smarthr.module.memo;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.LeaveDb;
import com.elvevel.smarthr.data.OBDb;
import com.elvevel.smarthr.data.OTDb;
import com.elvevel.smarthr.data.RequestBodyCancel;
import com.elvevel.smarthr.data.ReservationDb;
import com.elvevel.smarthr.data.UTDb;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.util.Util;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ListBaseFragment3 extends BaseFragment {

    public static final String TAG ="ListBaseFragment2";

    public TextView tvNoData;
    protected SwipeRefreshLayout swipeRefresh;

    protected String header = "";
    protected boolean forApproval = false;
    protected boolean isApprover = false;
    protected boolean isImmediateSupervisor = false;
    /**
     * Gate for loadMore: it starts true, and the scroll listener sets it false just before calling
     * loadMore. Nothing in this class sets it back to true, so another page load needs code
     * outside this class to re-arm it.
     */
    protected boolean loading = true;
    /**
     * Page counter for paged loading; this class only ever resets it to 1, on pull-to-refresh and
     * on a flagged resume, and never increments it.
     */
    protected int currentPageNo = 1;
    /**
     * Set to true again on every onCreate; this class never reads it.
     */
    protected boolean firstLoad = true;

    /**
     * Scratch values overwritten by the scroll listener on each scroll event.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Assigned in onViewCreated before the scroll listener is attached, because onScrolled reads
     * it on every event.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Subclass hooks. setAdapterAndDecor runs on each view creation, loadData is called by the
     * broadcast receiver and after a successful cancel, loadMore by the scroll listener,
     * onSwipeRefreshed by pull-to-refresh, and getListData(false) by a flagged onResume.
     */
    protected abstract void setAdapterAndDecor(RecyclerView recyclerView);
    protected abstract void loadData();
    protected abstract void loadMore();
    protected abstract void onSwipeRefreshed();
    protected abstract void getListData(boolean isInitialized);

    /**
     * Runs for every scroll step in either direction and fetches the next page once the last row
     * is on screen.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                // The list counts as exhausted when the visible row count plus the first visible
                // index reaches the total. For example, 10 rows visible from index 40 of 50 gives
                // 10 + 40 >= 50, which triggers a page load.
                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                    // Cleared before loadMore so the many onScrolled calls of a single fling do
                    // not request the same page repeatedly.
                    loading = false;
                    Log.d(TAG, "onScrollListener Last Item!");
                    loadMore();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would keep calling
        // loadData after the fragment is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstLoad = true;

        // Arguments are optional. Without them, header stays empty, forApproval stays false and
        // the two role flags are not read at all.
        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_header))) {
                header = getArguments().getString(getString(R.string.key_header));
            }

            if (getArguments().containsKey(getString(R.string.key_for_approval))) {
                forApproval = getArguments().getBoolean(getString(R.string.key_for_approval));
            }

            // The role flags come from the stored user preferences, not from the arguments, yet
            // they are only read when arguments exist.
            isImmediateSupervisor = userPreference.isImmediateSupervisor();
            isApprover = userPreference.isApprover();
        }

        // Listens on the app-wide local broadcast action from onCreate until onDestroy, so a
        // reload can be requested even while no view exists.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver,
                new IntentFilter("SMART_HR_APP_BROADCAST"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must be bound here before anything calls showHideNoData, which dereferences it.
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        // Runs after the layout manager is set, so the subclass attaches its adapter to a ready
        // RecyclerView.
        setAdapterAndDecor(recyclerView);

        recyclerView.addOnScrollListener(onScrollListener);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page resets to 1 before the subclass reloads, so a refresh always starts
                // again from the first page.
                currentPageNo = 1;
                onSwipeRefreshed();
            }
        });
    }

    public void showHideNoData(boolean hasData) {
        // Passing true hides the label and passing false shows it.
        int visibility = hasData ? View.GONE : View.VISIBLE;
        tvNoData.setVisibility(visibility);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Intents without extras, or without the update-list key, are ignored even though they
            // match the registered action.
            if (bundle != null) {
                if (bundle.containsKey("SMART_HR_APP_BROADCAST_UPDATE_LIST")) {
                    loadData();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // FLAG_UPDATE_LIST is static and shared across instances, so whichever list fragment
        // resumes first while it is set does the reload and clears it for all the others.
        if (MainActivity.FLAG_UPDATE_LIST) {

            Log.d(TAG, "onResume FLAG_UPDATE_LIST");

            currentPageNo = 1;
            getListData(false);
            MainActivity.FLAG_UPDATE_LIST = false;
        }

    }

    // type: 1 = official business, 2 = leave, 3 = overtime, 4 = reservation, 5 = undertime
    protected void cancelRequest(final int type, final RequestBaseItem object) {

        // A non-cancelable dialog blocks input until the call returns. Every callback path and the
        // default branch dismiss it.
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage(getString(R.string.loading));
        progress.setCancelable(false);
        progress.show();

        // Every type sends the same body: the item's control number plus the logged-in username as
        // the modifier.
        RequestBodyCancel body = new RequestBodyCancel();
        body.setControlnumber(object.getControlnumber());
        body.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: "+ body.getControlnumber());
        Log.d(TAG, "modifiedby: "+ body.getModifiedby());

        // Each case calls its own cancel endpoint with the stored token and security stamp, then
        // on success updates its own local table.
        switch (type) {
            case 3 :
                apiService.cancelOT(userPreference.getToken(), userPreference.getSecurityStamp(), body).enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                        progress.dismiss();
                        Log.d(TAG, "cancelOT onResponse");

                        // Success needs all three conditions: an HTTP 2xx status, a parsed body,
                        // and a status code of 1 inside that body. An HTTP 200 whose body has any
                        // other status code goes to the error branch.
                        if (response.isSuccessful() && response.body() != null && response.body().getStatusCode() == 1) {

                            // The local row is marked cancelled before loadData runs, so the
                            // reload follows the updated local state.
                            OTDb.getInstance(mContext).updateCancelledItemByControlNumber(object.getControlnumber());

                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            // The server's own message is used when the HTTP call succeeded and
                            // returned a body. Otherwise the HTTP status message is used, for
                            // example on a 500 response.
                            String error = response.isSuccessful()&& response.body()!=null
                                    ? response.body().getMessage()
                                    : response.message();
                            Util.checkConnectionThenToast(mContext, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {

                        // Transport failures, such as no network or an unparsable body, land here;
                        // the dialog is dismissed before the toast is shown.
                        Log.d(TAG, "cancelOT onFailure");
                        progress.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            case 2 :
                apiService.cancelLeave(userPreference.getToken(), userPreference.getSecurityStamp(), body).enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                        progress.dismiss();
                        Log.d(TAG, "cancelLeave onResponse");

                        if (response.isSuccessful() && response.body() != null && response.body().getStatusCode() == 1) {

                            // Unlike the other request types, the leave table update also receives
                            // the item's status code alongside the control number.
                            LeaveDb.getInstance(mContext).updateCancelledItemByControlNumber(object.getStatuscode(), object.getControlnumber());

                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            String error = response.isSuccessful()&& response.body()!=null
                                    ? response.body().getMessage()
                                    : response.message();
                            Util.checkConnectionThenToast(mContext, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {

                        Log.d(TAG, "cancelLeave onFailure");
                        progress.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            case 1 :
                apiService.cancelOB(userPreference.getToken(), userPreference.getSecurityStamp(), body)
                        .enqueue(new Callback<BaseApi>() {
                            @Override
                            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                                progress.dismiss();
                                Log.d(TAG, "cancelOB onResponse");

                                if (response.isSuccessful() && response.body() != null && response.body().getStatusCode() == 1) {

                                    OBDb.getInstance(mContext).updateCancelledItemByControlNumber(object.getControlnumber());

                                    loadData();
                                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                } else {
                                    String error = response.isSuccessful()&& response.body()!=null
                                            ? response.body().getMessage()
                                            : response.message();
                                    Util.checkConnectionThenToast(mContext, error);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseApi> call, Throwable t) {

                                Log.d(TAG, "cancelOB onFailure");
                                progress.dismiss();
                                Util.checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
                break;
            case 5 :

                apiService.cancelUT(userPreference.getToken(), userPreference.getSecurityStamp(), body)
                        .enqueue(new Callback<BaseApi>() {
                            @Override
                            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                                progress.dismiss();
                                Log.d(TAG, "cancelUT onResponse");

                                if (response.isSuccessful() && response.body() != null && response.body().getStatusCode() == 1) {

                                    UTDb.getInstance(mContext).updateCancelledItemByControlNumber(object.getControlnumber());

                                    loadData();
                                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                } else {
                                    String error = response.isSuccessful()&& response.body()!=null
                                            ? response.body().getMessage()
                                            : response.message();
                                    Util.checkConnectionThenToast(mContext, error);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseApi> call, Throwable t) {

                                Log.d(TAG, "cancelUT onFailure");
                                progress.dismiss();
                                Util.checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
                break;
            case 4 :

                apiService.cancelReservation(userPreference.getToken(), userPreference.getSecurityStamp(), body)
                        .enqueue(new Callback<BaseApi>() {
                            @Override
                            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                                progress.dismiss();
                                Log.d(TAG, "cancelUT onResponse");

                                if (response.isSuccessful() && response.body() != null && response.body().getStatusCode() == 1) {

                                    ReservationDb.getInstance(mContext).updateCancelledItemByControlNumber(object.getControlnumber());

                                    loadData();
                                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                } else {
                                    String error = response.isSuccessful()&& response.body()!=null
                                            ? response.body().getMessage()
                                            : response.message();
                                    Util.checkConnectionThenToast(mContext, error);
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseApi> call, Throwable t) {

                                Log.d(TAG, "cancelUT onFailure");
                                progress.dismiss();
                                Util.checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
                break;
            default:
                // Unknown type codes make no call, and dismissing here keeps the non-cancelable
                // dialog from staying on screen forever.
                progress.dismiss();
                break;
        }
    }

    /**
     * Builds two windows from the month and year of the item's start date, extends each end by two
     * days, and returns true when the current moment falls inside either window.
     */
    protected boolean checkIfWithinCutOff(RequestBaseItem item) {

        boolean within = false;

        // The month and year of the start date set the windows.
        Date date = Util.convertStringToDate(item.getStartdate(), "yyyy-MM-dd'T'HH:mm:ss");

        Calendar now = Calendar.getInstance();

        // Each bound starts from getInstance(), and set(year, month, day) changes only the date
        // fields. Every bound therefore keeps the current time of day, so the windows open and
        // close at this clock time rather than at midnight.
        Calendar firstCutOffStart = Calendar.getInstance();
        Calendar firstCutOffEnd = Calendar.getInstance();

        Calendar secondCutOffStart = Calendar.getInstance();
        Calendar secondCutOffEnd = Calendar.getInstance();

        Calendar calender = Calendar.getInstance();
        calender.setTime(date);

        // Calendar.MONTH is zero-based, with January as 0. For a December start date month is 11
        // and nextMonth is 12, and the lenient Calendar rolls set(year, 12, 10) over into January
        // of the following year.
        int month = calender.get(Calendar.MONTH);
        int nextMonth = month == 12 ? 1 : month + 1;

        int currentMonth = now.get(Calendar.MONTH);
        int year = calender.get(Calendar.YEAR);

        // Contractual staff get one window from the 26th of the start month to the 10th of the
        // next month, and a second from the 11th to the 25th. Everyone else gets the 1st to the
        // 15th and the 16th to the month's last day.
        if (userPreference.getEmploymentstatusname().equalsIgnoreCase("Contractual")) {

            firstCutOffStart.set(year, month, 26);
            firstCutOffEnd.set(year, nextMonth, 10);
            // Adding two days moves this end, for example, from the 10th to the 12th of the next
            // month, a two-day grace after the nominal cut-off.
            firstCutOffEnd.add(Calendar.DATE, 2);

            secondCutOffStart.set(year, month, 11);
            secondCutOffEnd.set(year, month, 25);
            secondCutOffEnd.add(Calendar.DATE, 2);
        }
        else {

            firstCutOffStart.set(year, month, 1);
            firstCutOffEnd.set(year, month, 15);
            firstCutOffEnd.add(Calendar.DATE, 2);

            secondCutOffStart.set(year, month, 16);
            // The last day comes from the start date's own month, so it is 28 to 31. For a 30-day
            // month the window runs from day 16 to day 30, and the extra two days push its end to
            // the 2nd of the next month.
            secondCutOffEnd.set(year, month, calender.getActualMaximum(Calendar.DAY_OF_MONTH));
            secondCutOffEnd.add(Calendar.DATE, 2);
        }

        // Either window is enough to return true; the second window is only tested when the first
        // does not match.
        within = withinDateRange(firstCutOffStart, firstCutOffEnd, now)
                || withinDateRange(secondCutOffStart, secondCutOffEnd, now);

        return within;
    }

    /**
     * Both bounds are inclusive, and the comparison uses epoch milliseconds.
     */
    private boolean withinDateRange(Calendar startDate, Calendar endDate, Calendar date) {
        return date.getTimeInMillis() >= startDate.getTimeInMillis()
                && date.getTimeInMillis() <= endDate.getTimeInMillis();
    }
}
