/*
 * Fragment that shows one announcement. On its first view creation it requests the detail from the
 * API. A successful response is sent to a database service intent for storage, while a missing
 * body or a network failure falls back to reading the local store. A local broadcast carrying the
 * details-update key triggers loadData, which reads the stored row and fills the header, date,
 * publisher and web view. Later view recreations skip the network and read the store directly.
 */
package com.elvevel.smarthr.module.announcement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.AnnouncementDb;
import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment showing the details of a single announcement.
 */
public class AnnouncementDetail extends BaseFragment {

    public static final String TAG = "AnnouncementDetail";

    private Announcement announcement;
    /**
     * -1 means no id argument was given; every lookup then uses announcement.getId(), so one of
     * the two arguments must be supplied or the lookup throws a NullPointerException.
     */
    private int announcementId = -1;
    /**
     * Set in onCreate, which runs once per instance, whereas onViewCreated runs again each time
     * the view is rebuilt, for example after returning from the back stack.
     */
    private boolean firstLoad;

    // views
    private TextView tvHeader, tvDate, tvPublisher;
    private WebView wvContent;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not stay registered after
        // the fragment is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AnnouncementDetail() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens on the app-wide action; onReceive then filters by an extra key.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter("SMART_HR_APP_BROADCAST"));
        firstLoad = true;
        if (getArguments() != null) {
            if (getArguments().containsKey("announcement")) {
                announcement = (Announcement) getArguments().getParcelable("announcement");
            }
            if (getArguments().containsKey("announcementId")) {
                announcementId = getArguments().getInt("announcementId");
            }
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only the presence of the key counts; its value is never read.
                if (bundle.containsKey("SMART_HR_APP_BROADCAST_UPDATE_ANNOUNCEMENT_DETAILS")) {
                    loadData();
                }
            }
        }
    };

    /**
     * Sends the token first and the security stamp second. On status code 1 the result is not
     * shown directly: it goes to the database service, and the views change only when an update
     * broadcast later triggers loadData. A body with any other status code leaves the views
     * untouched.
     */
    private void getAnnouncementDetail() {
        apiService.getAnnouncementDetail(userPreference.getToken(), userPreference.getSecurityStamp(),
                        announcementId == -1 ? announcement.getId() : announcementId).enqueue(new Callback<GetAnnouncementDetail>() {
            @Override
            public void onResponse(Call<GetAnnouncementDetail> call, Response<GetAnnouncementDetail> response) {
                if (response.body() == null) {
                    // An HTTP error status carries no body; the stored copy is shown instead.
                    loadData();
                } else if (response.body().getStatusCode() == 1) {
                    Log.d(TAG, "getAnnouncementDetail onResponse text: " + response.body().getResult().getText());
                    Announcement data = response.body().getResult();
                    // putExtra replaces any earlier value under the same key, and setAction
                    // replaces the previous action on this intent before the service starts.
                    mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_ANNOUNCEMENT_DETAIL");
                    mDbServiceIntent.putExtra("KEY_EXTRA_DATA", data);
                    mContext.startService(mDbServiceIntent);
                }
            }

            @Override
            public void onFailure(Call<GetAnnouncementDetail> call, Throwable t) {
                // Shows a toast for the failure, then renders whatever is stored locally, which
                // may be nothing.
                Util.checkConnectionThenToast(mContext, t.getMessage());
                loadData();
            }
        });
    }

    private void loadData() {
        // Reads the local store, not the server; the field is replaced by the stored row when one
        // exists for the id.
        Announcement stored = AnnouncementDb.getInstance(mContext).getDataById(announcementId == -1 ? announcement.getId() : announcementId);
        Log.d(TAG, "loadData announcement: " + (stored != null ? stored.getText() : null));
        // With no stored row the views keep their current text, so a failed first load with an
        // empty store leaves the layout defaults showing.
        if (stored != null) {
            announcement = stored;
            tvHeader.setText(announcement.getTitle());
            tvDate.setText(getString(R.string.date_published) + ": " + Util.convertTimeFormat(announcement.getDate()));
            tvPublisher.setText(getString(R.string.published_by) + ": " + announcement.getAuthor());

            // Only a non-empty body is loaded into the WebView, so an empty text keeps the
            // previous content; a null text throws on the isEmpty call.
            if (!announcement.getText().isEmpty()) {
                // The base URL and history URL are null, and the text is rendered as UTF-8 HTML.
                wvContent.loadDataWithBaseURL(null, announcement.getText(), "text/html", "UTF-8", null);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates and binds views here; data arrives in onViewCreated, after these fields
        // exist for loadData to use.
        View rootView = inflater.inflate(R.layout.fragment_announcement_detail, container, false);

        ImageButton btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops the fragment back stack rather than finishing the activity.
                getFragmentManager().popBackStack();
            }
        });

        tvHeader = rootView.findViewById(R.id.tvHeader);
        tvDate = rootView.findViewById(R.id.tvDate);
        // The publisher line goes into the view with id tvVersion and the WebView has id
        // tvContent; the layout ids differ from the field names.
        tvPublisher = rootView.findViewById(R.id.tvVersion);
        wvContent = rootView.findViewById(R.id.tvContent);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // firstLoad is cleared right after the request starts, so a failed request is not retried
        // when the view is created again.
        if (firstLoad) {
            getAnnouncementDetail();
            firstLoad = false;
        } else {
            loadData();
        }
    }

}
