/*
 * Lets the user file a leave request: it loads the allowed leave types, lets the user pick one,
 * reshapes the form for that type and posts the result. onCreate starts the leave-type fetch
 * before any view exists, filling leaveTypeItems and the name list the picker reads each time it
 * opens. A pick writes the name into etTypes, and updateLayout, getTypeCode and getDeductionCode
 * all key off that text, so the shown name is the only state tying the picker to the submitted
 * codes.
 */
package com.elvevel.smarthr.module.request;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.leave.GetLeaveTypeList;
import com.elvevel.smarthr.module.leave.LeaveTypeItem;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestLeave extends RequestBase {
    public static final String TAG = "RequestLeave";

    private LinearLayout llDeductVl, llDeductSl, llDeduct;

    private EditText etTypes;
    private RadioGroup rgDeduct;
    private RadioButton rbSl, rbVl;
    private TextView tvLeaveInfo, tvSlCredits, tvVlCredits, tvTotalLeaveUsed;
    private CheckBox cbHd;
    /**
     * Filled by the leave-type response; leaveTypeNames gets one name per item, in the same order,
     * and the picker shows only the names.
     */
    private ArrayList<LeaveTypeItem> leaveTypeItems = new ArrayList<LeaveTypeItem>();
    private ArrayList<String> leaveTypeNames = new ArrayList<String>();
    /**
     * Set only when the leave-type request fails, so the picker can retry it once; cleared to null
     * after a retry starts.
     */
    private Call<GetLeaveTypeList> failedLeaveTypeCall;
    private Callback<GetLeaveTypeList> failedLeaveTypeCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The user's id and gender are sent with the token and security stamp; the list is fetched
        // once per fragment creation, not on each picker tap.
        Call<GetLeaveTypeList> call = apiService.getLeaveTypes(userPreference.getToken(), userPreference.getSecurityStamp(), userPreference.getUserId(), userPreference.getGender() );


        Log.d("DEVLOG", "USER ID " +  userPreference.getUserId() );
        Log.d("DEVLOG", "GENDER: " +  userPreference.getGender() );

        call.enqueue(new Callback<GetLeaveTypeList>() {
            @Override
            public void onResponse(Call<GetLeaveTypeList> call, Response<GetLeaveTypeList> response) {
                // Items are read only when the response is not both successful and status 0; a
                // successful status-0 response only logs.
                if ((response.isSuccessful() && response.body().getStatusCode() == 0)) {


                    Log.d("DEVLOG", "GET LEAVE TYPE = FAIL" );

                }else{
                    Log.d("DEVLOG", "GET LEAVE TYPE = SUCCESS" );

                    // Retrofit gives a null body for a non-2xx response, so an HTTP error reaches
                    // the format-error toast below.
                    if (response.body() != null) {

                        if(response.body().getResult() != null){

                            leaveTypeItems.addAll(response.body().getResult());

                            for (LeaveTypeItem leaveTypeItem : leaveTypeItems){

                                leaveTypeNames.add(leaveTypeItem.getName());
                            }
                        }
                    }
                    else{
                        Toast.makeText(mContext, "Error: Data isn't in the correct format. Please contact support.", Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Call<GetLeaveTypeList> call, Throwable t) {
                // Keeps the failed call and this same callback so the picker can replay it through
                // clone, since a Retrofit Call can be executed only once.
                failedLeaveTypeCall = call;
                failedLeaveTypeCallback = this;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_request_leave, container, false);

        tvLeaveInfo = (TextView) view.findViewById(R.id.tvLeaveInfo);
        cbHd        = (CheckBox) view.findViewById(R.id.cbHd);
        etTypes     = (EditText) view.findViewById(R.id.etTypes);
        llDeduct    = (LinearLayout) view.findViewById(R.id.llDeduct);
        rgDeduct    = (RadioGroup) view.findViewById(R.id.rgDeduct);
        rbSl        = (RadioButton) view.findViewById(R.id.rbSl);
        rbVl        = (RadioButton) view.findViewById(R.id.rbVl);
        llDeductSl  = (LinearLayout) view.findViewById(R.id.llDeductSl);
        tvSlCredits = (TextView) view.findViewById(R.id.tvSlCredits);
        llDeductVl  = (LinearLayout) view.findViewById(R.id.llDeductVl);
        tvVlCredits = (TextView) view.findViewById(R.id.tvVlCredits);
        tvTotalLeaveUsed = (TextView) view.findViewById(R.id.tvTotalLeaveUsed);

        return view;
    }

    /**
     * Removes the start and end time inputs so only dates are collected, then left-aligns both
     * date fields with dp_12 left and dp_5 bottom padding; top and right padding become 0.
     */
    private void hideTime() {

        etStartTime.setVisibility(View.GONE);
        etEndTime.setVisibility(View.GONE);
        etStartDate.setGravity(Gravity.START);
        etEndDate.setGravity(Gravity.START);
        int leftPadding = (int) getResources().getDimension(R.dimen.dp_12);
        int bottomPadding = (int) getResources().getDimension(R.dimen.dp_5);
        etStartDate.setPadding(leftPadding, 0, 0, bottomPadding);
        etEndDate.setPadding(leftPadding, 0, 0, bottomPadding);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTime();
        setupTypeData();
        //leave credits setting
        tvSlCredits.setText(userPreference.getTotalSL());
        tvVlCredits.setText(userPreference.getTotalVL());
    }

    private void setupTypeData() {


        etTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter is filled from leaveTypeNames at tap time, so names that arrive
                // after the fragment opens appear on the next tap; before a successful fetch the
                // dialog shows only Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Select leave type");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
                arrayAdapter.addAll(leaveTypeNames);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen name becomes the text of etTypes, which later drives
                        // getTypeCode and getDeductionCode at submit time.
                        String strName = arrayAdapter.getItem(which);
                        etTypes.setText(strName);
                        updateLayout(strName);
                    }
                });
                builder.show();

                // The dialog is already shown before these checks, so they only add a toast and,
                // when the list is still empty after a failure, one retry of the stored call.
                if (Util.isConnected(mContext)) {
                    if (leaveTypeNames.size() == 0) {
                        if (failedLeaveTypeCall != null) {
                            // clone() gives a fresh copy of the spent call; clearing the field
                            // stops repeated taps from queuing more retries until another failure
                            // stores it again.
                            failedLeaveTypeCall.clone().enqueue(failedLeaveTypeCallback);
                            failedLeaveTypeCall = null;
                        }
                        Toast.makeText(mContext, getString(R.string.poor_connection), Toast.LENGTH_SHORT).show();
                        // With no stored failed call, for example while the first fetch is still
                        // in flight, only the poor-connection toast shows.
                        return;
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void validateDateAndTime(final EditText editText, final boolean isStartDate) {
        // Always passes true for isStartDate, so both date fields go through the base class's
        // start-date path.
        super.validateDateAndTime(editText, true);
    }

    /**
     * Shows or hides the half-day box, the deduction views, the info text and the used-leave label
     * for the chosen name, matched without regard to case. Views a branch does not touch keep the
     * state the last pick gave them, and names with no branch, such as Leave Without Pay, change
     * nothing.
     */
    private void updateLayout(String data) {

        if (data.equalsIgnoreCase("Vacation Leave")) {
            tvLeaveInfo.setVisibility(View.GONE);
            cbHd.setVisibility(View.VISIBLE);
            llDeduct.setVisibility(View.VISIBLE);
            llDeductVl.setVisibility(View.VISIBLE);
            llDeductSl.setVisibility(View.GONE);
            rgDeduct.setVisibility(View.VISIBLE);
            rbSl.setVisibility(View.GONE);
            rbVl.setVisibility(View.VISIBLE);
            // The only deduction option is checked and locked; getDeductionCode returns VL for
            // this type whatever the radio state.
            rbVl.setEnabled(false);
            rbVl.setChecked(true);
            tvTotalLeaveUsed.setText(getString(R.string.total_emergency_leave_used));
            tvTotalLeaveUsed.setVisibility(View.VISIBLE);
        }
        else if (data.equalsIgnoreCase("Sick Leave")) {
            tvLeaveInfo.setVisibility(View.GONE);
            cbHd.setVisibility(View.VISIBLE);
            llDeduct.setVisibility(View.VISIBLE);
            llDeductVl.setVisibility(View.GONE);
            llDeductSl.setVisibility(View.VISIBLE);
            rbVl.setVisibility(View.GONE);
            rbSl.setVisibility(View.VISIBLE);
            rbSl.setEnabled(false);
            rbSl.setChecked(true);
            rgDeduct.setVisibility(View.VISIBLE);
            tvTotalLeaveUsed.setVisibility(View.VISIBLE);
        }
        else if (data.equalsIgnoreCase("Emergency Leave")) {
            tvLeaveInfo.setVisibility(View.GONE);
            cbHd.setVisibility(View.VISIBLE);
            llDeduct.setVisibility(View.GONE);
            rgDeduct.setVisibility(View.GONE);
        }
        else if (data.equalsIgnoreCase("Paternity Leave")) {
            tvLeaveInfo.setVisibility(View.VISIBLE);
            cbHd.setVisibility(View.VISIBLE);
            tvLeaveInfo.setText(getString(R.string.leave_info_paternity));
            llDeduct.setVisibility(View.GONE);
            rgDeduct.setVisibility(View.GONE);
        }
        else if (data.equalsIgnoreCase("Maternity Leave")) {
            tvLeaveInfo.setVisibility(View.VISIBLE);
            tvLeaveInfo.setText(getString(R.string.leave_info_maternity));
            // Maternity is the one branch that hides the half-day box; a later pick shows it again
            // only through a branch that sets it visible.
            cbHd.setVisibility(View.GONE);
            llDeduct.setVisibility(View.GONE);
            rgDeduct.setVisibility(View.GONE);
        }
        else if (data.equalsIgnoreCase("Bereavement Leave")) {
            tvLeaveInfo.setVisibility(View.GONE);
            cbHd.setVisibility(View.VISIBLE);
            llDeduct.setVisibility(View.VISIBLE);
            llDeductVl.setVisibility(View.VISIBLE);
            llDeductSl.setVisibility(View.GONE);
            rgDeduct.setVisibility(View.VISIBLE);
            rbSl.setVisibility(View.GONE);
            rbVl.setVisibility(View.VISIBLE);
            rbVl.setEnabled(false);
            rbVl.setChecked(true);
            // Bereavement mirrors vacation but hides the used-leave label; it is sent with type
            // code BL and deduction code VL.
            tvTotalLeaveUsed.setVisibility(View.GONE);
        }
        else if (data.equalsIgnoreCase("Allocated Maternity Leave")) {
            tvLeaveInfo.setVisibility(View.GONE);
            cbHd.setVisibility(View.VISIBLE);
            llDeduct.setVisibility(View.GONE);
            rgDeduct.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean itemsValid() {
        // Remarks that are blank after trimming fail first; only then is the type text compared
        // with the literal Select type of Leave.
        if (etRemarks.getText().toString().trim().isEmpty()) {
            Util.showToast(mContext, getString(R.string.reason_is_required));
            return false;
        }
        else if (etTypes.getText().toString().equals("Select type of Leave")) {
            Util.showToast(mContext, getString(R.string.type_is_invalid));
            return false;
        }
        return true;
    }

    @Override
    protected void submitRequest() {
        String empNo = userPreference.getEmpId();
        String username = userPreference.getUsername();
        String reason = etRemarks.getText().toString();
        // Only dates are read, since hideTime removed the time inputs; each shown date is reparsed
        // with EEE, MMM dd, yyyy and rewritten in the yyyy-MM-dd'T'HH:mm:ss layout the body
        // carries.
        String startDate = Util.convertTimeFormat(etStartDate.getText().toString(), "EEE, MMM dd, yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        String endDate = Util.convertTimeFormat(etEndDate.getText().toString(), "EEE, MMM dd, yyyy", "yyyy-MM-dd'T'HH:mm:ss");

        Log.d(TAG, " employeenumber " + empNo);
        Log.d(TAG, " username " + username);
        Log.d(TAG, " startdate " + startDate);
        Log.d(TAG, " enddate " + endDate);
        Log.d(TAG, " remarks " + reason);
        Log.d(TAG, " ishalfday " + cbHd.isChecked());

        RequestBodyLeave body = new RequestBodyLeave();
        body.setEmployeenumber(empNo);
        body.setCreatedby(username);
        body.setModifiedby(username);
        body.setStartdate(startDate);
        body.setEnddate(endDate);
        body.setRemarks(reason);
        body.setIshalfday(cbHd.isChecked());
        // Both codes derive from the etTypes text: Emergency Leave gives type EL with deduction
        // SL, while Paternity Leave gives PL with an empty deduction code.
        body.setLeavetypecode(getTypeCode());
        body.setDeductedtoleavecreditcode(getDeductionCode());

        Log.d(TAG, " leavetypecode " + body.getLeavetypecode());
        Log.d(TAG, " deductedtoleavecreditcode " + body.getDeductedtoleavecreditcode());

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<BaseApi> call = apiService.addRequestLeave(userPreference.getToken(),
                userPreference.getSecurityStamp(), body);
        call.enqueue(new Callback<BaseApi>() {
            @Override
            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                // The submission counts as accepted only on an HTTP success whose status code is
                // 1.
                if ((response.isSuccessful() && response.body().getStatusCode() == 1)) {
                    if (requestId == 2) {
                        MainActivity.FLAG_UPDATE_LIST = true;
                    }
                    Toast.makeText(mContext, getString(R.string.request_successfully_sent), Toast.LENGTH_LONG).show();
                    mListener.goBack();
                }
                else {
                    // Falls back to the generic failure string when the body or its message is
                    // missing, or the message is empty.
                    String error = null == response.body() || null == response.body().getMessage() || response.body().getMessage().isEmpty() ?
                            getString(R.string.request_submission_fail) : response.body().getMessage();
                    Util.checkConnectionThenToast(mContext, error);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseApi> call, Throwable t) {
                // A transport failure shows the exception message through
                // Util.checkConnectionThenToast, like a rejected request.
                Util.checkConnectionThenToast(mContext, t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Maps the selected name to the credit pool to charge: emergency and sick leave give SL,
     * vacation and bereavement give VL, and any other text gives an empty string. Matching is
     * case-sensitive, unlike updateLayout.
     */
    private String getDeductionCode() {
        if (etTypes.getText().toString().equals("Emergency Leave")) {
            return "SL";
        } else if (etTypes.getText().toString().equals("Vacation Leave")) {
            return "VL";
        } else if (etTypes.getText().toString().equals("Sick Leave")) {
            return "SL";
        } else if (etTypes.getText().toString().equals("Bereavement Leave")) {
            return "VL";
        } else {
            return "";
        }
    }

    /**
     * Maps the exact, case-sensitive type name to the code sent to the API, e.g. Allocated
     * Maternity Leave becomes AML; any name not listed here maps to an empty string.
     */
    private String getTypeCode() {
        if (etTypes.getText().toString().equals("Vacation Leave")) {
            return "VL";
        } else if (etTypes.getText().toString().equals("Sick Leave")) {
            return "SL";
        } else if (etTypes.getText().toString().equals("Emergency Leave")) {
            return "EL";
        } else if (etTypes.getText().toString().equals("Paternity Leave")) {
            return "PL";
        } else if (etTypes.getText().toString().equals("Maternity Leave")) {
            return "ML";
        } else if (etTypes.getText().toString().equals("Bereavement Leave")) {
            return "BL";
        } else if (etTypes.getText().toString().equals("Leave Without Pay")) {
            return "LWOP";
        } else if (etTypes.getText().toString().equals("Allocated Maternity Leave")) {
            return "AML";
        } else {
            return "";
        }
    }


}
