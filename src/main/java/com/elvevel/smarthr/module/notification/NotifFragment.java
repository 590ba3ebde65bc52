/*
 * Lists the user's notifications and opens a matching screen when one is tapped. The first time
 * the view is created, the list is fetched from the server and saved into NotifDb, then reread
 * from NotifDb. Later view creations, such as returning from a detail screen, only reread NotifDb.
 * A tap on an unseen item marks it seen in memory at once, then tells the server, and updates
 * NotifDb only after the server reports success.
 */
package com.elvevel.smarthr.module.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.BaseApiFcm;
import com.elvevel.smarthr.data.NotifDb;
import com.elvevel.smarthr.data.RequestBodyNotifSeen;
import com.elvevel.smarthr.data.SmartHrApiFcm;
import com.elvevel.smarthr.module.announcement.AnnouncementDetail;
import com.elvevel.smarthr.module.payslip.Payslip;
import com.elvevel.smarthr.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment representing a list of notifications.
 */
public class NotifFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    public static final String TAG = "NotifFragment";
    private int mColumnCount = 1;
    private NotifAdapter adapter;
    private boolean firstLoad;
    /**
     * Holds the list from the last loadData. It starts empty and is replaced by the list from
     * NotifDb on each load.
     */
    private ArrayList<Notif> data = new ArrayList<>();

    public TextView tvNoData;

    /**
     * Seen state is set and redrawn before the server call, so the highlight clears without
     * waiting for the network.
     */
    private NotifAdapter.OnListFragmentInteractionListener adapterListener = new NotifAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(Notif item) {
            if (!item.isSeen()) {
                item.setSeen(true);
                adapter.notifyDataSetChanged();
                flagNotifSeen(item);
            }

            // A null type becomes "" so the comparisons below run safely; it then matches no
            // branch and opens nothing.
            String notif_type = (item.getType() != null) ? item.getType() : "";
            if (notif_type.equalsIgnoreCase("LEAVE_REQUEST")
                    || notif_type.equalsIgnoreCase("OB_REQUEST")
                    || notif_type.equalsIgnoreCase("OT_REQUEST")
                    || notif_type.equalsIgnoreCase("UT_REQUEST")
                    || notif_type.equalsIgnoreCase("RS_REQUEST")) {
                NotificationDetail fragment = new NotificationDetail();
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", item);
                bundle.putBoolean(getString(R.string.key_is_owen), userPreference.isOwenUser());
                fragment.setArguments(bundle);
                startNewFragment(fragment);
            } else if (notif_type.equalsIgnoreCase("PAYSLIP")) {
                Payslip fragment = new Payslip();
                startNewFragment(fragment);
            } else if (notif_type.equalsIgnoreCase("ANNOUNCEMENT")) {
                AnnouncementDetail fragment = new AnnouncementDetail();
                Bundle bundle = new Bundle();
                // For announcements, the content field must hold a decimal integer, which is used
                // as the announcement id.
                bundle.putInt("announcementId", Integer.valueOf(item.getContent()));
                fragment.setArguments(bundle);
                startNewFragment(fragment);
            }
        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NotifFragment() {
    }

    @SuppressWarnings("unused")
    public static NotifFragment newInstance(int columnCount) {
        NotifFragment fragment = new NotifFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, so this flag limits the server fetch to the
        // first view creation. The adapter built below likewise survives later view recreations.
        firstLoad = true;
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        adapter = new NotifAdapter(data, adapterListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notif_list, container, false);

        tvNoData = view.findViewById(R.id.text_empty);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A column count of 1 or less gives a vertical list. Anything larger gives a grid, for
        // example 2 gives two columns.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (firstLoad) {
            getListData();
            firstLoad = false;
        } else {
            // Later view creations show whatever NotifDb holds, without contacting the server.
            loadData();
        }
    }

    private void getListData() {
        Log.d(TAG, "getListData");
        SmartHrApiFcm.getInstance().getClient().getNotifList(userPreference.getEmpId()).enqueue(new Callback<GetNofifList>() {
            @Override
            public void onResponse(Call<GetNofifList> call, Response<GetNofifList> response) {
                // A non-success status leaves the database, list and timestamp unchanged. On a
                // first load the list then stays empty, and the empty-state text is not updated.
                if (response.isSuccessful() && response.body().getStatus()
                        .equalsIgnoreCase("success")) {
                    // The server list is saved before loadData so the list shown on screen comes
                    // from the database.
                    NotifDb.getInstance(mContext).insert(response.body().getData(), false);
                    loadData();
                    updateNotifTimeStamp();
                }
            }

            @Override
            public void onFailure(Call<GetNofifList> call, Throwable t) {
                Util.checkConnectionThenToast(mContext, t.getMessage());
                // When the request fails, the list falls back to the data already stored in
                // NotifDb.
                loadData(); // > load local cache data kalo gagal
            }
        });
    }

    /**
     * Saves the current device time in the default locale, using the same pattern the adapter
     * parses, as the time of the last successful fetch.
     */
    private void updateNotifTimeStamp() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        String date_now = dateformat.format(Calendar.getInstance().getTime());
        userPreference.setNotifTimestamp(date_now);
    }

    private void flagNotifSeen(final Notif item) {
        RequestBodyNotifSeen body = new RequestBodyNotifSeen();
        // A value of 1 marks the notification identified by its id as seen on the server.
        body.setIs_seen(1);
        body.setNotif_id(item.getId());
        SmartHrApiFcm.getInstance().getClient().notifSeen(body).enqueue(new Callback<BaseApiFcm>() {
            @Override
            public void onResponse(Call<BaseApiFcm> call, Response<BaseApiFcm> response) {
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("success")) {
                    NotifDb.getInstance(mContext).setSeen(item);
                }
            }

            @Override
            public void onFailure(Call<BaseApiFcm> call, Throwable t) {
                Util.checkConnectionThenToast(mContext, t.getMessage());
            }
        });
    }

    public void showHideNoData(boolean hasData) {
        // The empty-state text shows only when hasData is false.
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /**
     * Rereads all notifications from NotifDb and hands the new list to the adapter, then toggles
     * the empty-state text. An empty result shows text_empty.
     */
    public void loadData() {
        data = NotifDb.getInstance(mContext).getAllData();
        adapter.setData(data);
        showHideNoData(data.size() > 0);
    }

}
