/*
 * Shows the detail screen for one request notification: leave, OB, OT, UT or RS. onCreate reads
 * the request type and id from the fragment arguments, and onCreateView binds the views.
 * onViewCreated then picks the matching detail endpoint by type and sends the id to it
 * asynchronously. When the response succeeds, each callback passes the fetched RequestBaseItem to
 * loadData, which fills in the date filed, the status badge and the remarks. OB and OT results
 * also get approved and applied minute totals, and their remarks may be JSON that is drawn as rows
 * in the table layout.
 */
package com.elvevel.smarthr.module.notification;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.GetNotifReqDetail;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.official_business.OBWolfDetails;
import com.elvevel.smarthr.module.official_business.OBWolfItem;
import com.elvevel.smarthr.module.overtime.OwenItem;
import com.elvevel.smarthr.util.Util;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Argument parsing must run before view creation, because onViewCreated branches on the type and
 * content fields that onCreate sets.
 */
public class NotificationDetail extends BaseFragment {

    public static final String TAG = "NotificationDetail";
    /**
     * Starts as an empty string, so with no arguments none of the type branches in onViewCreated
     * match and no request is sent.
     */
    private String type = "";
    /**
     * Holds the request id sent to the detail endpoint, and is also shown as the header text.
     */
    private String content = "";
    private TextView tvHeader;
    private TextView tvName;
    private TextView tvDateFiled;
    private TextView tvDateRange;
    private TextView tvRemarks;
    private TextView tvStatus;
    private TextView tvApprovedMinutes;
    private TextView tvModifiedEndDate;
    private TextView tvAppliedMinutes;
    private ImageButton imageButton;
    /**
     * Replaced by each successful response callback with the fetched request, which is then handed
     * to loadData.
     */
    private RequestBaseItem item;
    /**
     * Only set when an "item" parcelable is in the arguments; its type and content then replace
     * any separately passed values.
     */
    private Notif notif;


    /**
     * Rows built from JSON remarks are appended here by loadData, below whatever rows the layout
     * already holds.
     */
    private TableLayout tableLayout;
    /**
     * When true, loadData tries to read OB and OT remarks as a JSON array of OwenItem before
     * trying the single-object OBWolfItem form.
     */
    private boolean isOwenUser = false;

    public NotificationDetail() {
        // Required empty public constructor
    }

