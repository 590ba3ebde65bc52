/*
 * Shows the details of one filed team request. onCreate reads the request item and the display
 * flags from the fragment arguments. onViewCreated binds the views and then calls setData, which
 * fills in the name, filing date, status badge, remarks and date range. When
 * isOfficialBusinessWolf is set, remarks holding a JSON object are parsed with Gson into a job
 * code and a destination table sorted by each detail's in-value; other remarks appear as plain
 * text. The date formatter depends on requestId, and the name's visibility on forApproval and
 * isImmediateSupervisor, all supplied by the base fragment.
 */
package com.elvevel.smarthr.module.myteam;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.TeamLeaveRequestDetail;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBWolfDetails;
import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBWolfItem;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRequestDetail extends TeamReqDetailsBaseFragment {

    public static final String TAG = "RequestDetail";

    protected RequestBaseItem item;
    protected TextView tvDateRange;
    protected Date modifiedEndDate;

    private TextView tvDateFiled, tvStatus, tvRemarks;
    private TextView tvName;

    private ArrayList<TeamLeaveRequestDetail> leaveDates;
    private ArrayList mSelectedDates;
    private ProgressDialog pd;

    private AlertDialog multiCancelDialog;
    private boolean isOfficialBusiness;
    /**
     * Starts as an empty list so it is never null before setData runs; setData replaces it with
     * the parsed item's own detail list and sorts that list in place.
     */
    private List<TeamOBWolfDetails> wolfDetails = new ArrayList<>();
    private TableLayout tableLayout;
    /**
     * This flag and the next keep false when their argument key is absent.
     */
    private boolean isOfficialBusinessDetail = false;
    private boolean isOfficialBusinessWolf = false;
    /**
     * Affects only the status badge: a request still awaiting approval gets the lapsed-pending
     * background instead of the plain pending one.
     */
    protected boolean isOTOBSlashing = false;
    /**
     * Stays -1 when the arguments carry no employment status id.
     */
    protected int employmentStatusId = -1;
    protected boolean isMoreThanDuration = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read only when its key is present, so absent keys leave the field defaults
        // untouched; a missing bundle leaves item null, and setData then fills nothing.
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey(getString(R.string.key_item)))
                item = arg.getParcelable(getString(R.string.key_item));
            if (arg.containsKey(getString(R.string.key_is_official_business)))
                isOfficialBusiness = arg.getBoolean(getString(R.string.key_is_official_business));
            if (arg.containsKey(getString(R.string.key_is_official_business_detail)))
                isOfficialBusinessDetail = arg.getBoolean(getString(R.string.key_is_official_business_detail));
            if (arg.containsKey(getString(R.string.key_is_official_business_wolf)))
                isOfficialBusinessWolf = arg.getBoolean(getString(R.string.key_is_official_business_wolf));

            if(arg.containsKey(getString(R.string.key_is_obot_slashing))) {
                isOTOBSlashing = arg.getBoolean(getString(R.string.key_is_obot_slashing));
            }
            if(arg.containsKey(getString(R.string.key_employment_status_id))) {
                employmentStatusId = arg.getInt(getString(R.string.key_employment_status_id));
            }
        }

        // Made non-cancelable so pressing back cannot dismiss it while loading.
        pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_team_detail_otob, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvName = view.findViewById(R.id.tvName);
        // The name line is shown only to an approver or immediate supervisor; setData can still
        // force it visible for official business.
        tvName.setVisibility(forApproval || isImmediateSupervisor ? View.VISIBLE : View.GONE);
        tvDateFiled = view.findViewById(R.id.tvDateFiled);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvDateRange = view.findViewById(R.id.tvDateRange);
        tvRemarks = view.findViewById(R.id.tvRemarks);
        tableLayout = view.findViewById(R.id.table_main);

        // Must come after every findViewById above, because setData writes into these views.
        setData();
    }

    private void setData() {
        if (item != null) {
            // An official business request overwrites this with a fixed label just below.
            tvName.setText("Filed by: " + item.getFullname());
            if (isOfficialBusiness) {
                tvName.setText(getString(R.string.official_business));
                tvName.setVisibility(View.VISIBLE);
            }

            // Converts the server timestamp pattern yyyy-MM-dd'T'HH:mm:ss into a full month name,
            // day and year.
            tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat(item.getDatefiled(), "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy"));

            // Status codes are compared ignoring case; any code not listed here, including an
            // empty one, reaches the final branch and shows as for approval.
            if (item.getStatuscode().equalsIgnoreCase("APPROVED")) {
                tvStatus.setText(getString(R.string.approved));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_approved));
            } else if (item.getStatuscode().equalsIgnoreCase("CANCELLED")) {
                tvStatus.setText(getString(R.string.cancelled));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_cencelled));
            } else if (item.getStatuscode().equalsIgnoreCase("DISAPPROVED")) {
                tvStatus.setText(getString(R.string.disapproved));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_disapproved));
            } else if (item.getStatuscode().equalsIgnoreCase("CANCEL_REQUEST")) {
                tvStatus.setText(getString(R.string.cancel_request));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
            } else if (item.getStatuscode().equalsIgnoreCase("FOR_CANCELATION")) {
                tvStatus.setText(getString(R.string.for_cancellation));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
            } else {
                tvStatus.setText(getString(R.string.for_approval));
                // isOTOBSlashing picks the lapsed-pending background over the normal pending one.
                if(isOTOBSlashing) {
                    tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending_lapsed));
                }
                else {
                    tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
                }
            }
            Log.d("TEST", "Remarks: " + item.getRemarks());
            // In wolf mode, null remarks leave tvRemarks as laid out; outside wolf mode the
            // remarks are set directly, whatever they contain.
            if (isOfficialBusinessWolf) {
                if(item.getRemarks() != null) {
                    // A JSON array or plain text fails this check and is shown unparsed in the
                    // else branch.
                    boolean valid = isJSONValid(item.getRemarks());
                    if (valid) {
                        TeamOBWolfItem obWolfItem = new Gson().fromJson(item.getRemarks(), TeamOBWolfItem.class);
                        Log.d("TEST", "Wolf Job Code " + obWolfItem.getJobCode());
                        tvRemarks.setText("Job Code: " + obWolfItem.getJobCode());
                        tvRemarks.setTypeface(tvRemarks.getTypeface(), Typeface.BOLD);

                        // Header row. Each of its three cells gets width 0 and weight 1, so the
                        // columns split the row into equal thirds and line up with the data rows,
                        // which are built the same way.
                        TableRow row = new TableRow(getContext());
                        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                        TextView tvDest = new TextView(getContext());
                        tvDest.setText("Destination");
                        tvDest.setGravity(Gravity.CENTER);
                        tvDest.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                        tvDest.setTextColor(getResources().getColor(R.color.black));
                        tvDest.setTypeface(tvDest.getTypeface(), Typeface.BOLD);
                        TextView tvIn = new TextView(getContext());
                        tvIn.setText("IN");
                        tvIn.setGravity(Gravity.CENTER);
                        tvIn.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                        tvIn.setTextColor(getResources().getColor(R.color.black));
                        tvIn.setTypeface(tvIn.getTypeface(), Typeface.BOLD);
                        TextView tvOut = new TextView(getContext());
                        tvOut.setText("OUT");
                        tvOut.setGravity(Gravity.CENTER);
                        tvOut.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                        tvOut.setTextColor(getResources().getColor(R.color.black));
                        tvOut.setTypeface(tvOut.getTypeface(), Typeface.BOLD);
                        row.addView(tvDest, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                        row.addView(tvIn, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                        row.addView(tvOut, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));


                        // Rows are appended to whatever the table already holds; nothing in this
                        // method removes earlier rows.
                        tableLayout.addView(row);

                        // Sorts the details ascending by getInValue(). Details whose in-value is
                        // null go last.
                        wolfDetails = obWolfItem.getDetails();
                        Collections.sort(wolfDetails, (a, b) -> {
                            if (a.getInValue() == null)
                                return b.getInValue() == null ? 0 : 1;
                            if (b.getInValue() == null)
                                return -1;
                            return a.getInValue().compareTo(b.getInValue());
                        });

                        // Builds one row per sorted detail, so row order follows the sort above;
                        // an empty detail list yields only the header row.
                        for (int i = 0; i < wolfDetails.size(); i++) {
                            TableRow row1 = new TableRow(getContext());
                            row1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                            TextView tvDest1 = new TextView(getContext());
                            tvDest1.setText(wolfDetails.get(i).getDestination());
                            tvDest1.setGravity(Gravity.CENTER);
                            tvDest1.setTextColor(getResources().getColor(R.color.black));
                            TextView tvIn1 = new TextView(getContext());
                            // The in and out cells show getIn and getOut through
                            // Util.convertTimeFormat2, while the sort orders by getInValue
                            // instead.
                            tvIn1.setText(Util.convertTimeFormat2(wolfDetails.get(i).getIn()));
                            tvIn1.setGravity(Gravity.CENTER);
                            tvIn1.setTextColor(getResources().getColor(R.color.black));
                            TextView tvOut1 = new TextView(getContext());
                            tvOut1.setText(Util.convertTimeFormat2(wolfDetails.get(i).getOut()));
                            tvOut1.setGravity(Gravity.CENTER);
                            tvOut1.setTextColor(getResources().getColor(R.color.black));
                            row1.addView(tvDest1, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                            row1.addView(tvIn1, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                            row1.addView(tvOut1, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

                            tableLayout.addView(row1);

                        }
                    } else {
                        tvRemarks.setText(item.getRemarks());

                    }
                }

            } else {
                tvRemarks.setText(item.getRemarks());
            }

            // requestId comes from the base fragment; ids other than 1, 2, 3 and 5 leave the date
            // range text as laid out.
            switch (requestId) {
                case 1:
                case 3:
                    // Prefers the original end date; a null or empty one such as "" falls back to
                    // getEnddate.
                    String enddate = item.getOriginaldateend() != null && !item.getOriginaldateend().isEmpty() ? item.getOriginaldateend() : item.getEnddate();
                    tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate()) + " - " + Util.convertTimeFormat5(enddate));
                    break;
                case 2:
                    // Uses the one-argument convertTimeFormat and always the current end date,
                    // unlike cases 1 and 3.
                    tvDateRange.setText(Util.convertTimeFormat(item.getStartdate()) + " - " + Util.convertTimeFormat(item.getEnddate()));

                    break;
                case 5:
                    // Same formatter as cases 1 and 3, but with no original end date fallback.
                    tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate()) + " - " + Util.convertTimeFormat5(item.getEnddate()));

                    break;
            }
        }
    }

    // Only a JSON object counts as valid; a JSON array is still rejected.
    public boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            try {
                // Whether this parse succeeds or throws, control still reaches the return false
                // below.
                new JSONArray(jsonInString);
            } catch (JSONException ex1) {
            }
            return false;
        }
        return true;
    }

}
