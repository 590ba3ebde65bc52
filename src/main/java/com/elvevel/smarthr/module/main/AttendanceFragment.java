/*
 * Shows every attendance record stored in AttendanceDb as a scrolling list. It reloads the whole
 * list when a local SMART_HR_APP_BROADCAST arrives carrying the attendance-update extra. Swiping
 * down asks the host listener for page 1, and scrolling to the last row asks it for the next page.
 * The loading flag is cleared when a page is requested and set again in loadData, so only one
 * end-of-list request goes out per reload. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it outlives the view.
 */
package com.elvevel.smarthr.module.main;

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

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.AttendanceDb;

import java.util.ArrayList;

/**
 * A fragment representing a list of attendance records.
 */
public class AttendanceFragment extends BaseFragment {

    // TAG
    public static final String TAG = "AttendanceFragment";

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_COLUMN_COUNT = "column-count";

    // Class Variables
    private ArrayList<Attendance> data = new ArrayList<>();
    /**
     * Created in onCreate rather than onCreateView, so the same adapter is reattached if the view
     * is rebuilt.
     */
    private AttendanceAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView tvNoData;

    // ----------------------------------------------------
    int visibleItemCount; // <== RecyclerView: mLayoutManager.getChildCount();
    /**
     * Set by onScrolled from the layout manager; together with the two fields beside it, these are
     * the inputs to the end-of-list test.
     */
    int totalItemCount;   // <== RecyclerView: mLayoutManager.getItemCount();
    int pastVisiblesItems; // <== RecyclerView findFirstVisibleItemPosition();
    /**
     * Page last requested. A swipe refresh resets it to 1, and loadMore adds one before each
     * request.
     */
    private int currentPageNo = 1;
    /**
     * True means the scroll listener may ask for another page; it is cleared when a request starts
     * and set again in loadData.
     */
    protected boolean loading = true;
    private LinearLayoutManager mLayoutManager;

    // ----------------------------------------------------

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public AttendanceFragment() {
    }

    /**
     * Stores the column count in the arguments Bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static AttendanceFragment newInstance(int columnCount) {
        AttendanceFragment fragment = new AttendanceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver stays registered after
        // the fragment is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every update type shares this one action; onReceive looks at the extra keys to decide
        // whether to act.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                (broadcastReceiver), new IntentFilter("SMART_HR_APP_BROADCAST"));
        // false picks the full row layout; the listener here ignores taps.
        adapter = new AttendanceAdapter(data, false, adapterListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_list, container, false);

        // Initialize other controls
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // ----------------------------------------------------
        // Keep a reference to the layout manager for scroll tracking
        mLayoutManager = new LinearLayoutManager(context);
        // Kept in a field because onScrolled needs its child count, item count and first visible
        // position.
        recyclerView.setLayoutManager(mLayoutManager);
        // ----------------------------------------------------

        recyclerView.setAdapter(adapter);

        // Initialize swipeRefresh
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset currentPageNo back to 1
                currentPageNo = 1;
                // Starting again from page 1; the spinner the swipe started keeps running until
                // loadData stops it.
                mListener.getAttendance(false, currentPageNo);
            }
        });

        // ----------------------------------------------------
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Added after the adapter is set so scroll events see the populated layout manager.
        recyclerView.addOnScrollListener(onScrollListener);
        // ----------------------------------------------------

        loadData();
    }

    // ----------------------------------------------------
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Example: 25 items, first visible index 15 and 10 children gives 15 + 10 >= 25, so
            // the last row is on screen and loadMore runs. With 25 items at index 10 it gives 20
            // and nothing happens.
            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // Cleared before the request so further scroll events during the fetch cannot
                    // ask for the same page again; loadData sets it back.
                    loading = false;
                    Log.d(TAG, "onScrollListener Last Item!");
                    loadMore();
                }
            }
        }
    };

    // Method called when last item in RecyclerView was reached
    public void loadMore() {
        // The spinner runs while the next page is fetched; loadData stops it when the list is
        // reloaded.
        swipeRefresh.setRefreshing(true);
        currentPageNo = currentPageNo + 1;
        mListener.getAttendance(true, currentPageNo);
    }
    // ----------------------------------------------------

    private void loadData() {
        // Get all data from database and set adapter
        data = AttendanceDb.getInstance(mContext).getAllData();

        // Log data for debugging
        Log.d(TAG, "################################################################");
        for (Attendance a : data) {
            Log.d(TAG, "TEST --- IN|OUT = " + a.getIn() + " | " + a.getOut());
        }

        // The list is replaced by all rows now in the database, not appended to, so paging depends
        // on the database holding every fetched page.
        adapter.setData(data);


        // Show/hide the no data text
        showHideNoData(data.size() > 0);
        // Stops the spinner whether a swipe or loadMore started it, and just after this the
        // loading flag is re-armed for the next end-of-list request.
        swipeRefresh.setRefreshing(false);

        // ------------------------------
        loading = true;
        // ------------------------------
    }

    private AttendanceAdapter.OnListFragmentInteractionListener adapterListener = new AttendanceAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(Attendance item) {
            // Do nothing
        }
    };

    public void showHideNoData(boolean hasData) {
        // The "no data" text is visible only when the list is empty.
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    // Receiver - Called when a broadcast is successfully received
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get Extras containing data from the request
            Bundle extras = intent.getExtras();
            // Broadcasts without extras, or with only other update keys on the same action, are
            // ignored here.
            if (extras != null) {
                if (extras.containsKey("SMART_HR_APP_BROADCAST_UPDATE_ATTENDANCE")) {
                    loadData();
                }
            }
        }
    };
}
