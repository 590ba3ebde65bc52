/*
 * Base for paged, swipe-refreshable request lists shown in a RecyclerView. Subclasses supply data
 * loading, adapters and paging through abstract hooks. onCreate reads the header and approval flag
 * from the arguments and registers a local broadcast receiver that reloads the list. onViewCreated
 * wires up the list, the scroll listener that asks for more items, and the swipe gesture that
 * resets paging. The class also tests whether today falls in a cut-off window built from a
 * request's start date, and cancels one of five request kinds through the API, marking the local
 * database row cancelled and reloading on success.
 */
package com.elvevel.smarthr.module.employeememo;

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

public abstract class ListBaseFragment2 extends BaseFragment {

    public static final String TAG = "ListBaseFragment2";


    protected SwipeRefreshLayout swipeRefresh;

    public TextView tvNoData;

    /**
     * Title passed in through the arguments under key_header; stays empty when the key is absent.
     */
    protected String header = "";

    protected boolean forApproval = false;
    protected boolean isApprover = false;
    protected boolean isImmediateSupervisor = false;

    /**
     * Gate for the scroll listener: it calls loadMore only while this is true and clears it first,
     * so one scroll to the end asks for at most one page until it is set true again.
     */
    protected boolean loading = true;
    /**
     * Page to fetch next; swipe refresh and the update flag in onResume both reset it to 1 before
     * fetching.
     */
    protected int currentPageNo = 1;

    /**
     * Set to true again on every onCreate; nothing in this class reads it.
     */
    protected boolean firstLoad = true;

