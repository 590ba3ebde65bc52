/*
 * Fragment that lists every stored announcement. It always renders from the local store: loadData
 * reads all rows, hands them to the adapter, toggles the empty-state label and stops the refresh
 * spinner. Pull-to-refresh asks the hosting listener to fetch page 1, and the list reloads when a
 * local broadcast carrying the announcements-update key arrives. Tapping a row opens
 * AnnouncementDetail with that announcement as its argument.
 */
package com.elvevel.smarthr.module.announcement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.AnnouncementDb;

import java.util.ArrayList;

/**
 * A fragment representing a list of announcements.
 */
public class AnnouncementList extends BaseFragment {

    // views
    private TextView tvNoData;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Starts empty and is replaced, not changed in place, by each loadData call; the adapter gets
     * the new list through setData.
     */
    private ArrayList<Announcement> announcements = new ArrayList<>();
    private AnnouncementListAdapter announceAdapter;
    /**
     * Page number sent with fetch requests; only the refresh handler sets it, and always to 1.
     */
    private int currentPageNo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AnnouncementList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter("SMART_HR_APP_BROADCAST"));

        getArguments();

        // Built once per fragment instance with isFromHome false, so rows use the full list item
        // layout; it outlives view recreation and is reattached in onCreateView.
        announceAdapter = new AnnouncementListAdapter(announcements, false, new AnnouncementListAdapter.OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(Announcement item) {
                AnnouncementDetail nextFragment = new AnnouncementDetail();
                Bundle args = new Bundle();
                // Only the parcelable item is passed, so the detail screen's announcementId stays
                // -1 and it looks up the item's own id.
                args.putParcelable("announcement", item);
                nextFragment.setArguments(args);
                startNewFragment(nextFragment);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_announcement_list, container, false);

        ImageButton btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops the fragment back stack rather than finishing the activity.
                getFragmentManager().popBackStack();
            }
        });

        tvNoData = rootView.findViewById(R.id.tvNoData);
        // Set the adapter
        Context context = rootView.getContext();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Each view creation attaches a new RecyclerView to the same adapter instance.
        recyclerView.setAdapter(announceAdapter);

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The refresh resets paging to page 1 and asks mListener to fetch, passing false as the
        // first argument; the spinner keeps running until loadData runs.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPageNo = 1;
                mListener.getAnnouncements(false, currentPageNo);
            }
        });

        // Renders whatever is already stored right away; this fragment starts no network request
        // of its own.
        loadData();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only the presence of the key counts; its value is never read.
                if (bundle.containsKey("SMART_HR_APP_BROADCAST_UPDATE_ANNOUNCEMENTS")) {
                    loadData();
                }
            }
        }
    };

    private void loadData() {
        announcements = AnnouncementDb.getInstance(mContext).getAllData();
        announceAdapter.setData(announcements);
        // For example, three stored rows give an item count of 3 and hide the label, while zero
        // rows show it.
        showHideNoData(announceAdapter.getItemCount() > 0);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The parameter means "has data", so true hides the label and false shows it.
     */
    public void showHideNoData(boolean hasData) {
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }


}