    /**
     * Fills type, content and the flag from the arguments bundle; any key that is missing keeps
     * its default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("type")) {
                type = getArguments().getString("type");
            }

            if (getArguments().containsKey("content")) {
                content = getArguments().getString("content");
            }

            // Checked after "type" and "content", so a Notif passed as "item" takes precedence
            // over separately supplied type and content strings.
            if (getArguments().containsKey("item")) {
                notif = getArguments().getParcelable("item");
                type = notif.getType();
                content = notif.getContent();
            }

            // The flag's key comes from a string resource, so whoever builds the arguments must
            // use the same resource string.
            if (getArguments().containsKey(getString(R.string.key_is_owen))) {
                isOwenUser = getArguments().getBoolean(getString(R.string.key_is_owen));
            }
        }
    }

    /**
     * Binds every TextView that loadData and the response callbacks write to, and keeps a
     * reference to the table that receives the generated rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_notif_detail, container, false);
        tvHeader = root.findViewById(R.id.tvHeader);
        tvName = root.findViewById(R.id.tvName);
        tvDateFiled = root.findViewById(R.id.tvDateFiled);
        tvStatus = root.findViewById(R.id.tvStatus);
        tvDateRange = root.findViewById(R.id.tvDateRange);
        tvRemarks = root.findViewById(R.id.tvRemarks);
        imageButton = root.findViewById(R.id.imageButton);
        tvAppliedMinutes = root.findViewById(R.id.tvAppliedMinutes);
        tvModifiedEndDate = root.findViewById(R.id.tvModifiedEndDate);
        tvApprovedMinutes = root.findViewById(R.id.tvApprovedMinutes);

        // The field imageButton (R.id.imageButton) is always hidden; the close button handled in
        // onViewCreated is a different view.
        imageButton.setVisibility(View.GONE);
        tableLayout = root.findViewById(R.id.table_main);
        return root;
    }

    /**
     * Wires the close button, then sends exactly one detail request chosen by type; the callbacks
     * fill the screen once the response arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This local variable has the same name as the field but refers to R.id.imageButtonClose,
        // and popping the back stack removes this fragment.
        ImageButton imageButton = view.findViewById(R.id.imageButtonClose);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // The header shows the raw content value, which is the request id passed to the endpoint.
        tvHeader.setText(content);
        // Types are matched ignoring case; a type outside these five sends no request and leaves
        // only the header filled.
        if (type.equalsIgnoreCase("LEAVE_REQUEST")) {
            // Each endpoint takes the stored token and security stamp plus the content id.
            Call<GetNotifReqDetail> call = apiService.getLeaveDetails(userPreference.getToken(), userPreference.getSecurityStamp(), content);
            call.enqueue(new Callback<GetNotifReqDetail>() {
                @Override
                public void onResponse(Call<GetNotifReqDetail> call, Response<GetNotifReqDetail> response) {
                    // Success needs both an HTTP success code and a body status code of exactly 1;
                    // every other outcome shows a toast with the HTTP message.
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        item = response.body().getResult();
                        // Passing false keeps leave remarks as plain text. The leave date range
                        // uses convertTimeFormat, while the other types use convertTimeFormat5.
                        loadData(item, false);
                        tvDateRange.setText(Util.convertTimeFormat(item.getStartdate())
                                + " - " + Util.convertTimeFormat(item.getEnddate()));
                    } else {
                        Util.checkConnectionThenToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Call<GetNotifReqDetail> call, Throwable t) {
                    // Network or conversion failures land here and are shown through the same
                    // connection-aware toast.
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        } else if (type.equalsIgnoreCase("OB_REQUEST")) {
            Call<GetNotifReqDetail> call = apiService.getOBDetails(userPreference.getToken(),
                    userPreference.getSecurityStamp(), content);
            call.enqueue(new Callback<GetNotifReqDetail>() {
                @Override
                public void onResponse(Call<GetNotifReqDetail> call, Response<GetNotifReqDetail> response) {
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        item = response.body().getResult();
                        // loadData returns early when the fragment is detached. The isAdded check
                        // that follows stops the getString calls below from running in that case.
                        loadData(item, true);
                        if (!isAdded()) return;

                        // Both dates are parsed with the same pattern that the server timestamps
                        // use, down to the second.
                        Date final_end_date = Util.convertStringToDate(item.getEnddate(), "yyyy-MM-dd'T'HH:mm:ss");
                        Date start_date = Util.convertStringToDate(item.getStartdate(), "yyyy-MM-dd'T'HH:mm:ss");
                        String date_end = item.getEnddate();
                        // Approved minutes come from the current end date minus the start, in
                        // milliseconds, truncated to whole minutes. Example: a start at 08:00:00
                        // and an end at 10:30:45 give 9,045,000 ms, which is 150 minutes.
                        long final_minutes_approved = TimeUnit.MILLISECONDS.toMinutes(final_end_date.getTime() - start_date.getTime());
                        long applied_minutes_;

                        // A non-empty original end date means the end was changed after filing.
                        // Applied minutes are then measured to the original end, and approved
                        // minutes to the changed one. Example: start 18:00, original end 21:00,
                        // current end 20:00 give 180 applied and 120 approved.
                        if (item.getOriginaldateend() != null && !item.getOriginaldateend().isEmpty()) {
                            Date original_end_date = Util.convertStringToDate(item.getOriginaldateend(), "yyyy-MM-dd'T'HH:mm:ss");
                            applied_minutes_ = TimeUnit.MILLISECONDS.toMinutes(original_end_date.getTime() - start_date.getTime());

                            // In this case the date range shows the originally filed end, and the
                            // changed end appears on its own line.
                            date_end = item.getOriginaldateend();
                            tvModifiedEndDate.setVisibility(View.VISIBLE);
                            tvModifiedEndDate.setText(getString(R.string.modified_end_date) + " " + Util.convertTimeFormat5(item.getEnddate()));

                            tvAppliedMinutes.setVisibility(View.VISIBLE);
                        } else {
                            // With no change, applied minutes equal approved minutes, and both the
                            // applied line and the changed-end line are hidden.
                            tvModifiedEndDate.setVisibility( View.GONE);
                            tvAppliedMinutes.setVisibility( View.GONE);
                            applied_minutes_ = final_minutes_approved;
                        }
                        tvApprovedMinutes.setVisibility(View.VISIBLE);
                        // The approved line is always shown for these request types, while the
                        // applied text is set even when its view is hidden.
                        tvApprovedMinutes.setText(getString(R.string.approved_minutes) + " " + String.valueOf(final_minutes_approved));
                        tvAppliedMinutes.setText(getString(R.string.applied_minutes) + " " + String.valueOf(applied_minutes_));
                        tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate())
                                + " - " + Util.convertTimeFormat5(date_end));
                    } else {
                        Util.checkConnectionThenToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Call<GetNotifReqDetail> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        } else if (type.equalsIgnoreCase("OT_REQUEST")) {
            // The OT callback repeats the OB handling step for step, including the minute totals
            // and the JSON remarks rendering.
            Call<GetNotifReqDetail> call = apiService.getOTDetails(userPreference.getToken(),
                    userPreference.getSecurityStamp(), content);
            call.enqueue(new Callback<GetNotifReqDetail>() {
                @Override
                public void onResponse(Call<GetNotifReqDetail> call, Response<GetNotifReqDetail> response) {
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        item = response.body().getResult();
                        loadData(item, true);
                        if (!isAdded()) return;

                        Date final_end_date = Util.convertStringToDate(item.getEnddate(), "yyyy-MM-dd'T'HH:mm:ss");
                        Date start_date = Util.convertStringToDate(item.getStartdate(), "yyyy-MM-dd'T'HH:mm:ss");
                        String date_end = item.getEnddate();
                        long final_minutes_approved = TimeUnit.MILLISECONDS.toMinutes(final_end_date.getTime() - start_date.getTime());
                        long applied_minutes_;

                        if (item.getOriginaldateend() != null && !item.getOriginaldateend().isEmpty()) {
                            Date original_end_date = Util.convertStringToDate(item.getOriginaldateend(), "yyyy-MM-dd'T'HH:mm:ss");
                            applied_minutes_ = TimeUnit.MILLISECONDS.toMinutes(original_end_date.getTime() - start_date.getTime());

                            date_end = item.getOriginaldateend();
                            tvModifiedEndDate.setVisibility(View.VISIBLE);
                            tvModifiedEndDate.setText(getString(R.string.modified_end_date) + " " + Util.convertTimeFormat5(item.getEnddate()));

                            tvAppliedMinutes.setVisibility(View.VISIBLE);
                        } else {
                            tvModifiedEndDate.setVisibility( View.GONE);
                            tvAppliedMinutes.setVisibility( View.GONE);
                            applied_minutes_ = final_minutes_approved;
                        }
                        tvApprovedMinutes.setVisibility(View.VISIBLE);
                        tvApprovedMinutes.setText(getString(R.string.approved_minutes) + " " + String.valueOf(final_minutes_approved));
                        tvAppliedMinutes.setText(getString(R.string.applied_minutes) + " " + String.valueOf(applied_minutes_));


                        tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate())
                                + " - " + Util.convertTimeFormat5(date_end ));
                    } else {
                        Util.checkConnectionThenToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Call<GetNotifReqDetail> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        } else if (type.equalsIgnoreCase("UT_REQUEST")) {
            // Undertime requests show plain remarks and no minute totals.
            Call<GetNotifReqDetail> call = apiService.getUTDetails(userPreference.getToken(), userPreference.getSecurityStamp(), content);
            call.enqueue(new Callback<GetNotifReqDetail>() {
                @Override
                public void onResponse(Call<GetNotifReqDetail> call, Response<GetNotifReqDetail> response) {
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        item = response.body().getResult();
                        loadData(item, false);
                        tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate())
                                + " - " + Util.convertTimeFormat5(item.getEnddate()));
                    } else {
                        Util.checkConnectionThenToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Call<GetNotifReqDetail> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        } else if (type.equalsIgnoreCase("RS_REQUEST")) {
            // Reservation requests are shown like undertime; a "RESERVED" status gets the approved
            // badge in loadData.
            Call<GetNotifReqDetail> call = apiService.getReservationDetails(userPreference.getToken(), userPreference.getSecurityStamp(), content);
            call.enqueue(new Callback<GetNotifReqDetail>() {
                @Override
                public void onResponse(Call<GetNotifReqDetail> call, Response<GetNotifReqDetail> response) {
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        item = response.body().getResult();
                        loadData(item, false);
                        tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate())
                                + " - " + Util.convertTimeFormat5(item.getEnddate()));
                    } else {
                        Util.checkConnectionThenToast(mContext, response.message());
                    }
                }

                @Override
                public void onFailure(Call<GetNotifReqDetail> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        }
    }

    /**
     * Fills the shared fields for every request type. When isOTorOB is true, it also turns JSON
     * remarks into table rows, choosing the OwenItem array form, the OBWolfItem object form or
     * plain text, in that order.
     */
    private void loadData(RequestBaseItem item, boolean isOTorOB) {

        // Callbacks can arrive after the fragment has left its activity, and the resource and
        // context lookups below need it attached.
        if (getActivity() == null) return;
        if (!isAdded()) return;

        // The creation timestamp is reformatted from the server pattern into a long month-name
        // date with a 12-hour time.
        tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat(item.getDatecreated(),
                "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy h:mm a"));