    public ListBaseFragment2() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver cannot fire loadData after the
        // fragment is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstLoad = true;

        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_header)))
                header = getArguments().getString(getString(R.string.key_header));
            if (getArguments().containsKey(getString(R.string.key_for_approval)))
                forApproval = getArguments().getBoolean(getString(R.string.key_for_approval));

            // The role flags are read from the user preferences only when arguments exist; with no
            // arguments they keep their default of false.
            isImmediateSupervisor = userPreference.isImmediateSupervisor();
            isApprover = userPreference.isApprover();
        }

        // Listens for the app-wide action; the receiver reloads only when the extras carry the
        // update-list key.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(broadcastReceiver,
                        new IntentFilter("SMART_HR_APP_BROADCAST"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // mLayoutManager is assigned here, before the scroll listener is attached, because the
        // listener reads its child and item counts on every scroll.
        mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(mContext));
        setAdapterAndDecor(mRecyclerView);
        mRecyclerView.addOnScrollListener(onScrollListener);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always starts again from the first page.
                currentPageNo = 1;
                onSwipeRefreshed();
            }
        });
    }

    protected abstract void loadData();

    protected abstract void setAdapterAndDecor(RecyclerView mRecyclerView);

    protected abstract void getListData(boolean showLoadingProgress);

    protected abstract void onSwipeRefreshed();

    protected abstract void loadMore();

    /**
     * Relies on tvNoData, which is set in onViewCreated, so it must not be called before the view
     * exists.
     */
    public void showHideNoData(boolean hasData) {
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private LinearLayoutManager mLayoutManager;

    /**
     * Returns true when today lies inside either of two windows in the request's month, each with
     * its end pushed 2 days later. For a non-contractual user with a request in a 30-day month,
     * the windows run from day 1 to day 17 and from day 16 to day 2 of the next month. Each bound
     * comes from Calendar.getInstance(), so it keeps the current time of day, and set only changes
     * the date.
     */
    protected boolean checkIfWithinCutOff(RequestBaseItem item) {

        // The start date must be in the ISO form with a literal T, as in 2000-01-31T08:00:00.
        Date dateRequested = Util.convertStringToDate(item.getStartdate(), "yyyy-MM-dd'T'HH:mm:ss");

        int currentMonth, currentYear, applicationMonth;

        Calendar cutOffPeriod1Start = Calendar.getInstance();
        Calendar cutOffPeriod1End = Calendar.getInstance();
        Calendar cutOffPeriod2Start = Calendar.getInstance();
        Calendar cutOffPeriod2End = Calendar.getInstance();

        Calendar todayCal = Calendar.getInstance();

        Calendar start = Calendar.getInstance();
        start.setTime(dateRequested);
        // cut-off periods are built in the month of the request, in the current year
        currentMonth = start.get(Calendar.MONTH);
        // applicationMonth is the month index after the request's month, and only the end of the
        // contractual first window uses it.
        applicationMonth = currentMonth;
        if (applicationMonth==12)
            applicationMonth = 1;
        else
            applicationMonth++;

        // The year comes from today, not from the request, so every window is placed in the
        // current year.
        currentYear = todayCal.get(Calendar.YEAR);

        // Contractual staff get windows of day 26 to day 10 of the next month and day 11 to day
        // 25. Everyone else gets day 1 to day 15 and day 16 to the last day of the month.
        if(userPreference.getEmploymentstatusname().equalsIgnoreCase("Contractual")) {
            cutOffPeriod1Start.set(currentYear, currentMonth, 26);
            cutOffPeriod1End.set(currentYear, applicationMonth, 10);
            // Adding days through add rolls over correctly: day 10 plus 2 gives day 12, and the
            // last day of a month plus 2 gives day 2 of the next month.
            cutOffPeriod1End.add(Calendar.DAY_OF_MONTH, 2);

            cutOffPeriod2Start.set(currentYear, currentMonth, 11);
            cutOffPeriod2End.set(currentYear, currentMonth,25);
            cutOffPeriod2End.add(Calendar.DAY_OF_MONTH, 2);

        } else {
            cutOffPeriod1Start.set(currentYear, currentMonth, 1);
            cutOffPeriod1End.set(currentYear, currentMonth, 15);
            cutOffPeriod1End.add(Calendar.DAY_OF_MONTH, 2);

            cutOffPeriod2Start.set(currentYear, currentMonth, 16);
            // The last day of the month comes from the request's own month, so 28, 29, 30 or 31 is
            // used as it fits.
            cutOffPeriod2End.set(currentYear, currentMonth, start.getActualMaximum(Calendar.DAY_OF_MONTH));
            cutOffPeriod2End.add(Calendar.DAY_OF_MONTH, 2);
        }

        if (withinDateRange(cutOffPeriod1Start, cutOffPeriod1End, todayCal) ||
                withinDateRange(cutOffPeriod2Start, cutOffPeriod2End, todayCal))
            return true;

        return false;
    }

    int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Both ends are inclusive and are compared in epoch milliseconds, so the time of day set on
     * each Calendar counts.
     */
    private boolean withinDateRange(Calendar start, Calendar end, Calendar matchDate) {
        long matchDateLong = matchDate.getTimeInMillis();
        long startLong = start.getTimeInMillis();
        long endLong = end.getTimeInMillis();

        if (matchDateLong >= startLong && matchDateLong <= endLong)
            return true;

        return false;
    }

    /**
     * Fires loadMore once the last adapter item is on screen. For example, 10 visible children
     * with the first at position 40 and 50 items in total gives 50 >= 50, so the next page is
     * requested.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount ) {
                    // Cleared before loadMore is called, so later scroll events do not request the
                    // same page again.
                    loading = false;
                    Log.d(TAG, "onScrollListener Last Item!");

                    loadMore();
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // Only the presence of the key matters; its value is never read.
                if (bundle.containsKey("SMART_HR_APP_BROADCAST_UPDATE_LIST")) {
                    loadData();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // MainActivity.FLAG_UPDATE_LIST is a static flag shared across screens. When it is set,
        // the first page is fetched without a progress dialog, and the flag is then cleared so
        // other resumes do not fetch again.
        if (MainActivity.FLAG_UPDATE_LIST) {
            Log.d(TAG, "onResume FLAG_UPDATE_LIST");

            currentPageNo = 1;
            getListData(false);
            MainActivity.FLAG_UPDATE_LIST = false;
        }
    }

    /**
     * tag picks the endpoint and local table: 1 OB, 2 leave, 3 OT, 4 reservation, 5 UT. Any other
     * tag only dismisses the dialog. The non-cancelable dialog blocks input until the callback
     * dismisses it.
     */
    protected void cancelRequest(int tag, RequestBaseItem item) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        // The server identifies the request by its control number and records the current username
        // as the modifier.
        RequestBodyCancel body = new RequestBodyCancel();

        body.setControlnumber(item.getControlnumber());
        body.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: "+body.getControlnumber());
        Log.d(TAG, "modifiedby: "+body.getModifiedby());

        switch (tag) {
            case 1:
                Call<BaseApi> call = apiService.cancelOB(
                        userPreference.getToken(), userPreference.getSecurityStamp(),
                        body
                );
                call.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                        pd.dismiss();

                        Log.d(TAG, "cancelOB onResponse");

                        // A cancel succeeds only when the HTTP call succeeds and the body's status
                        // code is 1. Only then is the local OB row marked cancelled and the list
                        // reloaded from loadData.
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            OBDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            // On failure the toast shows the server's message when a body exists,
                            // and the HTTP status message otherwise.
                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelOB onFailure");
                        pd.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            case 2:
                call = apiService.cancelLeave(
                        userPreference.getToken(), userPreference.getSecurityStamp(),
                        body
                );
                call.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                        pd.dismiss();

                        Log.d(TAG, "cancelLeave onResponse");

                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            // The leave table also takes the item's status code along with the
                            // control number when it marks the row cancelled.
                            LeaveDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getStatuscode(), item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelLeave onFailure");
                        pd.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            case 3:
                call = apiService.cancelOT(
                        userPreference.getToken(), userPreference.getSecurityStamp(),
                        body
                );
                call.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                        pd.dismiss();

                        Log.d(TAG, "cancelOT onResponse");

                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            OTDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelOT onFailure");
                        pd.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            case 4:
                call = apiService.cancelReservation(
                        userPreference.getToken(), userPreference.getSecurityStamp(),
                        body
                );
                call.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                        pd.dismiss();

                        Log.d(TAG, "cancelUT onResponse");

                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            // Marks the reservation row cancelled; the log tags in this case use
                            // the UT name.
                            ReservationDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelUT onFailure");
                        pd.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            case 5:
                call = apiService.cancelUT(
                        userPreference.getToken(), userPreference.getSecurityStamp(),
                        body
                );
                call.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {

                        pd.dismiss();

                        Log.d(TAG, "cancelUT onResponse");

                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            UTDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelUT onFailure");
                        pd.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            // An unknown tag makes no request, so the dialog is dismissed here to keep it from
            // staying on screen.
            default:
                pd.dismiss();
                break;
        }
    }

}
