/*
 * Shows the current employee's payslips in a list that is filled only from the local payslip
 * database. A network fetch on create and on pull-to-refresh does one of three things: it clears
 * that database, hands new results to a database service, or falls back to what is already stored.
 * loadData then reads the database into the adapter. A local broadcast carrying the payslip key
 * triggers the same reload, and tapping a row opens a dialog with that payslip.
 */
package com.elvevel.smarthr.module.payslip;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.PayslipDb;
import com.elvevel.smarthr.module.profile.ProfileBaseFragment;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Payslip extends ProfileBaseFragment {

    /**
     * Replaced as a whole by each loadData call rather than updated in place.
     */
    private ArrayList<PayslipItem> items = new ArrayList<>();
    /**
     * Set to true once results are handed to the save service.
     */
    private boolean loading;

    private PayslipAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;
    private TextView tvNoData;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public Payslip() {
    }

    /**
     * Reacts only to intents whose extras contain the payslip update key; other broadcasts on the
     * same action are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("SMART_HR_APP_BROADCAST_UPDATE_LIST_PAYSLIP")) {
                    loadData();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than onCreateView, so it stays active across view
        // recreation until onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter("SMART_HR_APP_BROADCAST"));

        // Built before the view exists so onCreateView can attach it. A tap packs the item as a
        // parcelable under key_item for the dialog.
        adapter = new PayslipAdapter(items, new PayslipAdapter.OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(PayslipItem item) {
                PayslipDialog dialog = new PayslipDialog();
                Bundle b = new Bundle();
                b.putParcelable(getString(R.string.key_item), item);
                dialog.setArguments(b);
                mListener.startDialogFragment(dialog);
            }
        });

        // Starts the first fetch as the fragment is created, with loadMore false so that a zero
        // status may clear the stored payslips.
        getData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_info, container, false);

        tvNoData = (TextView) view.findViewById(R.id.tvNoData);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swl_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always refetches from scratch, never as load-more.
                getData(false);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvHeader.setText(getString(R.string.payslip));
    }

    /**
     * Outcome by status: with loadMore false, status 0 clears the database and shows the empty
     * list, and status 1 sends the results to the database service. Anything else shows what is
     * already stored, including an unsuccessful response, or status 0 with loadMore true.
     */
    protected void getData(final boolean loadMore) {
        Call<GetPayslips> listCall = apiService.getPayslips(
                userPreference.getToken(),
                userPreference.getSecurityStamp(),
                userPreference.getEmpId());

        listCall.enqueue(new Callback<GetPayslips>() {
            @Override
            public void onResponse(Call<GetPayslips> call, Response<GetPayslips> response) {
                // check if there are data
                if (!loadMore && response.isSuccessful()
                        && response.body().getStatusCode() == 0) {

                    PayslipDb.getInstance(mContext).clearDb();
                    loadData();

                } else if (response.isSuccessful()
                        && response.body().getStatusCode() == 1) {

                    // API call is success
                    Log.d("BaseFragment", "onResponse getListData size: " + response.body().getResult().size());
                    ArrayList<PayslipItem> data = response.body().getResult();

                    // The intent carries the action, the new payslips and the load-more flag. The
                    // list is not updated here but through loadData, when the update broadcast
                    // arrives.
                    mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_PAYSLIP");
                    mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", data);
                    mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                    mContext.startService(mDbServiceIntent);
                    loading = true;
                } else {
                    // load data from database
                    loadData();
                }
            }

            @Override
            public void onFailure(Call<GetPayslips> call, Throwable t) {
                // After a toast about the connection or the error message, the stored payslips are
                // still shown.
                Util.checkConnectionThenToast(mContext, t.getMessage());

                // load data from DB if any
                loadData();
            }
        });
    }

    /**
     * Reads every stored payslip, toggles the empty message and stops the refresh spinner. It uses
     * views created in onCreateView, so it must run after that.
     */
    protected void loadData() {
        items = PayslipDb.getInstance(mContext).getAllData();
        showHideNoData(items.size() > 0);

        adapter.setData(items);
        swipeRefresh.setRefreshing(false);
    }

    public void showHideNoData(boolean hasData) {
        // true hides the empty message; false shows it.
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

}
