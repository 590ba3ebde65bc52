/*
 * Shared base for the app's request list screens, which show paged lists of leave, OT, UT, OB and
 * reservation records. Subclasses supply the adapter, the loading and paging logic, and what the
 * add button does. This class wires the common header, the back and add buttons, pull-to-refresh
 * and end-of-list scrolling to those abstract hooks. It reloads the list on a local broadcast or
 * when MainActivity's static update flag is set at resume. It also cancels a request over the
 * network, marks it cancelled in the matching local table, reloads, and can test whether today
 * falls inside a payroll cut-off window for an item's start date.
 */
package com.elvevel.smarthr.module.leave;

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
import android.widget.ImageButton;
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
import com.elvevel.smarthr.util.Util;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ListBaseFragment extends BaseFragment {
    /**
     * Screen title, read from the fragment arguments in onCreate and shown in onViewCreated; stays
     * empty if no argument is given.
     */
    protected String header = "";
    /**
     * When true, the list is in approval mode and the add button is hidden.
     */
    protected boolean forApproval = false;
    protected boolean isApprover = false;
    protected boolean isImmediateSupervisor = false;

    /**
     * Gate for the end-of-list trigger: the scroll listener fires loadMore only while this is true
     * and then clears it. Nothing in this class sets it back to true, so subclasses must re-arm it
     * once more data has arrived.
     */
    protected boolean loading = true;
    /**
     * Page to request next. The swipe refresh handler and onResume reset it to 1; advancing it is
     * left to subclasses.
     */
    protected int currentPageNo=1;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Set to true on every onCreate; this class never reads it, so its use belongs to subclasses.
     */
    protected boolean firstLoad = true;
    public static final String TAG = "ListBaseFragment";
    public TextView tvNoData;

    /**
     * The unregister call pairs with the register in onCreate, so the receiver stops calling
     * loadData after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset here so a recreated fragment again counts as loading for the first time.
        firstLoad = true;

        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_header))) {
                header = getArguments().getString(getString(R.string.key_header));
            }

            if(getArguments().containsKey(getString(R.string.key_for_approval))){
                forApproval = getArguments().getBoolean(getString(R.string.key_for_approval));
            }

            // The role flags come from stored user preferences, not from the arguments, but they
            // are only read when some arguments bundle exists.
            isImmediateSupervisor = userPreference.isImmediateSupervisor();
            isApprover = userPreference.isApprover();
        }

        // Listens only on the app-local broadcast bus, for the action SMART_HR_APP_BROADCAST; see
        // broadcastReceiver for the extra that triggers a reload.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter("SMART_HR_APP_BROADCAST"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageButton imgBack = (ImageButton) view.findViewById(R.id.img_btn_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply pops the fragment back stack, returning to whatever screen pushed
                // this list.
                getFragmentManager().popBackStack();

            }
        });

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(header);

        ImageButton btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);
        // Approvers review other people's requests, so adding a new one is hidden in approval
        // mode; the click listener is still attached but cannot be reached.
        if(forApproval) {
            btnAdd.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddButtonClicked(v);
            }
        });

        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // The layout manager is kept in a field because the scroll listener reads child count,
        // item count and first visible position from it; it must be set before the listener is
        // added.
        mLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(mLayoutManager);
        setAdapterAndDecor(mRecyclerView);
        mRecyclerView.addOnScrollListener(onScrollListener);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts paging from the first page before the subclass reloads.
                currentPageNo=1;
                onSwipeRefreshed();
            }
        });
    }

    /**
     * Shows the empty-state text when hasData is false and hides it otherwise; tvNoData is only
     * bound in onViewCreated, so calling this earlier would fail.
     */
    public void showHideNoData(boolean hasData){
        tvNoData.setVisibility( (hasData == true) ? View.GONE : View.VISIBLE );
    }

    /**
     * Called with the clicked add button; only reachable when not in approval mode.
     */
    protected abstract void onAddButtonClicked(View view);

    /**
     * Must attach an adapter, and any item decoration, to the list created in onViewCreated.
     */
    protected abstract void setAdapterAndDecor(RecyclerView mRecyclerView);

    /**
     * Full reload. Called by the broadcast receiver and after any successful cancellation.
     */
    protected abstract void loadData();

    /**
     * Called once when the scroll listener sees the last item while loading is true.
     */
    protected abstract void loadMore();

    /**
     * Fetches list data; onResume calls it with false, which by its name is meant to skip a
     * progress dialog.
     */
    protected abstract void getListData(boolean showDialog);

    /**
     * Called on pull-to-refresh after currentPageNo has been reset to 1.
     */
    protected abstract void onSwipeRefreshed();

    private LinearLayoutManager mLayoutManager;

    /**
     * Scroll metrics cached by the listener on each scroll event; only used inside onScrolled.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    /**
     * Detects reaching the bottom. Example: 10 items in the adapter, 4 rows on screen and the
     * first visible row at position 6 gives 4 + 6 = 10 >= 10, so loadMore runs.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    loading = false;
                    Log.d(TAG, "onScrollListener Last Item!");
                    loadMore();
                    //load more
                }
            }
        }
    };

    /**
     * MainActivity.FLAG_UPDATE_LIST is shared static state. Clearing it after the reload means
     * only the first list fragment to resume after it is set will refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.FLAG_UPDATE_LIST) {
            Log.d(TAG,"onResume FLAG_UPDATE_LIST");
            currentPageNo = 1;
            getListData(false);
            MainActivity.FLAG_UPDATE_LIST = false;
        }

    }

    /**
     * Only the presence of the SMART_HR_APP_BROADCAST_UPDATE_LIST extra matters; its value is
     * never read.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("SMART_HR_APP_BROADCAST_UPDATE_LIST")) {
                    loadData();
                }
            }
        }
    };

    /**
     * Cancels one request by control number. The type picks the endpoint and local table: 1 OB, 2
     * leave, 3 OT, 4 reservation, 5 UT. A blocking, non-cancelable dialog stays up until the
     * callback runs. Any other type just dismisses it.
     */
    protected void cancelRequest(final int type, final RequestBaseItem item) {

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The same cancel body, holding the item's control number and the current username as
        // modifier, is sent to every endpoint.
        final RequestBodyCancel data = new RequestBodyCancel();
        data.setControlnumber(item.getControlnumber());
        data.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + data.getControlnumber());
        Log.d(TAG, "modifiedby: " + data.getModifiedby());

        switch (type) {

            // Leave
            case 2:
                // Each call carries the stored token and security stamp and runs asynchronously
                // through Retrofit's enqueue, so this method returns before the outcome is known.
                Call<BaseApi> cancelLeaveRequest = apiService.cancelLeave(userPreference.getToken(), userPreference.getSecurityStamp(),data);
                cancelLeaveRequest.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        progressDialog.dismiss();
                        Log.d(TAG, "cancelLeave onResponse");
                        // Success needs both an HTTP success code and a status code of 1 in the
                        // body. The local row is marked cancelled before loadData runs, so the
                        // reload shows the new state.
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            // Unlike the other tables, the leave update also receives the item's
                            // status code.
                            LeaveDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getStatuscode(),item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            // On failure, the toast shows the server's message when a body was
                            // parsed, otherwise the HTTP reason phrase from the response.
                            Util.checkConnectionThenToast(mContext,
                                    (response.isSuccessful() && response.body() != null) ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelLeave onFailure");
                        progressDialog.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;

            // OT
            case 3:
                // Same flow as the leave branch, but the OT table update takes only the control
                // number.
                Call<BaseApi> cancelOTRequest = apiService.cancelOT(userPreference.getToken(), userPreference.getSecurityStamp(),data);
                cancelOTRequest.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        progressDialog.dismiss();
                        Log.d(TAG, "cancelOT onResponse");
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            OTDb mOTDb = OTDb.getInstance(mContext);
                            mOTDb.updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext,
                                    (response.isSuccessful() && response.body() != null) ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelOT onFailure");
                        progressDialog.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;

            // UT
            case 5:
                // UT follows the same pattern against its own endpoint and table.
                Call<BaseApi> cancelUTRequest = apiService.cancelUT(userPreference.getToken(), userPreference.getSecurityStamp(),data);
                cancelUTRequest.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        progressDialog.dismiss();
                        Log.d(TAG, "cancelUT onResponse");
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            UTDb mUTDb = UTDb.getInstance(mContext);
                            mUTDb.updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext,
                                    (response.isSuccessful() && response.body() != null) ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelUT onFailure");
                        progressDialog.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;

            // Reservation
            case 4:
                // Reservation follows the same pattern against its own endpoint and table.
                Call<BaseApi> cancelReservationRequest = apiService.cancelReservation(userPreference.getToken(), userPreference.getSecurityStamp(),data);
                cancelReservationRequest.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        progressDialog.dismiss();
                        Log.d(TAG, "cancelUT onResponse");
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            ReservationDb mReservationDb = ReservationDb.getInstance(mContext);
                            mReservationDb.updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext,
                                    (response.isSuccessful() && response.body() != null) ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelUT onFailure");
                        progressDialog.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;
            // OB
            case 1:
                // OB follows the same pattern against its own endpoint and table.
                Call<BaseApi> cancelOBRequest = apiService.cancelOB(userPreference.getToken(), userPreference.getSecurityStamp(),data);
                cancelOBRequest.enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        progressDialog.dismiss();
                        Log.d(TAG, "cancelOB onResponse");
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            OBDb mOBDb = OBDb.getInstance(mContext);
                            mOBDb.updateCancelledItemByControlNumber(item.getControlnumber());
                            loadData();
                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        } else {
                            Util.checkConnectionThenToast(mContext,
                                    (response.isSuccessful() && response.body() != null) ? response.body().getMessage() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Log.d(TAG, "cancelOB onFailure");
                        progressDialog.dismiss();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
                break;

            default: progressDialog.dismiss(); break;
        }

    }

    /**
     * Checks whether the current date falls within one of the two cut-off
     * windows (each extended by two days) of the item's start month.
     * @param item RequestBaseItem
     * @return true if the current date is within either cut-off window.
     */
    protected boolean checkIfWithinCutOff(RequestBaseItem item) {
        boolean withinCutOff = false;
        // The item's start date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss; only its month,
        // and in the non-contractual branch its month length, are used below.
        Date mDate = Util.convertStringToDate(item.getStartdate(),"yyyy-MM-dd'T'HH:mm:ss");

        Calendar current = Calendar.getInstance();
        // Each window Calendar starts as now, and set(year, month, day) changes only the date
        // fields, so the time of day stays roughly the current one.
        Calendar contractualStart = Calendar.getInstance();
        Calendar contractualEnd = Calendar.getInstance();
        Calendar contractualStart2 = Calendar.getInstance();
        Calendar contractualEnd2 = Calendar.getInstance();

        Calendar startDateCal = Calendar.getInstance();
        startDateCal.setTime(mDate);

        int startMonth = startDateCal.get(Calendar.MONTH);
        int endMonth =  (startMonth == 12) ? 1 :  startMonth + 1;
        int currentMonth = current.get(Calendar.MONTH);
        int currentYear = current.get(Calendar.YEAR);

        // Window days depend on employment status read from preferences; the windows are always
        // built in the current year, not the start date's year.
        if(userPreference.getEmploymentstatusname().equalsIgnoreCase("Contractual")) {
            // Contractual example with a start date in March: window one runs from March 26 to
            // April 10 plus two days, April 12; window two runs from March 11 to March 25 plus two
            // days, March 27.
            contractualStart.set(currentYear, startMonth , 26);
            contractualEnd.set(currentYear, endMonth, 10);
            contractualEnd.add(Calendar.DATE, 2); //two-day grace period

            contractualStart2.set(currentYear, startMonth, 11);
            contractualEnd2.set(currentYear, startMonth, 25);
            contractualEnd2.add(Calendar.DATE, 2); //two-day grace period
        } else {
            // Other staff use half-month periods. Example with a March start date: window one runs
            // from March 1 to March 15 plus two, March 17; window two runs from March 16 to the
            // month end plus two, April 2.
            contractualStart.set(currentYear, startMonth , 1);
            contractualEnd.set(currentYear, startMonth, 15);
            contractualEnd.add(Calendar.DATE, 2);

            contractualStart2.set(currentYear, startMonth, 16);
            // getActualMaximum on startDateCal gives the length of the start date's own month, for
            // example 29 for February of a leap year.
            contractualEnd2.set(currentYear, startMonth, startDateCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            contractualEnd2.add(Calendar.DATE, 2);
        }

        // The two windows may overlap; being inside either one is enough.
        withinCutOff = withinDateRange(contractualStart, contractualEnd, current)
                || withinDateRange(contractualStart2, contractualEnd2, current);

        return withinCutOff;
    }

    /**
     * Returns true if currentDate lies between start_date and end_date, inclusive.
     */
    private boolean withinDateRange(Calendar start_date, Calendar end_date, Calendar currentDate) {
        boolean withinRange = false;
        // Both bounds are inclusive and are compared as epoch milliseconds, so time of day counts
        // as well as the date.
        if(currentDate.getTimeInMillis() >= start_date.getTimeInMillis() && (currentDate.getTimeInMillis() <=  end_date.getTimeInMillis())) {
            withinRange = true;
        }
        return  withinRange;
    }
}
