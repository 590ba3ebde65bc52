/*
 * Builds the dashboard screen: today's date, the profile and leave credits stored in
 * userPreference, a short announcement list and a short attendance list topped by a header row.
 * Both lists are loaded from the local databases in onCreate, and their adapters are attached once
 * the view exists. A local broadcast receiver, active between onStart and onStop, refreshes only
 * the sections whose extra keys it receives. Taps hand off to the host: the profile area and
 * attendance rows switch tabs, and announcements open list or detail fragments.
 */
package com.elvevel.smarthr.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.AnnouncementDb;
import com.elvevel.smarthr.data.AttendanceDb;
import com.elvevel.smarthr.module.announcement.Announcement;
import com.elvevel.smarthr.module.announcement.AnnouncementDetail;
import com.elvevel.smarthr.module.announcement.AnnouncementList;
import com.elvevel.smarthr.module.announcement.AnnouncementListAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Home extends BaseFragment {
    // TAG
    public static final String TAG = "Home";

    // Class Variables
    private ArrayList<Announcement> announcements = new ArrayList<>();
    private ArrayList<Attendance> attendances = new ArrayList<>();
    /**
     * Captured when the fragment is constructed, so tvDate shows that moment rather than being
     * refreshed later.
     */
    private Calendar calendar = Calendar.getInstance();

    String dateFormat = "EEEE, MMMM dd, yyyy";
    String dateFormat2 = "MMMM dd, yyyy";

    /**
     * Formats with the device's default locale, so day and month names follow the system language.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat(dateFormat, Locale.getDefault());
    SimpleDateFormat sdfDate2 = new SimpleDateFormat(dateFormat2, Locale.getDefault());

    // Controls
    private TextView tvForApproval, tvVL, tvSL, tvDate, tvAnnounce, tvName, tvEmpId;
    private RecyclerView rvAnnounce, rvTimeInOut;
    private AnnouncementListAdapter announceAdapter;
    private AttendanceAdapter attendanceAdapter;
    private View vPipe2;
    private LinearLayout llProfile, vForApprovalLayout;
    private CircleImageView imvPic;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public Home() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with registration in onStart, so broadcasts sent while the fragment is stopped are
        // not received.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                (broadcastReceiver), new IntentFilter("SMART_HR_APP_BROADCAST"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true selects each adapter's home mode: striped attendance rows with a header at position
        // 0.
        announceAdapter = new AnnouncementListAdapter(announcements, true, announceListener);
        attendanceAdapter = new AttendanceAdapter(attendances, true, attendanceListener);
        // Data is loaded before any view exists; the adapters keep it until onViewCreated attaches
        // them.
        loadDataAnnouncements();
        loadDataAttendance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // instantiate layout controls
        llProfile = (LinearLayout) view.findViewById(R.id.llProfile);
        imvPic = (CircleImageView) view.findViewById(R.id.imvPic);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvEmpId = (TextView) view.findViewById(R.id.tvEmpId);

        tvVL = (TextView) view.findViewById(R.id.tvVL);
        tvSL = (TextView) view.findViewById(R.id.tvSL);
        tvForApproval = (TextView) view.findViewById(R.id.tvForApproval);
        vPipe2 = view.findViewById(R.id.vPipe2);
        vForApprovalLayout = (LinearLayout) view.findViewById(R.id.vForApprovalLayout);

        tvDate = (TextView) view.findViewById(R.id.tvDate);
        rvTimeInOut = (RecyclerView) view.findViewById(R.id.rvTimeInOut);
        // Each RecyclerView needs its own layout manager; one instance cannot be shared between
        // them.
        rvTimeInOut.setLayoutManager(new LinearLayoutManager(mContext));

        tvAnnounce = (TextView) view.findViewById(R.id.tvAnnounce);
        rvAnnounce = (RecyclerView) view.findViewById(R.id.rvAnnounce);
        rvAnnounce.setLayoutManager(new LinearLayoutManager(mContext));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the calendar captured at construction with the long "EEEE, MMMM dd, yyyy" pattern.
        tvDate.setText(sdfDate.format(calendar.getTime()));

        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host to switch to tab index 4.
                mListener.selectTab(4);
            }
        });

        tvAnnounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewFragment(new AnnouncementList());
            }
        });

        // The adapters already hold data from onCreate, so the rows show as soon as they are
        // attached.
        rvTimeInOut.setAdapter(attendanceAdapter);
        rvAnnounce.setAdapter(announceAdapter);

        // Both sections read userPreference again each time the view is created, so a rebuilt view
        // shows the stored values.
        setProfileData();
        setLeaveCredits();
    }

    // Set Profile Data
    private void setProfileData() {
        // load image picture
        if (!userPreference.getImageUrl().isEmpty()) {
            // Loads only when a URL is stored. The placeholder shows while loading and if loading
            // fails, and fit() scales the image to the view's size.
            Picasso.with(mContext).load(userPreference.getImageUrl()).fit().error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(imvPic);
        }

        tvName.setText(userPreference.getFirst_name() + " " + userPreference.getLast_name());
        tvEmpId.setText(userPreference.getEmpId());
    }

    // Set Leave Credits
    private void setLeaveCredits() {
        // Each credit value goes through removeNegativeCredits, so negative or unparseable values
        // show as "0".
        tvVL.setText(removeNegativeCredits(userPreference.getTotalVL()));
        tvSL.setText(removeNegativeCredits(userPreference.getTotalSL()));
        tvForApproval.setText(userPreference.getFor_approval());

        // The separator and the for-approval block show only for admin users.
        vPipe2.setVisibility(userPreference.isAdmin() ? View.VISIBLE : View.GONE);
        vForApprovalLayout.setVisibility(userPreference.isAdmin() ? View.VISIBLE : View.GONE);
    }

    // Returns "0" if input is a negative number
    private String removeNegativeCredits(String credits) {
        // Parses the text as a double: "-2.5" gives "0", "7" gives "7.0" through String.valueOf,
        // and "abc" hits the catch and gives "0".
        String creditsStr = "";
        try {
            double c = Double.valueOf(credits);
            creditsStr = c < 0 ? "0" : String.valueOf(c);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            creditsStr = "0";
        }
        return creditsStr;
    }

    private AnnouncementListAdapter.OnListFragmentInteractionListener announceListener = new AnnouncementListAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(Announcement item) {
            // The tapped announcement goes to the detail fragment as a Parcelable under the key
            // "announcement".
            BaseFragment fragment = new AnnouncementDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable("announcement", item);
            fragment.setArguments(bundle);
            startNewFragment(fragment);
        }
    };

    private AttendanceAdapter.OnListFragmentInteractionListener attendanceListener = new AttendanceAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(Attendance item) {
            // Any attendance tap just switches to tab index 1; the item is not used.
            mListener.selectTab(1);
        }
    };

    private void loadDataAnnouncements() {
        // Replaces the list with what AnnouncementDb.getSomeData returns for an argument of 3 and
        // pushes it to the adapter.
        announcements = AnnouncementDb.getInstance(mContext).getSomeData(3);
        announceAdapter.setData(announcements);
    }

    private void loadDataAttendance() {
        // A new list is built on each reload so the header is added exactly once, at index 0,
        // where the adapter draws it verbatim as the header row.
        attendances = new ArrayList<>();

        // Add a row to serve as the header
        Attendance header = new Attendance();
        header.setIn("Time In");
        header.setOut("Time Out");
        // Only date, in and out of the header are drawn; the other fields are filled with empty
        // strings.
        header.setDate("");
        header.setActualtime("");
        header.setActualdate("");
        header.setEventname("");
        attendances.add(header);

        // Add the other rows
        attendances.addAll(AttendanceDb.getInstance(mContext).getSomeData(5));
        // Database rows from getSomeData(5) follow the header at positions 1 and up, which the
        // adapter formats as normal rows.
        attendanceAdapter.setData(attendances);
    }

    // Receiver - Called when a broadcast is successfully received
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get Extras containing data from the request
            Bundle extras = intent.getExtras();
            // Each key refreshes only its own section, and one broadcast carrying several keys
            // refreshes each of them in turn.
            if (extras != null) {
                if (extras.containsKey("SMART_HR_APP_BROADCAST_UPDATE_PROFILE")) {
                    setProfileData();
                }

                if (extras.containsKey("SMART_HR_APP_BROADCAST_UPDATE_LEAVE_CREDITS")) {
                    setLeaveCredits();
                }

                if (extras.containsKey("SMART_HR_APP_BROADCAST_UPDATE_ANNOUNCEMENTS")) {
                    loadDataAnnouncements();
                }

                if (extras.containsKey("SMART_HR_APP_BROADCAST_UPDATE_ATTENDANCE")) {
                    loadDataAttendance();
                }
            }
        }
    };
}
