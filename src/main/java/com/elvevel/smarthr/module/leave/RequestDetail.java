/*
 * Shows one filed request in a fragment and sends the viewer's approve, disapprove or cancel
 * action to the server through the inherited apiService. onCreate reads the request item and mode
 * flags from the arguments. onViewCreated binds the views, calls setData to fill the status,
 * remarks and date range, and in slashing mode calls setOTOBSlashing to add an editable minutes
 * field. Taps go to onButton1Clicked, which picks a dialog from forApproval, isApprover and the
 * status code. Each action shows the shared progress dialog, builds a request body and, when the
 * server returns status code 1, updates the matching local store and navigates back. The minutes
 * watcher sets modifiedEndDate, isMoreThanDuration and isBelowMinimum, which the approval dialog
 * and approveOrDisapprove read later, so the edited minutes take effect only if typed before
 * approving.
 */
package com.elvevel.smarthr.module.leave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.GetLeaveDetails;
import com.elvevel.smarthr.data.LeaveDb;
import com.elvevel.smarthr.data.LeaveDbForApproval;
import com.elvevel.smarthr.data.LeaveDetails;
import com.elvevel.smarthr.data.LeaveRequestDetail;
import com.elvevel.smarthr.data.OBDb;
import com.elvevel.smarthr.data.OBDbForApproval;
import com.elvevel.smarthr.data.OTDb;
import com.elvevel.smarthr.data.OTDbForApproval;
import com.elvevel.smarthr.data.RequestBodyApprove;
import com.elvevel.smarthr.data.RequestBodyApproveOTOB;
import com.elvevel.smarthr.data.RequestBodyCancel;
import com.elvevel.smarthr.data.RequestBodyCancelMultiple;
import com.elvevel.smarthr.data.UTDb;
import com.elvevel.smarthr.data.UTDbForApproval;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBItem;
import com.elvevel.smarthr.module.myteam.team_overtime.TeamOTItem;
import com.elvevel.smarthr.module.official_business.OBItem;
import com.elvevel.smarthr.module.official_business.OBWolfDetails;
import com.elvevel.smarthr.module.official_business.OBWolfItem;
import com.elvevel.smarthr.module.overtime.OTItem;
import com.elvevel.smarthr.module.overtime.OwenDetails;
import com.elvevel.smarthr.module.overtime.OwenItem;
import com.elvevel.smarthr.module.request.ReqDetailsBaseFragment;
import com.elvevel.smarthr.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses forApproval, isApprover, isImmediateSupervisor, requestId, apiService, userPreference,
 * mContext and mListener from ReqDetailsBaseFragment. requestId chooses which server calls and
 * which local store every action uses: 1 maps to the OB calls and OBDb stores, 2 to the leave
 * calls and LeaveDb stores, 3 to the OT calls and OTDb stores, and 5 to the UT calls and UTDb
 * stores.
 */
public class RequestDetail extends ReqDetailsBaseFragment {

    /**
     * Tag for the request-body and callback logging in the network methods below.
     */
    public static final String TAG = "RequestDetail";

    /**
     * The single action button. setData first sets a default visibility from the viewer's role,
     * then each status branch may hide or show it again.
     */
    private ImageButton button1;
    /**
     * The request on screen, read from the arguments in onCreate. setData and setOTOBSlashing
     * check it for null, but the action methods dereference it directly, so they need an item to
     * have been passed.
     */
    protected RequestBaseItem item;
    private TextView tvName, tvDateFiled, tvStatus, tvDateRange, tvRemarks;
    /**
     * When true, setData replaces the "Filed by" text with a fixed label and makes the name view
     * visible even for a viewer who is not an approver.
     */
    private boolean isOfficialBusiness;
    /**
     * One non-cancelable progress dialog shared by every network call. Each call shows it first
     * and every callback hides it; onDestroy dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Per-date rows of a multi-date leave, set by showMultipleDateCancelDialog from the server
     * response. The positions stored in mSelectedDates are indexes into this list.
     */
    private ArrayList<LeaveRequestDetail> leaveDates;
    /**
     * Raw list of Integer positions the user checked in the multi-choice dialog. It is recreated
     * each time that dialog is built, so earlier selections never carry over.
     */
    private ArrayList mSelectedDates;
    private AlertDialog multiCancelDialog;
    /**
     * Detail rows of the parsed OBWolfItem remark, sorted by in value before display. It starts
     * empty and is replaced by the parsed list.
     */
    private List<OBWolfDetails> wolfDetails = new ArrayList<>();
    /**
     * Container for the tables built from JSON remarks. onViewCreated runs setData only when the
     * layout contains it.
     */
    private TableLayout tableLayout;
    /**
     * When true, setData hides the action button by default.
     */
    private boolean isOfficialBusinessDetail = false;
    /**
     * Enables JSON parsing of remarks in setData. Without it, remarks are always shown as plain
     * text.
     */
    private boolean isOfficialBusinessWolf = false;
    /**
     * Together with the wolf flag, selects the OwenItem array layout for remarks that are a JSON
     * array.
     */
    private boolean isOwenUser = false;
    /**
     * Turns on the editable total-minutes section and makes checkifEditable consult the item's own
     * editable flag.
     */
    protected boolean isOTOBSlashing = false;
    /**
     * Read from the arguments; stays -1 when the key is absent.
     */
    protected int employmentStatusId = -1;
    /**
     * Read from the arguments; stays false when the key is absent.
     */
    protected boolean isMyTeam = false;

    /**
     * End date derived from the approver's shortened minutes. A null value means the stored end
     * date is sent unchanged. approveOrDisapprove uses it only when it falls after the start date.
     */
    protected Date modifiedEndDate;
    /**
     * Set by the minutes watcher while the typed minutes exceed the applied minutes. The approve
     * options in showApproveDisapproveDialog refuse to approve while it is true.
     */
    protected boolean isMoreThanDuration = false;
    /**
     * True while an overtime approver's typed minutes are below the required minimum, which
     * blocks approving in showApproveDisapproveDialog.
     */
    private boolean isBelowMinimum = false;


