/*
 * Files an employee request built from a start date-time, an end date-time and a required reason,
 * all read from input fields inherited from RequestBase. itemsValid checks only the reason.
 * validateDateAndTime keeps the end after the start as the user edits either side. submitRequest
 * converts both displayed date-times to the server format and posts them through
 * apiService.addRequestUT with the stored token and security stamp. It shows a blocking progress
 * dialog until the callback reports the outcome and, on success, navigates back.
 */
package com.elvevel.smarthr.module.request;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.model.BaseRequestBody;
import com.elvevel.smarthr.util.Util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestUT extends RequestBase {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; inflating with true would attach it twice.
        return inflater.inflate(R.layout.fragment_request_ut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean itemsValid() {
        // Trimming first means a reason made only of spaces is rejected like an empty one. Date
        // order is not checked here because validateDateAndTime already keeps it valid while the
        // user edits.
        if (etRemarks.getText().toString().trim().isEmpty()) {
            Util.showToast(mContext, getString(R.string.reason_is_required));
            return false;
        }
        return true;
    }

    @Override
    protected void submitRequest() {
        String employeenumber = userPreference.getEmpId();
        String username = userPreference.getUsername();
        String remarks = etRemarks.getText().toString();
        // Date and time fields are joined with one space so the string matches the input pattern.
        // A 12-hour value such as 09:30 PM comes out as 21:30:00 in the 24-hour output.
        String startdate = Util.convertTimeFormat(etStartDate.getText().toString() + " " + etStartTime.getText().toString(),
                "EEE, MMM dd, yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
        String enddate = Util.convertTimeFormat(etEndDate.getText().toString() + " " + etEndTime.getText().toString(),
                "EEE, MMM dd, yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
        Log.d("BaseFragment", " employeenumber " + employeenumber);
        Log.d("BaseFragment", " username " + username);
        Log.d("BaseFragment", " startdate " + startdate);
        Log.d("BaseFragment", " enddate " + enddate);
        Log.d("BaseFragment", " remarks " + remarks);

        BaseRequestBody requestBody = new BaseRequestBody();
        requestBody.setEmployeenumber(employeenumber);
        // The same username is sent as both creator and modifier, since this call always creates a
        // new request.
        requestBody.setCreatedby(username);
        requestBody.setModifiedby(username);
        requestBody.setStartdate(startdate);
        requestBody.setEnddate(enddate);
        requestBody.setRemarks(remarks);

        // The dialog cannot be cancelled, so the user cannot leave or resubmit until one of the
        // callbacks dismisses it.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        apiService.addRequestUT(userPreference.getToken(), userPreference.getSecurityStamp(), requestBody).enqueue(new Callback<BaseApi>() {
            @Override
            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                // Success needs both an HTTP 2xx reply and a body statusCode of 1. Any other
                // combination falls through to the error toast.
                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                    // MainActivity.FLAG_UPDATE_LIST is raised only when the inherited requestId is
                    // 5.
                    if (requestId == 5)
                        MainActivity.FLAG_UPDATE_LIST = true;
                    Toast.makeText(mContext, getString(R.string.request_successfully_sent), Toast.LENGTH_LONG).show();
                    mListener.goBack();
                } else {
                    // A generic failure string replaces the server message when the body is null
                    // or its message is null or empty.
                    String msg = response.body() == null || response.body().getMessage() == null || response.body().getMessage().isEmpty() ?
                            getString(R.string.request_submission_fail) : response.body().getMessage();
                    Util.checkConnectionThenToast(mContext, msg);
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<BaseApi> call, Throwable t) {
                // Transport-level failures, such as no network, arrive here with the exception's
                // message instead of a server reply.
                Util.checkConnectionThenToast(mContext, t.getMessage());
                pd.dismiss();
            }
        });
    }

    @Override
    public void validateDateAndTime(EditText view, boolean isStartTimeChange) {
        try {
            Log.d("BaseFragment", "Start Time " + etStartTime.getText().toString());
            Log.d("BaseFragment", "End Time " + etEndTime.getText().toString());
            Date startDate = sdfDateTime.parse(etStartDate.getText().toString() + " " + etStartTime.getText().toString());
            Date endDate = sdfDateTime.parse(etEndDate.getText().toString() + " " + etEndTime.getText().toString());
            Calendar calendar = Calendar.getInstance();

            // diff is in milliseconds. Equal start and end (diff 0) is treated the same as an end
            // before the start.
            long diff = endDate.getTime() - startDate.getTime();
            Log.d("BaseFragment", "difference: " + diff);
            if (diff <= 0) {
                // When a start field changed, the end is pushed to one hour after the start. For
                // example, a start moved to 3:00 PM with the end at 2:00 PM gives an end of 4:00
                // PM, and a start of 11:30 PM rolls the end date to the next day.
                if (view == etStartDate || view == etStartTime) {
                    calendar.setTime(startDate);
                    calendar.add(Calendar.HOUR, 1);
                    etEndDate.setText(sdfDate.format(calendar.getTime()));
                    etEndTime.setText(sdfTime.format(calendar.getTime()));
                } else if (view == etEndDate || view == etEndTime) {
                    calendar.setTime(endDate);
                    calendar.add(Calendar.HOUR, -1);
                    etStartDate.setText(sdfDate.format(calendar.getTime()));
                    etStartTime.setText(sdfTime.format(calendar.getTime()));
                }
            }
        } catch (ParseException e) {
            // If either combined string fails to parse, no field is adjusted.
            e.printStackTrace();
        }
    }
}