        // A null status code becomes an empty string, which matches none of the cases and so is
        // shown as for approval.
        String status = "";
        if (item.getStatuscode() != null) {
            status = item.getStatuscode();
        }

        // Status codes are matched ignoring case. RESERVED reuses the approved background,
        // CANCEL_REQUEST reuses the pending one, and any unrecognised code falls through to for
        // approval.
        if (status.equalsIgnoreCase("APPROVED")) {
            tvStatus.setText(getString(R.string.approved));
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_approved));
        } else if (status.equalsIgnoreCase("CANCELLED")) {
            tvStatus.setText(getString(R.string.cancelled));
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_cencelled));
        } else if (status.equalsIgnoreCase("DISAPPROVED")) {
            tvStatus.setText(getString(R.string.disapproved));
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_disapproved));
        } else if (status.equalsIgnoreCase("CANCEL_REQUEST")) {
            tvStatus.setText(getString(R.string.cancel_request));
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
        } else if (status.equalsIgnoreCase("RESERVED")) {
            tvStatus.setText(getString(R.string.reserved));
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_approved));
        } else {
            tvStatus.setText(getString(R.string.for_approval));
            tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
        }
        // Raw remarks are shown first; the JSON branches below overwrite or clear this text.
        tvRemarks.setText(item.getRemarks());

        if(isOTorOB){
            // Null remarks skip all parsing and leave the null text set above; this also keeps
            // null out of the JSON checks, which construct parsers from the string.
            if(item.getRemarks()!=null) {
                // The array form is used only when the flag is set and the remarks start with a
                // JSON array. Otherwise the object check below runs, even for flagged users.
                if (isOwenUser && isJSONArrayValid(item.getRemarks())) {
                    Log.d("TEST", "Valid Json Array");
                    Gson gson = new Gson();
                    // Each array element maps to an OwenItem, which holds a ticket number and a
                    // list of timed task details.
                    OwenItem[] owenItems = gson.fromJson(item.getRemarks(), OwenItem[].class);
                    Log.d("TEST", "Owen Code " + owenItems.length);

                    // The remarks text is cleared because the tickets are drawn as table rows
                    // instead.
                    tvRemarks.setText("");
                    // Each ticket adds, in order: a bold ticket-number row, a Start/End/Task
                    // Description header row, one row per detail, and a spacer.
                    for (int i = 0; i < owenItems.length; i++) {
                        TableRow row = new TableRow(getContext());

                        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        row.setLayoutParams(lp);

                        TextView column1 = new TextView(getContext());
                        // Appending "" turns the ticket number into text whatever its type,
                        // including null, which prints as "null".
                        column1.setText(owenItems[i].getTicketNo() + "");
                        column1.setGravity(Gravity.LEFT);
                        column1.setTypeface(column1.getTypeface(), Typeface.BOLD);
                        column1.setTextColor(getResources().getColor(R.color.black));
                        row.addView(column1);
                        tableLayout.addView(row);

                        TableRow row2 = new TableRow(getContext());
                        TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        row2.setLayoutParams(lp2);

                        TextView column1H = new TextView(getContext());
                        column1H.setText("Start");
                        column1H.setGravity(Gravity.CENTER);
                        column1H.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                        column1H.setTextColor(getResources().getColor(R.color.black));
                        column1H.setTypeface(column1H.getTypeface(), Typeface.BOLD);

                        TextView column2H = new TextView(getContext());
                        column2H.setText("End");
                        column2H.setGravity(Gravity.CENTER);
                        column2H.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                        column2H.setTextColor(getResources().getColor(R.color.black));
                        column2H.setTypeface(column2H.getTypeface(), Typeface.BOLD);

                        TextView column3H = new TextView(getContext());
                        column3H.setText("Task Description");
                        column3H.setGravity(Gravity.CENTER);
                        column3H.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                        column3H.setTextColor(getResources().getColor(R.color.black));
                        column3H.setTypeface(column3H.getTypeface(), Typeface.BOLD);

                        // Zero width with weight 1.0 splits the row into three equal columns,
                        // whatever the text length.
                        row2.addView(column1H, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        row2.addView(column2H, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        row2.addView(column3H, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                        tableLayout.addView(row2);

                        // A null detail entry still produces a row, with all three cells empty, so
                        // the rows keep their positions.
                        for (int j = 0; j < owenItems[i].getDetails().size(); j++) {
                            TableRow row3 = new TableRow(getContext());

                            TableRow.LayoutParams lp3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                            row3.setLayoutParams(lp3);

                            TextView column1d = new TextView(getContext());
                            if(owenItems[i].getDetails().get(j) != null){
                                // Start and end times are shown through convertTimeFormat4.
                                column1d.setText(Util.convertTimeFormat4(owenItems[i].getDetails().get(j).getStart()));
                            }else{
                                column1d.setText("");
                            }

                            column1d.setGravity(Gravity.CENTER);
                            column1d.setTextColor(getResources().getColor(R.color.black));

                            TextView column2d = new TextView(getContext());
                            if(owenItems[i].getDetails().get(j) != null){
                                column2d.setText(Util.convertTimeFormat4(owenItems[i].getDetails().get(j).getEnd()));
                            }else{
                                column2d.setText("");
                            }

                            column2d.setGravity(Gravity.CENTER);
                            column2d.setTextColor(getResources().getColor(R.color.black));

                            TextView column3d = new TextView(getContext());
                            if(owenItems[i].getDetails().get(j) != null){
                                column3d.setText(owenItems[i].getDetails().get(j).getTaskDescription());
                            }else{
                                column3d.setText("");
                            }
                            column3d.setGravity(Gravity.CENTER);
                            column3d.setTextColor(getResources().getColor(R.color.black));

                            row3.addView(column1d, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                            row3.addView(column2d, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                            row3.addView(column3d, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                            tableLayout.addView(row3);
                        }

                        // The spacer has no background, so it only adds a 10-pixel gap between
                        // tickets; LayoutParams sizes are in pixels.
                        View divider = new View(getContext());
                        TableRow.LayoutParams dividerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 10);

                        tableLayout.addView(divider, dividerParams);
                    }
                }else if (isJSONValid(item.getRemarks())) {
                    //This is Wolf User
                    Gson gson = new Gson();
                    // Taken when the remarks parse as a JSON object. The job code replaces the
                    // remarks text in bold, and the details become a Destination/IN/OUT table
                    // under one header row.
                    OBWolfItem wolfitem = gson.fromJson(item.getRemarks(), OBWolfItem.class);

                    Log.d("TEST", "Wolf Job Code " + wolfitem.getJobCode());

                    tvRemarks.setText("Job Code: " + wolfitem.getJobCode());
                    tvRemarks.setTypeface(tvRemarks.getTypeface(), Typeface.BOLD);

                    TableRow row = new TableRow(getContext());
                    TableRow.LayoutParams lp =
                            new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(lp);

                    TextView column1H = new TextView(getContext());
                    column1H.setText("Destination");
                    column1H.setGravity(Gravity.CENTER);
                    column1H.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                    column1H.setTextColor(getResources().getColor(R.color.black));
                    column1H.setTypeface(column1H.getTypeface(), Typeface.BOLD);

                    TextView column2H = new TextView(getContext());
                    column2H.setText("IN");
                    column2H.setGravity(Gravity.CENTER);
                    column2H.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                    column2H.setTextColor(getResources().getColor(R.color.black));
                    column2H.setTypeface(column2H.getTypeface(), Typeface.BOLD);

                    TextView column3H = new TextView(getContext());
                    column3H.setText("OUT");
                    column3H.setGravity(Gravity.CENTER);
                    column3H.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                    column3H.setTextColor(getResources().getColor(R.color.black));
                    column3H.setTypeface(column3H.getTypeface(), Typeface.BOLD);

                    row.addView(column1H, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    row.addView(column2H, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    row.addView(column3H, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    tableLayout.addView(row);

                    // The sort below reorders the parsed item's own details list in place before
                    // the rows are built.
                    List<OBWolfDetails> omitteeList = wolfitem.getDetails();

                    //sort by IN
                    Collections.sort(omitteeList, (s1, s2) -> {
                        // Entries with a null in value sort after all others, and the rest follow
                        // their natural order. Example: in values [null, B, A] become [A, B,
                        // null].
                        if (s1.getInValue() == null)
                            return s2.getInValue() == null ? 0 : 1;
                        if (s2.getInValue() == null)
                            return -1;
                        return s1.getInValue().compareTo(s2.getInValue());
                    });

                    // Each detail becomes one row of three equal columns; in and out times are
                    // formatted with convertTimeFormat2.
                    for (int i = 0; i < omitteeList.size(); i++) {
                        TableRow row3 = new TableRow(getContext());

                        TableRow.LayoutParams lp3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        row3.setLayoutParams(lp3);

                        TextView column1d = new TextView(getContext());
                        column1d.setText(omitteeList.get(i).getDestination());
                        column1d.setGravity(Gravity.CENTER);
                        column1d.setTextColor(getResources().getColor(R.color.black));

                        TextView column2d = new TextView(getContext());
                        column2d.setText(Util.convertTimeFormat2(omitteeList.get(i).getIn()));
                        column2d.setGravity(Gravity.CENTER);
                        column2d.setTextColor(getResources().getColor(R.color.black));

                        TextView column3d = new TextView(getContext());
                        column3d.setText(Util.convertTimeFormat2(omitteeList.get(i).getOut()));
                        column3d.setGravity(Gravity.CENTER);
                        column3d.setTextColor(getResources().getColor(R.color.black));

                        row3.addView(column1d, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        row3.addView(column2d, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        row3.addView(column3d, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                        tableLayout.addView(row3);
                    }
                } else {
                    // Remarks that are neither form of JSON stay as plain text.
                    tvRemarks.setText(item.getRemarks());
                }
            }
        }else{
            // Leave, undertime and reservation remarks are never parsed.
            tvRemarks.setText(item.getRemarks());
        }

    }

    /**
     * Returns true only when the text parses as a JSON object. The JSONArray attempt in the catch
     * block does not change the result, so array-shaped text gives false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
            }
            return false;
        }
        return true;
    }
    /**
     * JSONTokener.nextValue reads just the first value, and the result is true when that value is
     * a JSONArray. Text that begins with an object, a string or a number, or that fails to parse,
     * gives false.
     */
    public boolean isJSONArrayValid(String test) {
        try {
            Object json = new JSONTokener(test).nextValue();
            if ( json instanceof JSONArray) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException ex) {
            return false;
        }
    }
}