    /**
     * Any flag whose key is missing keeps its field default, and item stays null when no item key
     * is present. The progress dialog is built here with the inherited mContext, so onDestroy's
     * dismiss depends on onCreate having run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle keys are resource strings, so the caller must build the arguments with the
        // same string resources or the values are silently ignored.
        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_item))) {
                item = getArguments().getParcelable(getString(R.string.key_item));
            }

            if (getArguments().containsKey(getString(R.string.key_is_official_business))) {
                isOfficialBusiness = getArguments().getBoolean(getString(R.string.key_is_official_business));
            }

            if (getArguments().containsKey(getString(R.string.key_is_official_business_detail))) {
                isOfficialBusinessDetail = getArguments().getBoolean(getString(R.string.key_is_official_business_detail));
            }
            if (getArguments().containsKey(getString(R.string.key_is_official_business_wolf))) {
                isOfficialBusinessWolf = getArguments().getBoolean(getString(R.string.key_is_official_business_wolf));
            }
            if (getArguments().containsKey(getString(R.string.key_is_obot_slashing))) {
                isOTOBSlashing = getArguments().getBoolean(getString(R.string.key_is_obot_slashing));
            }
            if (getArguments().containsKey(getString(R.string.key_employment_status_id))) {
                employmentStatusId = getArguments().getInt(getString(R.string.key_employment_status_id));
            }
            if (getArguments().containsKey(getString(R.string.key_my_team))) {
                isMyTeam = getArguments().getBoolean(getString(R.string.key_my_team));
            }

            if(getArguments().containsKey(getString(R.string.key_is_owen))){
                isOwenUser = getArguments().getBoolean(getString(R.string.key_is_owen));
            }

        }

        // Non-cancelable, so the user cannot dismiss the spinner while a call is in flight; only
        // the callbacks and onDestroy take it away.
        pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the spinner from staying on screen after the
        // fragment is gone, even when a request is still pending.
        pd.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout for every request kind. The slashing section, modified-end row
        // and remark tables inside it are toggled or filled later.
        View view = inflater.inflate(R.layout.fragment_request_detail_otob, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: views are looked up before setData writes to them, and
        // setOTOBSlashing runs last so it sees a populated screen.
        super.onViewCreated(view, savedInstanceState);
        tvName = view.findViewById(R.id.tvName);

        // The filer's name is only shown to approvers and immediate supervisors. setData may still
        // force it visible when isOfficialBusiness is set.
        if (forApproval || isImmediateSupervisor) {
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        tvDateFiled = view.findViewById(R.id.tvDateFiled);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvDateRange = view.findViewById(R.id.tvDateRange);
        tvRemarks = view.findViewById(R.id.tvRemarks);
        button1 = view.findViewById(R.id.ibButton1);
        tableLayout = view.findViewById(R.id.table_main);

        // setData is skipped when the layout lacks table_main, which leaves every text view and
        // the button in their layout defaults.
        if (tableLayout != null)
            setData();


        // Called from onViewCreated, where getView already returns the inflated view, so the
        // lookups inside setOTOBSlashing succeed.
        if (isOTOBSlashing) {
            setOTOBSlashing();
        }
    }



    /**
     * Shows the total minutes, computed as end minus start, and the applied minutes, computed from
     * start to the original end date when one exists and otherwise equal to the total. Only an
     * approver viewing an editable request in approval mode gets a live text watcher that can
     * shorten the end date. Everyone else sees a disabled field with the applied minutes. Example:
     * start 18:00, end 20:00 and no original end give 120 total and 120 applied; with an original
     * end of 21:00 the applied value is 180.
     */
    private void setOTOBSlashing() {
        long totalWorkingMinutes;
        long appliedMin;

        // Cancelled and disapproved requests get no minutes section at all. The status comparison
        // ignores case, and the status code must be non-null.
        if (this.item != null && !item.getStatuscode().equalsIgnoreCase("CANCELLED") && !item.getStatuscode().equalsIgnoreCase("DISAPPROVED")) {
            View llTotalMinutes = getView().findViewById(R.id.llTotalMinutes);
            llTotalMinutes.setVisibility(View.VISIBLE);
            EditText etTotalMinutes = getView().findViewById(R.id.etTotalMinutes);
            LinearLayout llAppliedMinutes = getView().findViewById(R.id.llAppliedMinutes);
            TextView tvAppliedMinutes = getView().findViewById(R.id.tvAppliedMinutes);

            TextView tvModifiedEndDateLabel = getView().findViewById(R.id.tvModifiedEndDateLabel);
            LinearLayout llModifiedEndDate = getView().findViewById(R.id.llModifiedEndDate);
            TextView tvModifiedEndDate = llModifiedEndDate.findViewById(R.id.tvModifiedEndDate);

            // Both stamps are parsed with the same zone-less pattern, so their difference is the
            // plain wall-clock gap.
            Date endDateOriginal = Util.convertStringToDate(item.getEnddate(), "yyyy-MM-dd'T'HH:mm:ss");
            Date startDateOriginal = Util.convertStringToDate(item.getStartdate(), "yyyy-MM-dd'T'HH:mm:ss");
            // toMinutes truncates, so a gap of 90 minutes 40 seconds shows as 90.
            long newMillisOriginal = endDateOriginal.getTime() - startDateOriginal.getTime();
            totalWorkingMinutes = TimeUnit.MILLISECONDS.toMinutes(newMillisOriginal);
            // the applied duration is measured against the original end date when one exists
            if (item.getOriginaldateend() != null && !item.getOriginaldateend().isEmpty()) {
                Date originalEndDate = Util.convertStringToDate(item.getOriginaldateend(), "yyyy-MM-dd'T'HH:mm:ss");
                long newOriginalMillis = originalEndDate.getTime() - startDateOriginal.getTime();
                appliedMin = TimeUnit.MILLISECONDS.toMinutes(newOriginalMillis);
            } else {
                appliedMin = totalWorkingMinutes;
            }
            // The modified-end row starts hidden. The watcher shows it only for an error message
            // or when the field is cleared.
            llModifiedEndDate.setVisibility(View.GONE);

            // The text is set before the watcher is attached, so filling in the initial value does
            // not run the validation below.
            etTotalMinutes.setText(String.valueOf(totalWorkingMinutes));
            // checkifEditable is false only for a slashing item whose own editable flag is false;
            // such lapsed items fall to the read-only branch.
            if (forApproval && isApprover && checkifEditable()) {

                llAppliedMinutes.setVisibility(View.VISIBLE);
                // Shown at once so the approver can compare the typed value with the applied
                // minutes before editing.
                tvAppliedMinutes.setText((appliedMin) + " minutes");
                // The watcher compares the typed value against the applied minutes, not against
                // the current total. An already shortened request can therefore be restored up to
                // its applied length.
                long originalWorkingMinutes = appliedMin;
                etTotalMinutes.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Reset on every edit, so only the latest text decides whether approval is
                        // blocked for being too short.
                        isBelowMinimum = false;
                        if (charSequence != null && charSequence.length() > 0) {
                            long newWorkingMinutes;
                            try {
                                // Text that is not a valid long, such as a value too large for a
                                // long, becomes Long.MAX_VALUE. That value lands in the
                                // greater-than-applied branch and blocks approval.
                                newWorkingMinutes = Long.parseLong(charSequence.toString());
                            } catch (NumberFormatException e) {
                                newWorkingMinutes = Long.MAX_VALUE;
                            }
                            // overtime approvals require a minimum of 90 minutes
                            long finalMinMinutes;
                            // The 90-minute floor applies only to requestId 3; every other kind
                            // accepts any value of at least 1. Example with requestId 3 and 120
                            // applied minutes: typing 100 takes the shortened branch, 60 takes the
                            // below-minimum branch, and 150 takes the too-long branch.
                            if (requestId == 3 && forApproval) {
                                finalMinMinutes = 90;
                            } else {
                                finalMinMinutes = 1;
                            }
                            // Shortened but still valid: the new end is the start plus the typed
                            // minutes. Example: start 18:00 and typed 100 give an end of 19:40,
                            // which approveOrDisapprove later sends with the original end of
                            // 20:00.
                            if (newWorkingMinutes < originalWorkingMinutes && newWorkingMinutes >= finalMinMinutes) {
                                // The start date is captured by the watcher, so every
                                // recalculation counts from the request's start and never from an
                                // earlier modified end.
                                long newMillis = startDateOriginal.getTime() + TimeUnit.MINUTES.toMillis(newWorkingMinutes);
                                modifiedEndDate = new Date(newMillis);
                                if (llModifiedEndDate.getVisibility() != View.GONE) {
                                    llModifiedEndDate.setVisibility(View.GONE);
                                    tvModifiedEndDate.setVisibility(View.GONE);
                                }
                                llAppliedMinutes.setVisibility(View.VISIBLE);
                                tvAppliedMinutes.setText((originalWorkingMinutes) + " minutes");
                                isMoreThanDuration = false;
                            } else if (newWorkingMinutes > originalWorkingMinutes) {
                                modifiedEndDate = null;
                                if (llModifiedEndDate.getVisibility() != View.VISIBLE)
                                    llModifiedEndDate.setVisibility(View.VISIBLE);
                                isMoreThanDuration = true;
                                tvModifiedEndDateLabel.setText(getString(R.string.less_than_duration));
                                tvModifiedEndDateLabel.setTextColor(getResources().getColor(R.color.red_disapproved));
                                tvModifiedEndDate.setText("");
                            } else if (newWorkingMinutes < finalMinMinutes) {
                                long newMillis = startDateOriginal.getTime() + TimeUnit.MINUTES.toMillis(newWorkingMinutes);
                                modifiedEndDate = new Date(newMillis);
                                if (requestId == 3) {
                                    modifiedEndDate = null;
                                    isBelowMinimum = true;
                                    if (llModifiedEndDate.getVisibility() != View.VISIBLE)
                                        llModifiedEndDate.setVisibility(View.VISIBLE);
                                    tvModifiedEndDateLabel.setText(getString(R.string.total_duration_error));
                                    tvModifiedEndDateLabel.setTextColor(getResources().getColor(R.color.red_disapproved));
                                    tvModifiedEndDate.setText("");

                                    llAppliedMinutes.setVisibility(View.VISIBLE);
                                    tvAppliedMinutes.setText((originalWorkingMinutes) + " minutes");
                                } else if (llModifiedEndDate.getVisibility() == View.VISIBLE) {
                                    llModifiedEndDate.setVisibility(View.GONE);
                                }
                                isMoreThanDuration = false;
                            } else if (newWorkingMinutes == originalWorkingMinutes) {
                                isMoreThanDuration = false;
                                if (llModifiedEndDate.getVisibility() != View.GONE) {
                                    llModifiedEndDate.setVisibility(View.GONE);
                                    tvModifiedEndDate.setVisibility(View.GONE);
                                }
                                modifiedEndDate = null;
                            }
                        } else {
                            // Field cleared: any modified end is dropped. If the request has any
                            // non-null original end, even an empty one, the row shows the current
                            // end date as the modified end, in black instead of the red used for
                            // errors.
                            if (llModifiedEndDate.getVisibility() == View.VISIBLE)
                                llModifiedEndDate.setVisibility(View.GONE);

                            modifiedEndDate = null;
                            if (item.getOriginaldateend() != null) {
                                llModifiedEndDate.setVisibility(View.VISIBLE);
                                tvModifiedEndDateLabel.setText(R.string.modified_end_date);
                                tvModifiedEndDate.setVisibility(View.VISIBLE);
                                tvModifiedEndDate.setText(Util.convertTimeFormat5(item.getEnddate()));
                                tvModifiedEndDateLabel.setTextColor(getResources().getColor(R.color.black));
                            }
                        }


                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } else {
                // Read-only path: the field is disabled and only the applied minutes are shown.
                etTotalMinutes.setEnabled(false);
                llAppliedMinutes.setVisibility(View.VISIBLE);
                tvAppliedMinutes.setText((appliedMin) + " minutes");
                // A stored original end leaves the modified-end row hidden here. Only the watcher
                // path ever shows it.
                if (item.getOriginaldateend() != null) {
                    llModifiedEndDate.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Fills the name, filing date and status badge, decides the button's visibility from role and
     * status, shows remarks as text or as tables built from JSON, and formats the date range by
     * requestId. cancelMultiRequest calls it again after changing the status to FOR_CANCELATION,
     * so it must work on an already populated screen.
     */
    private void setData() {
        if (this.item != null) {
            // Overwritten by the next branch when isOfficialBusiness is set.
            tvName.setText("Filed by: " + item.getFullname());
            if (isOfficialBusiness) {
                tvName.setText(getString(R.string.official_business));
                tvName.setVisibility(View.VISIBLE);
            }
            // The filing date is reformatted from the zone-less timestamp into a full month, day
            // and year.
            tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat(item.getDatefiled(), "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy"));

            // Default visibility. Because && binds tighter than ||, the button is hidden for the
            // OB detail view, or for an immediate supervisor who is not an approver in approval
            // mode. The status branches below can override this.
            button1.setVisibility((isOfficialBusinessDetail || forApproval && !isApprover && isImmediateSupervisor) ? View.GONE : View.VISIBLE);

            // APPROVED keeps the default visibility unless slashing mode marks the item as not
            // editable, in which case the button is hidden.
            if (item.getStatuscode().equalsIgnoreCase("APPROVED")) {
                if (isOTOBSlashing && !checkifEditable()) {
                    button1.setVisibility(View.GONE);
                }
                tvStatus.setText(getString(R.string.approved));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_approved));

            } else if (item.getStatuscode().equalsIgnoreCase("CANCELLED")) {
                tvStatus.setText(getString(R.string.cancelled));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_cencelled));
                button1.setVisibility(View.GONE);
            } else if (item.getStatuscode().equalsIgnoreCase("DISAPPROVED")) {
                tvStatus.setText(getString(R.string.disapproved));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_disapproved));
                button1.setVisibility(View.GONE);
            } else if (item.getStatuscode().equalsIgnoreCase("CANCEL_REQUEST")) {
                tvStatus.setText(getString(R.string.cancel_request));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
                button1.setVisibility(forApproval ? View.VISIBLE : View.GONE);
            } else if (item.getStatuscode().equalsIgnoreCase("FOR_CANCELATION")) {
                tvStatus.setText(getString(R.string.for_cancellation));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
            } else {
                tvStatus.setText(getString(R.string.for_approval));
                if (isOTOBSlashing && !checkifEditable()) {
                    tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending_lapsed));
                    button1.setVisibility(View.GONE);
                } else {
                    tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
                }
            }
            Log.d("TEST", "Remarks: " + item.getRemarks());
            // Remarks are parsed as JSON only in wolf mode; otherwise they are always shown
            // verbatim.
            if (isOfficialBusinessWolf) {
                if (this.item.getRemarks() != null) {
                    // Owen users whose remark is a JSON array get one block per array element.
                    // Anything else, including an array from a non-Owen user, falls through to the
                    // object or plain-text branch.
                    if (isOwenUser && isJSONArrayValid(this.item.getRemarks())) {
                        Log.d("TEST", "Valid Json Array");
                        Gson gson = new Gson();
                        // Gson maps each array element to an OwenItem, so the remark's field names
                        // must match that class.
                        OwenItem[] wolfItem = gson.fromJson(this.item.getRemarks(), OwenItem[].class);
                        Log.d("TEST", "Owen Code " + wolfItem.length);
                        // The remark text is cleared because the table below carries the content.
                        tvRemarks.setText("");
                        for (int i = 0; i < wolfItem.length; i++) {
                            // Each block starts with a single-cell row holding the ticket number
                            // in bold.
                            TableRow row = new TableRow(getContext());
                            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                            row.setLayoutParams(lp);
                            TextView ticketNumber = new TextView(getContext());
                            ticketNumber.setText("" + wolfItem[i].getTicketNo());
                            ticketNumber.setGravity(Gravity.LEFT);
                            ticketNumber.setTypeface(ticketNumber.getTypeface(), Typeface.BOLD);
                            ticketNumber.setTextColor(getResources().getColor(R.color.black));


                            row.addView(ticketNumber);
                            tableLayout.addView(row);


                            // A fresh Start/End/Task Description header is added for every ticket,
                            // not once for the whole table.
                            TableRow header = new TableRow(getContext());
                            TableRow.LayoutParams hp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                            header.setLayoutParams(hp);

                            TextView headerOne = new TextView(getContext());
                            headerOne.setText("Start");
                            headerOne.setGravity(Gravity.CENTER);
                            headerOne.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                            headerOne.setTextColor(getResources().getColor(R.color.black));
                            headerOne.setTypeface(headerOne.getTypeface(), Typeface.BOLD);
                            TextView headerTwo = new TextView(getContext());
                            headerTwo.setText("End");
                            headerTwo.setGravity(Gravity.CENTER);
                            headerTwo.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                            headerTwo.setTextColor(getResources().getColor(R.color.black));
                            headerTwo.setTypeface(headerTwo.getTypeface(), Typeface.BOLD);
                            TextView headerThree = new TextView(getContext());
                            headerThree.setText("Task Description");
                            headerThree.setGravity(Gravity.CENTER);
                            headerThree.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                            headerThree.setTextColor(getResources().getColor(R.color.black));
                            headerThree.setTypeface(headerThree.getTypeface(), Typeface.BOLD);


                            // Zero width with weight 1 gives the three columns equal shares of the
                            // row width.
                            header.addView(headerOne, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                            header.addView(headerTwo, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                            header.addView(headerThree, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

                            tableLayout.addView(header);



                            // getDetails must return a non-null list. Null entries are drawn as
                            // empty cells rather than skipped, so the row count always matches the
                            // list size.
                            for (int x = 0; x < wolfItem[i].getDetails().size(); x++) {
                                TableRow detailsRow = new TableRow(getContext());
                                TableRow.LayoutParams dc = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                detailsRow.setLayoutParams(dc);

                                TextView valueOne = new TextView(getContext());
                                // Each entry is cast to OwenDetails, so the list must hold that
                                // type; start and end go through convertTimeFormat4.
                                if(wolfItem[i].getDetails().get(x) != null)
                                    valueOne.setText(Util.convertTimeFormat4(((OwenDetails) wolfItem[i].getDetails().get(x)).getStart()));
                                else
                                    valueOne.setText("");
                                valueOne.setGravity(Gravity.CENTER);
                                valueOne.setTextColor(getResources().getColor(R.color.black));

                                TextView valueTwo = new TextView(getContext());
                                if(wolfItem[i].getDetails().get(x) != null)
                                    valueTwo.setText(Util.convertTimeFormat4(((OwenDetails) wolfItem[i].getDetails().get(x)).getEnd()));
                                else
                                    valueTwo.setText("");
                                valueTwo.setGravity(Gravity.CENTER);
                                valueTwo.setTextColor(getResources().getColor(R.color.black));

                                TextView valueThree = new TextView(getContext());
                                if(wolfItem[i].getDetails().get(x) != null)
                                    valueThree.setText(((OwenDetails) wolfItem[i].getDetails().get(x)).getTaskDescription());
                                else
                                    valueThree.setText("");
                                valueThree.setGravity(Gravity.CENTER);
                                valueThree.setTextColor(getResources().getColor(R.color.black));

                                detailsRow.addView(valueOne, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                                detailsRow.addView(valueTwo, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                                detailsRow.addView(valueThree, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

                                tableLayout.addView(detailsRow);

                            }

                            // A 10-pixel empty view separates one ticket block from the next.
                            View markerView = new View(getContext());
                            TableRow.LayoutParams mp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,10);
                            tableLayout.addView(markerView, mp);
                        }
                    } else {
                        // A remark parsed as an OBWolfItem puts its job code in the bold remarks
                        // line and its details in a Destination/IN/OUT table. Text that is not a
                        // JSON object is shown as plain text.
                        if (isJSONValid(this.item.getRemarks())) {
                            Log.d("TEST", "Valid Json Object");
                            Gson gson = new Gson();
                            OBWolfItem wolfItem = gson.fromJson(this.item.getRemarks(), OBWolfItem.class);
                            Log.d("TEST", "Wolf Job Code " + wolfItem.getJobCode());
                            tvRemarks.setText("Job Code: " + wolfItem.getJobCode());
                            tvRemarks.setTypeface(tvRemarks.getTypeface(), Typeface.BOLD);

                            // Unlike the Owen layout, one header row is added for the whole table.
                            TableRow row = new TableRow(getContext());
                            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                            row.setLayoutParams(lp);

                            TextView destinationHeader = new TextView(getContext());
                            destinationHeader.setText("Destination");
                            destinationHeader.setGravity(Gravity.CENTER);
                            destinationHeader.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                            destinationHeader.setTextColor(getResources().getColor(R.color.black));
                            destinationHeader.setTypeface(destinationHeader.getTypeface(), Typeface.BOLD);
                            TextView inHeader = new TextView(getContext());
                            inHeader.setText("IN");
                            inHeader.setGravity(Gravity.CENTER);
                            inHeader.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                            inHeader.setTextColor(getResources().getColor(R.color.black));
                            inHeader.setTypeface(inHeader.getTypeface(), Typeface.BOLD);
                            TextView outHeader = new TextView(getContext());
                            outHeader.setText("OUT");
                            outHeader.setGravity(Gravity.CENTER);
                            outHeader.setBackgroundColor(getResources().getColor(R.color.bluegrey200));
                            outHeader.setTextColor(getResources().getColor(R.color.black));
                            outHeader.setTypeface(outHeader.getTypeface(), Typeface.BOLD);

                            row.addView(destinationHeader, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                            row.addView(inHeader, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                            row.addView(outHeader, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

                            tableLayout.addView(row);
                            // The field now refers to the list returned by getDetails, which the
                            // sort below reorders in place; it must be non-null.
                            wolfDetails = wolfItem.getDetails();
                            // Sorts ascending by getInValue with nulls last. Example: in values
                            // "B", null and "A" are ordered "A", "B", null. Non-null values are
                            // compared with compareTo.
                            Collections.sort(wolfDetails, (detailsA, detailsB) -> {
                                if (detailsA.getInValue() == null)
                                    return detailsB.getInValue() == null ? 0 : 1;
                                if (detailsB.getInValue() == null)
                                    return -1;
                                return detailsA.getInValue().compareTo(detailsB.getInValue());
                            });
                            for (int i = 0; i < wolfDetails.size(); i++) {
                                TableRow detailsRow = new TableRow(getContext());
                                TableRow.LayoutParams dc = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                                detailsRow.setLayoutParams(dc);

                                TextView destination = new TextView(getContext());
                                destination.setText(wolfDetails.get(i).getDestination());
                                destination.setGravity(Gravity.CENTER);
                                destination.setTextColor(getResources().getColor(R.color.black));

                                TextView inValue = new TextView(getContext());
                                // The cells show getIn and getOut through convertTimeFormat2,
                                // while the order comes from getInValue.
                                inValue.setText(Util.convertTimeFormat2(wolfDetails.get(i).getIn()));
                                inValue.setGravity(Gravity.CENTER);
                                inValue.setTextColor(getResources().getColor(R.color.black));

                                TextView outValue = new TextView(getContext());
                                outValue.setText(Util.convertTimeFormat2(wolfDetails.get(i).getOut()));
                                outValue.setGravity(Gravity.CENTER);
                                outValue.setTextColor(getResources().getColor(R.color.black));

                                detailsRow.addView(destination, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                                detailsRow.addView(inValue, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                                detailsRow.addView(outValue, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));

                                tableLayout.addView(detailsRow);


                            }
                        } else {
                            // A remark that is not a JSON object is shown as typed.
                            tvRemarks.setText(this.item.getRemarks());
                        }
                    }
                }
            } else {
                tvRemarks.setText(this.item.getRemarks());
            }


            // Date-range format by requestId: 1 and 3 use convertTimeFormat5 and prefer the
            // original end, 2 uses convertTimeFormat with its default pattern, and 5 uses
            // convertTimeFormat5 with the current end. Any other id leaves the range text as laid
            // out.
            switch (requestId) {
                case 1:
                case 3: {
                    // The range therefore shows the applied end rather than a slashed end.
                    // Example: end 19:40 with original end 20:00 shows 20:00; an empty original
                    // end counts as absent.
                    String endDate = (this.item.getOriginaldateend() != null && !this.item.getOriginaldateend().isEmpty()) ? item.getOriginaldateend() : item.getEnddate();
                    tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate()) + " - " + Util.convertTimeFormat5(endDate));
                    break;
                }
                case 2: {
                    tvDateRange.setText(Util.convertTimeFormat(item.getStartdate()) + " - " + Util.convertTimeFormat(item.getEnddate()));
                    break;
                }
                case 5: {
                    tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate()) + " - " + Util.convertTimeFormat5(item.getEnddate()));
                    break;
                }
            }
        }
    }


    /**
     * In approval mode, a viewer who is not an approver gets no action at all. Approvers on a
     * FOR_CANCELATION request fetch the leave dates first; any other status opens the option
     * dialog directly. Outside approval mode every tap leads to the cancel path.
     */
    @Override
    protected void onButton1Clicked() {

        if (forApproval) {
            if (isApprover)
                // a request pending cancellation opens the multiple-date dialog with approve/disapprove of the cancellation
                if (item.getStatuscode().equalsIgnoreCase("FOR_CANCELATION")) {
                    getLeaveDetailsForCancellation();
                } else
                    showApproveDisapproveDialog();
        } else
            showCancelDialog();

    }

    /**
     * Fetches the per-date leave details by control number and opens the date dialog in
     * cancellation mode, since the status is always FOR_CANCELATION on this path. No progress
     * dialog is shown during this fetch; a failure only shows a toast.
     */
    private void getLeaveDetailsForCancellation() {
        apiService.getLeaveDetails2(userPreference.getToken(), userPreference.getSecurityStamp(), item.getControlnumber())
                .enqueue(new Callback<GetLeaveDetails>() {
                    @Override
                    public void onResponse(Call<GetLeaveDetails> call, Response<GetLeaveDetails> response) {
                        // Status code 1 in the body is the success marker that every call in this
                        // fragment checks; HTTP success alone is not enough.
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            showMultipleDateCancelDialog(response.body().getResult(), item.getStatuscode().equalsIgnoreCase("FOR_CANCELATION"));
                        } else
                            Util.checkConnectionThenToast(mContext, response.message());
                    }

                    @Override
                    public void onFailure(Call<GetLeaveDetails> call, Throwable t) {
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
    }

    /**
     * The options offered depend on status and slashing mode. In the CANCEL_REQUEST and
     * approve/disapprove arrays, position 0 is treated as approve.
     */
    private void showApproveDisapproveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_an_option);
        // A cancellation request is answered with its own pair of calls rather than the normal
        // approve and disapprove.
        if (item.getStatuscode().equalsIgnoreCase("CANCEL_REQUEST"))
            builder.setItems(R.array.request_options_cancel_request, (dialog, which) -> {
                approveDisapproveCancelRequest(which == 0);
            });
        else {
            // An already approved slashing item can only be approved again, and only after the
            // editable, minimum and duration checks all pass.
            if (isOTOBSlashing && item.getStatuscode().equalsIgnoreCase("APPROVED")) {
                builder.setItems(R.array.request_options_approve_only, (dialog, which) -> {
                    if (checkifEditable()) {
                        if (isBelowMinimum) {
                            Util.showToast(getContext(), getString(R.string.total_duration_error));
                        } else if (!isMoreThanDuration) {
                            approveOrDisapprove(true);
                        } else {
                            Util.showToast(getContext(), "You cannot modify duration greater than the applied minutes.");
                        }
                    } else {
                        Util.showToast(getContext(), "You cannot modify a lapsed request.");
                    }
                });

            } else if (isOTOBSlashing && !checkifEditable()) {
                builder.setItems(R.array.request_options_disapprove_only, (dialog, which) -> {
                    approveOrDisapprove(false);
                });
            } else {

                // Used for every remaining case, including non-slashing requests, where both
                // minute flags stay false and no approval is blocked.
                builder.setItems(R.array.request_options_approve_disapprove, (dialog, which) -> {
                    // Disapproving is always allowed. Approving is refused while the typed minutes
                    // exceed the applied minutes or fall below the required minimum.
                    if (which == 0 && isBelowMinimum) {
                        Util.showToast(getContext(), getString(R.string.total_duration_error));
                    } else if (!isMoreThanDuration || !(which == 0)) {
                        approveOrDisapprove(which == 0);
                    } else {
                        Util.showToast(getContext(), "You cannot modify duration greater than the applied minutes.");
                    }

                });
            }
        }

        builder.create().show();

    }


    /**
     * Answers a pending cancellation request: true calls approveCancelRequest, false calls
     * disapproveCancelRequest. Both send the employee number, control number and current username.
     * Either success removes the item from the leave store that matches forApproval, whatever the
     * requestId, and navigates back.
     */
    private void approveDisapproveCancelRequest(boolean approve) {
        pd.show();
        RequestBodyCancel body = new RequestBodyCancel();
        body.setEmployeenumber(item.getEmployeenumber());
        body.setControlnumber(item.getControlnumber());
        body.setModifiedby(userPreference.getUsername());
        Log.d(TAG, "controlnumber: " + body.getControlnumber());
        Log.d(TAG, "employeenumber: " + body.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + body.getModifiedby());


        if (approve) {


            apiService.approveCancelRequest(
                    userPreference.getToken()
                    , userPreference.getSecurityStamp(), body)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            // The spinner is hidden first so it clears whichever branch follows.
                            pd.hide();
                            Log.d(TAG, "approveDisapproveCancelRequest onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                if (forApproval) {
                                    LeaveDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                } else {
                                    LeaveDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                }
                                Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                mListener.goBack();
                            } else {
                                // When the status is not 1, the server's message is shown if a
                                // body exists; on an HTTP error the HTTP reason text is shown.
                                Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            Log.d(TAG, "approveDisapproveCancelRequest onFailure");
                            pd.hide();
                            Util.checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });
        } else {

            // Mirrors the approve branch; only the endpoint differs, and the local delete and
            // navigation are the same.
            apiService.disapproveCancelRequest(
                    userPreference.getToken()
                    , userPreference.getSecurityStamp(), body)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "approveDisapproveCancelRequest onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                if (forApproval) {
                                    LeaveDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                } else {
                                    LeaveDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                }
                                Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                mListener.goBack();
                            } else {
                                Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            Log.d(TAG, "approveDisapproveCancelRequest onFailure");
                            pd.hide();
                            Util.checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });
        }


    }

    /**
     * Builds one body and routes it by requestId and the approve flag. Ids 1 and 3 get a
     * RequestBodyApproveOTOB carrying end dates; the other ids get a plain body. On success the
     * matching local store deletes the item by control number and the fragment goes back; the OT
     * and OB callbacks and approveLeave also hide the soft keyboard.
     */
    private void approveOrDisapprove(boolean approve) {
        pd.show();

        RequestBodyApprove body;

        // With a valid modified end, it is sent with the original end, which is the stored
        // original end if present and otherwise the current end. Without one, the current end is
        // sent and the original end is null. Example: start 18:00, end 20:00, no original, typed
        // 100 minutes: end 19:40 and original 20:00.
        if (requestId == 3 || requestId == 1) {
            body = new RequestBodyApproveOTOB();
            if (modifiedEndDate != null) {
                Date startDate = Util.convertStringToDate(item.getStartdate(), "yyyy-MM-dd'T'HH:mm:ss");
                // A modified end at or before the start, for example from typing 0 on a non-3
                // request, falls back to the unchanged end.
                if (startDate.before(modifiedEndDate)) {
                    ((RequestBodyApproveOTOB) body).setEndDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(modifiedEndDate));
                    ((RequestBodyApproveOTOB) body).setOriginalEndDate(item.getOriginaldateend() != null && !item.getOriginaldateend().isEmpty() ? item.getOriginaldateend() : item.getEnddate());
                } else {
                    ((RequestBodyApproveOTOB) body).setEndDate(item.getEnddate());
                    ((RequestBodyApproveOTOB) body).setOriginalEndDate(null);
                }
            } else {
                ((RequestBodyApproveOTOB) body).setEndDate(item.getEnddate());
                ((RequestBodyApproveOTOB) body).setOriginalEndDate(null);
            }

        } else
            body = new RequestBodyApprove();

        // These three fields are common to both body types and are set after the subtype-specific
        // end dates.
        body.setControlnumber(item.getControlnumber());
        body.setEmployeenumber(item.getEmployeenumber());
        body.setModifiedby(userPreference.getUsername());
        Log.d(TAG, "controlnumber: " + body.getControlnumber());
        Log.d(TAG, "employeenumber: " + body.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + body.getModifiedby());


        if (approve) {

            // Each id has its own approve endpoint and local store: 2 leave, 3 OT, 1 OB, 5 UT.
            switch (requestId) {
                case 2: {
                    apiService.approveLeave(
                            userPreference.getToken()
                            , userPreference.getSecurityStamp(), body)
                            .enqueue(new Callback<BaseApi>() {
                                @Override
                                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                    pd.hide();
                                    Log.d(TAG, "approveLeave onResponse");
                                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                        if (forApproval) {
                                            LeaveDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        } else {
                                            LeaveDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        }
                                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                        // Hides the keyboard that the minutes field may have
                                        // opened, using the view's window token, before navigating
                                        // back.
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        mListener.goBack();
                                    } else {
                                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                response.body().getMessage() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseApi> call, Throwable t) {
                                    Log.d(TAG, "approveLeave onFailure");
                                    pd.hide();
                                    Util.checkConnectionThenToast(mContext, t.getMessage());
                                }
                            });
                    break;
                }
                case 3: {
                    // For id 3 the body built above is always the slashing subtype, so the
                    // slashing endpoint receives the end dates.
                    if (body instanceof RequestBodyApproveOTOB) {
                        apiService.approveOTSlashing(

                                userPreference.getToken()
                                , userPreference.getSecurityStamp(), (RequestBodyApproveOTOB) body)
                                .enqueue(new Callback<BaseApi>() {
                                    @Override
                                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                        pd.hide();
                                        Log.d(TAG, "approveOT onResponse");
                                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                            if (forApproval) {
                                                OTDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            } else {
                                                OTDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            }
                                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                            mListener.goBack();
                                        } else {
                                            // On failure the fragment stays open, but the keyboard
                                            // is still hidden so the toast is visible.
                                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                    response.body().getMessage() : response.message());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseApi> call, Throwable t) {
                                        Log.d(TAG, "approveOT onFailure");
                                        pd.hide();
                                        Util.checkConnectionThenToast(mContext, t.getMessage());
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                    }
                                });
                    } else {
                        apiService.approveOT(

                                userPreference.getToken()
                                , userPreference.getSecurityStamp(), body)
                                .enqueue(new Callback<BaseApi>() {
                                    @Override
                                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                        pd.hide();
                                        Log.d(TAG, "approveOT onResponse");
                                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                            if (forApproval) {
                                                OTDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            } else {
                                                OTDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            }
                                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                            mListener.goBack();
                                        } else {
                                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                    response.body().getMessage() : response.message());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseApi> call, Throwable t) {
                                        Log.d(TAG, "approveOT onFailure");
                                        pd.hide();
                                        Util.checkConnectionThenToast(mContext, t.getMessage());
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                    }
                                });
                    }

                    break;
                }
                case 1: {
                    // Same routing as id 3, sending the OB slashing body with its end dates.
                    if (body instanceof RequestBodyApproveOTOB) {
                        apiService.approveOBSlashing(

                                userPreference.getToken()
                                , userPreference.getSecurityStamp(), (RequestBodyApproveOTOB) body)
                                .enqueue(new Callback<BaseApi>() {
                                    @Override
                                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                        pd.hide();
                                        Log.d(TAG, "approveOB onResponse");
                                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                            if (forApproval) {
                                                OBDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            } else {
                                                OBDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            }
                                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                            mListener.goBack();


                                        } else {
                                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                    response.body().getMessage() : response.message());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseApi> call, Throwable t) {
                                        Log.d(TAG, "approveOB onFailure");
                                        pd.hide();
                                        Util.checkConnectionThenToast(mContext, t.getMessage());
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                    }
                                });
                    } else {
                        apiService.approveOB(

                                userPreference.getToken()
                                , userPreference.getSecurityStamp(), body)
                                .enqueue(new Callback<BaseApi>() {
                                    @Override
                                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                        pd.hide();
                                        Log.d(TAG, "approveOB onResponse");
                                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                            if (forApproval) {
                                                OBDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            } else {
                                                OBDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                            }
                                            Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                            mListener.goBack();


                                        } else {
                                            Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                    response.body().getMessage() : response.message());
                                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseApi> call, Throwable t) {
                                        Log.d(TAG, "approveOB onFailure");
                                        pd.hide();
                                        Util.checkConnectionThenToast(mContext, t.getMessage());
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                    }
                                });
                    }

                    break;
                }
                case 4:
                    break;
                case 5: {
                    apiService.approveUT(

                            userPreference.getToken()
                            , userPreference.getSecurityStamp(), body)
                            .enqueue(new Callback<BaseApi>() {
                                @Override
                                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                    pd.hide();
                                    Log.d(TAG, "approveUT onResponse");
                                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                        if (forApproval) {
                                            UTDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        } else {
                                            UTDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        }
                                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                        mListener.goBack();
                                    } else {
                                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                response.body().getMessage() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseApi> call, Throwable t) {
                                    Log.d(TAG, "approveUT onFailure");
                                    pd.hide();
                                    Util.checkConnectionThenToast(mContext, t.getMessage());
                                }
                            });
                    break;
                }
                // Ids without an endpoint send nothing, so the spinner shown at the top is hidden
                // here.
                default:
                    pd.hide();

            }


        } else {
            // Disapproval sends the same body, including any end dates set above, to each id's
            // disapprove endpoint. Among these callbacks only the OB ones hide the keyboard.
            switch (requestId) {
                case 2: {
                    apiService.disapproveLeave(

                            userPreference.getToken()
                            , userPreference.getSecurityStamp(), body)
                            .enqueue(new Callback<BaseApi>() {
                                @Override
                                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveLeave onResponse");
                                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                        if (forApproval) {
                                            LeaveDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        } else {
                                            LeaveDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        }
                                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                        mListener.goBack();
                                    } else {
                                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                response.body().getMessage() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseApi> call, Throwable t) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveLeave onFailure");

                                    Util.checkConnectionThenToast(mContext, t.getMessage());
                                }
                            });
                    break;
                }
                case 3: {
                    apiService.disapproveOT(

                            userPreference.getToken()
                            , userPreference.getSecurityStamp(), body)
                            .enqueue(new Callback<BaseApi>() {
                                @Override
                                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveOT onResponse");
                                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                        if (forApproval) {
                                            OTDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        } else {
                                            OTDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        }
                                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                        mListener.goBack();
                                    } else {
                                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                response.body().getMessage() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseApi> call, Throwable t) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveOT onFailure");
                                    Util.checkConnectionThenToast(mContext, t.getMessage());
                                }
                            });
                    break;
                }
                case 1: {
                    apiService.disapproveOB(

                            userPreference.getToken()
                            , userPreference.getSecurityStamp(), body)
                            .enqueue(new Callback<BaseApi>() {
                                @Override
                                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveOB onResponse");
                                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                        if (forApproval) {
                                            OBDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        } else {
                                            OBDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        }
                                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        mListener.goBack();
                                    } else {
                                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                response.body().getMessage() : response.message());
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseApi> call, Throwable t) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveOB onFailure");
                                    Util.checkConnectionThenToast(mContext, t.getMessage());
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                }
                            });
                    break;
                }
                case 4:
                    break;
                case 5: {
                    apiService.disapproveUT(

                            userPreference.getToken()
                            , userPreference.getSecurityStamp(), body)
                            .enqueue(new Callback<BaseApi>() {
                                @Override
                                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveUT onResponse");
                                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                        if (forApproval) {
                                            UTDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        } else {
                                            UTDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                        }
                                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                        mListener.goBack();
                                    } else {
                                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                                response.body().getMessage() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseApi> call, Throwable t) {
                                    pd.hide();
                                    Log.d(TAG, "disapproveUT onFailure");
                                    Util.checkConnectionThenToast(mContext, t.getMessage());
                                }
                            });
                    break;
                }
                default:
                    pd.hide();

            }


        }
    }

    /**
     * Outside slashing mode every item counts as editable. In slashing mode the item's own
     * isEditable decides for the four known item types; any other type, or a null item, counts as
     * editable.
     */
    private boolean checkifEditable() {
        if (isOTOBSlashing) {
            if (item instanceof OTItem) {
                return ((OTItem) item).isEditable();
            } else if (item instanceof OBItem) {
                return ((OBItem) item).isEditable();
            } else if (item instanceof TeamOTItem) {
                return ((TeamOTItem) item).isEditable();
            } else if (item instanceof TeamOBItem) {
                return ((TeamOBItem) item).isEditable();
            }
        }
        return true;
    }


    /**
     * A leave request (requestId 2) that is past FOR_APPROVAL and spans at least a full day
     * fetches its dates and opens the per-date dialog. Everything else gets a yes/no prompt that
     * cancels the whole request through cancelRequest.
     */
    private void showCancelDialog() {
        // The checks short-circuit, so multipleDate parses dates only for leave requests whose
        // status is not FOR_APPROVAL, compared ignoring case.
        if (requestId == 2 && !item.getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && multipleDate()) {
            apiService.getLeaveDetails2(userPreference.getToken(), userPreference.getSecurityStamp(), item.getControlnumber())
                    .enqueue(new Callback<GetLeaveDetails>() {
                        @Override
                        public void onResponse(Call<GetLeaveDetails> call, Response<GetLeaveDetails> response) {
                            if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                showMultipleDateCancelDialog(response.body().getResult(), item.getStatuscode().equalsIgnoreCase("FOR_CANCELATION"));
                            } else
                                Util.checkConnectionThenToast(mContext, response.message());
                        }

                        @Override
                        public void onFailure(Call<GetLeaveDetails> call, Throwable t) {
                            Util.checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });
        } else {

            // Declining with No just closes the prompt without any network call.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelRequest();
                }
            });
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setMessage(getString(R.string.request_cancel_prompt));
            builder.setTitle(getString(R.string.cancel_request));
            builder.show();
        }
    }

    /**
     * Returns true when end minus start is at least one full day. TimeUnit.DAYS.convert truncates,
     * so 08:00 to 17:00 on the same day gives 0 (false), while 08:00 to 08:00 the next day gives 1
     * (true). A parse failure is printed and returns false.
     */
    private boolean multipleDate() {
        boolean result = false;
        try {
            String startDateStr = item.getStartdate();
            String endDateStr = item.getEnddate();
            // The pattern is purely numeric, so the default locale does not change how the stamps
            // parse.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date startDate = simpleDateFormat.parse(startDateStr);
            Date endDate = simpleDateFormat.parse(endDateStr);
            Log.d(TAG, simpleDateFormat.format(startDate) + " | " + simpleDateFormat.format(endDate));
            long diff = endDate.getTime() - startDate.getTime();
            // The cast to int is taken after the division into days, so it only matters for spans
            // too long to fit.
            int join = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            Log.d(TAG, "leave days: " + join);

            if (join > 0) {
                result = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Two modes. In cancellation mode only the inactive dates are listed as plain items, and
     * approvers get Approve and Disapprove buttons that act on the whole request. Otherwise every
     * date is listed with checkboxes, inactive ones pre-checked, and Save cancels either the whole
     * request or only the chosen dates. Both modes add a Close button.
     */
    private void showMultipleDateCancelDialog(LeaveDetails leaveDetails, boolean forCancellation) {
        leaveDates = leaveDetails.getLeaverequestdetails();
        ArrayList<CharSequence> ids = new ArrayList<>();
        ArrayList<Boolean> isActive = new ArrayList<>();
        for (LeaveRequestDetail leaveRequestDetail : leaveDates) {
            // In cancellation mode the checked-state list stays empty, because that mode shows no
            // checkboxes.
            if (forCancellation) {
                if (!leaveRequestDetail.isactive())
                    ids.add(Util.convertTimeFormat(leaveRequestDetail.getGivendate(), "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy"));
            } else {
                ids.add(Util.convertTimeFormat(leaveRequestDetail.getGivendate(), "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy"));
                // The checked state is the inverse of isactive, so dates already inactive start
                // checked.
                isActive.add(!leaveRequestDetail.isactive());
            }
        }

        CharSequence[] items = ids.toArray(new CharSequence[ids.size()]);
        // Reset for each dialog. Positions are added when checked and removed by value when
        // unchecked.
        mSelectedDates = new ArrayList();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The title switches between the pending-for-cancellation text and the date-selection text
        // by mode.
        builder.setTitle(getString(forCancellation ? R.string.pending_for_cancellation : R.string.select_date_to_calcel));

        boolean[] isCheckedItems = toPrimitiveArray(isActive);

        // Outside approval mode the cancellation list is read-only, with only the Close button.
        if (forCancellation) {
            builder.setItems(items, null);
            if (forApproval) {
                builder.setPositiveButton(getString(R.string.approve), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        approveDisapproveMultiRequest(true);
                    }
                });
                builder.setNegativeButton(getString(R.string.disapprove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        approveDisapproveMultiRequest(false);
                    }
                });
            }


        } else {
            builder.setMultiChoiceItems(items, isCheckedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // The removal wraps which in Integer.valueOf because a bare int would call
                    // remove(index) on the raw list and drop the wrong entry.
                    if (isChecked) {
                        // If the user checked the item, add it to the selected items
                        mSelectedDates.add(which);
                    } else if (mSelectedDates.contains(which)) {
                        // Else, if the item is already in the array, remove it
                        mSelectedDates.remove(Integer.valueOf(which));
                    }
                }
            });
            builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If every date is selected, the whole request is cancelled; otherwise only
                    // the selected dates are sent. Example: 3 dates with positions 0 and 2 checked
                    // give cancelMultiRequest with two details.
                    if (mSelectedDates.size() == leaveDates.size())
                        cancelRequest();
                    else
                        cancelMultiRequest();
                }
            });

        }

        builder.setNeutralButton(getString(R.string.close), null);
        multiCancelDialog = builder.create();
        multiCancelDialog.show();

    }

    /**
     * Answers a pending per-date cancellation for the whole request with a plain approve body.
     * Only the control number, employee number and username are sent, not the dates. Success
     * removes the item from the leave store that matches forApproval and navigates back.
     */
    private void approveDisapproveMultiRequest(boolean approve) {
        pd.show();

        RequestBodyApprove body;

        body = new RequestBodyApprove();
        body.setControlnumber(item.getControlnumber());
        body.setEmployeenumber(item.getEmployeenumber());
        body.setModifiedby(userPreference.getUsername());
        Log.d(TAG, "controlnumber: " + body.getControlnumber());
        Log.d(TAG, "employeenumber: " + body.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + body.getModifiedby());


        if (approve) {

            // Approve and disapprove use separate cancellation endpoints but the same body and
            // success handling.
            apiService.approveLeaveForCancellation(
                    userPreference.getToken()
                    , userPreference.getSecurityStamp(), body)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "approveLeaveForCancellation onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                if (forApproval) {
                                    LeaveDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                } else {
                                    LeaveDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                }
                                Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                mListener.goBack();
                            } else {
                                Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            Log.d(TAG, "approveLeaveForCancellation onFailure");
                            pd.hide();
                            Util.checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });


        } else {

            apiService.disapproveLeaveForCancellation(
                    userPreference.getToken()
                    , userPreference.getSecurityStamp(), body)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "disapproveLeaveForCancellation onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                if (forApproval) {
                                    LeaveDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                } else {
                                    LeaveDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());

                                }
                                Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                mListener.goBack();
                            } else {
                                Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            pd.hide();
                            Log.d(TAG, "disapproveLeaveForCancellation onFailure");
                            Util.checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });


        }
    }

    /**
     * Unboxes the list in order, so a null element would throw a NullPointerException. An empty
     * list gives an empty array.
     */
    private boolean[] toPrimitiveArray(final List<Boolean> booleanList) {
        final boolean[] primitives = new boolean[booleanList.size()];
        int index = 0;
        for (Boolean object : booleanList) {
            primitives[index++] = object;
        }
        return primitives;
    }

    /**
     * Sends only the checked dates, each marked inactive, to cancelLeaveMultiple. Unlike the other
     * actions, success keeps the fragment open: the item's status becomes FOR_CANCELATION both in
     * memory and in LeaveDb, and setData redraws the badge and button.
     */
    private void cancelMultiRequest() {
        pd.show();
        RequestBodyCancelMultiple body = new RequestBodyCancelMultiple();
        body.setEmployeenumber(item.getEmployeenumber());
        body.setControlnumber(item.getControlnumber());
        body.setModifiedby(userPreference.getUsername());
        body.setLeaverequestdetails(getSelectedDates());
        apiService.cancelLeaveMultiple(
                userPreference.getToken()
                , userPreference.getSecurityStamp(), body)
                .enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        pd.hide();
                        Log.d(TAG, response.toString());
                        // A successful HTTP response with a status other than 1 shows the server's
                        // message; an HTTP error shows the reason text.
                        if (response.isSuccessful()) {
                            if (response.body().getStatusCode() == 1) {
                                // The status is updated in memory before setData runs, so the
                                // redraw shows the for-cancellation badge.
                                item.setStatuscode("FOR_CANCELATION");
                                LeaveDb.getInstance(mContext).setItemForCancellation(item.getControlnumber());
                                setData();
                                Util.checkConnectionThenToast(mContext, getString(R.string.request_successfully_sent));
                            } else {
                                Util.checkConnectionThenToast(mContext, response.body().getMessage());
                            }
                        } else {
                            Util.checkConnectionThenToast(mContext, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        pd.hide();
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
    }

    /**
     * Marks the checked positions inactive in leaveDates and logs each date's state; it sends
     * nothing to the server.
     */
    private void setSelectedDates() {
        for (int i = 0; i < leaveDates.size(); i++) {
            if (mSelectedDates.contains(i)) {
                leaveDates.get(i).setIsactive(false);
            }
        }
        for (LeaveRequestDetail leaveRequestDetail : leaveDates) {
            Log.d(TAG, "setSelectedDates: " + leaveRequestDetail.getGivendate() + " | " + leaveRequestDetail.isactive());

        }
    }

    /**
     * Both collects and changes the selected entries. Each checked entry in the shared leaveDates
     * list gets isactive false, so leaveDates reflects the selection after the call. The loop
     * index is boxed for the contains check against the Integer positions.
     */
    private ArrayList<LeaveRequestDetail> getSelectedDates() {
        ArrayList<LeaveRequestDetail> mLeaveDates = new ArrayList<>();
        for (int i = 0; i < leaveDates.size(); i++) {
            LeaveRequestDetail leaveRequestDetail = leaveDates.get(i);
            if (mSelectedDates.contains(i)) {
                leaveRequestDetail.setIsactive(false);
                mLeaveDates.add(leaveRequestDetail);
            }

        }
        return mLeaveDates;
    }


    /**
     * Cancels the whole request with a body holding only the control number and username. The
     * request goes to each id's cancel endpoint, and on success the matching local store marks the
     * item cancelled and the fragment navigates back. Only the leave store outside approval mode
     * is also passed the current status code.
     */
    private void cancelRequest() {
        pd.show();
        RequestBodyCancel body = new RequestBodyCancel();
        body.setControlnumber(item.getControlnumber());
        body.setModifiedby(userPreference.getUsername());
        Log.d(TAG, "controlnumber: " + body.getControlnumber());
        Log.d(TAG, "modifiedby: " + body.getModifiedby());
        switch (requestId) {
            case 2: {
                apiService.cancelLeave(
                        userPreference.getToken()
                        , userPreference.getSecurityStamp(), body)
                        .enqueue(new Callback<BaseApi>() {
                            @Override
                            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                pd.hide();
                                Log.d(TAG, "cancelLeave onResponse");
                                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                    if (forApproval) {
                                        LeaveDbForApproval.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());

                                    } else {
                                        // The status code passed here is the one in memory before
                                        // the cancellation, as the item itself is not updated.
                                        LeaveDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getStatuscode(), item.getControlnumber());

                                    }
                                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                    mListener.goBack();
                                } else {
                                    Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                            response.body().getMessage() : response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseApi> call, Throwable t) {
                                Log.d(TAG, "cancelLeave onFailure");
                                pd.hide();
                                Util.checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
                break;
            }
            case 3: {
                apiService.cancelOT(
                        userPreference.getToken()
                        , userPreference.getSecurityStamp(), body)
                        .enqueue(new Callback<BaseApi>() {
                            @Override
                            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                pd.hide();
                                Log.d(TAG, "cancelOT onResponse");
                                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                    if (forApproval) {
                                        OTDbForApproval.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());

                                    } else {
                                        OTDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());

                                    }
                                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                    mListener.goBack();
                                } else {
                                    Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                            response.body().getMessage() : response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseApi> call, Throwable t) {
                                Log.d(TAG, "cancelOT onFailure");
                                pd.hide();
                                Util.checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
                break;
            }
            case 1: {
                apiService.cancelOB(
                        userPreference.getToken()
                        , userPreference.getSecurityStamp(), body)
                        .enqueue(new Callback<BaseApi>() {
                            @Override
                            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                pd.hide();
                                Log.d(TAG, "cancelOB onResponse");
                                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                    if (forApproval) {
                                        OBDbForApproval.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());

                                    } else {
                                        OBDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());

                                    }
                                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                    mListener.goBack();
                                } else {
                                    Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                            response.body().getMessage() : response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseApi> call, Throwable t) {
                                Log.d(TAG, "cancelOB onFailure");
                                pd.hide();
                                Util.checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
                break;
            }
            case 4:
                break;
            case 5: {
                apiService.cancelUT(
                        userPreference.getToken()
                        , userPreference.getSecurityStamp(), body)
                        .enqueue(new Callback<BaseApi>() {
                            @Override
                            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                                pd.hide();
                                Log.d(TAG, "cancelUT onResponse");
                                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                    if (forApproval) {
                                        UTDbForApproval.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());

                                    } else {
                                        UTDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());

                                    }
                                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                                    mListener.goBack();
                                } else {
                                    Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ?
                                            response.body().getMessage() : response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseApi> call, Throwable t) {
                                Log.d(TAG, "cancelUT onFailure");
                                pd.hide();
                                Util.checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
                break;
            }
            // Ids without a cancel endpoint send nothing, so the spinner is hidden here.
            default:
                pd.hide();

        }

    }

    // true only for a JSON object; a JSON array is still reported as invalid
    public boolean isJSONValid(String test) {
        // The constructor is the test: it throws JSONException on any text that is not a JSON
        // object, and the parsed object is discarded.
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
     * Reads only the first JSON value. Text that begins with a valid array returns true, while an
     * object, string, number or malformed text returns false. setData checks the remark for null
     * before calling this.
     */
    public boolean isJSONArrayValid(String test) {
        try {
            Object json = new JSONTokener(test).nextValue();
            if (json instanceof JSONArray) {
               return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
