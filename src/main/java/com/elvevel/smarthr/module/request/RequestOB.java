/*
 * Collects a reason and a start and end date-time, checks that the reason is filled in, and sends
 * them as a BaseRequestBody through apiService.addRequestOB. The form views, userPreference,
 * apiService, requestId and mListener come from RequestBase, and this class supplies the layout,
 * the itemsValid check and the payload built in submitRequest. The server answers asynchronously:
 * on success the screen goes back, and on failure a toast is shown.
 */
package com.elvevel.smarthr.module.request;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.model.BaseRequestBody;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOB extends RequestBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The last argument is false because the returned view is attached to the container by the
        // fragment framework, not by the inflater.
        View view = inflater.inflate(R.layout.fragment_request_ob, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected boolean itemsValid() {
        // The text is trimmed, so a reason made only of spaces counts as empty, shows the toast
        // and makes the form invalid.
        if (etRemarks.getText().toString().trim().isEmpty()) {
            Util.showToast(mContext, getString(R.string.reason_is_required));
            return false;
        }

        return true;
    }

    @Override
    protected void submitRequest() {
        // employee info
        String mEmpId = userPreference.getEmpId();
        String mFullName = userPreference.getUsername();
        String remarks = etRemarks.getText().toString();
        // The date text and the time text are joined with one space so that the pair matches the
        // single input pattern below.
        String start_date = etStartDate.getText().toString() + " " + etStartTime.getText().toString();
        // The patterns read the joined text as a 12-hour clock with an AM/PM marker and write it
        // as a 24-hour 'T'-separated value, so a time of "02:30 PM" comes out as "14:30:00".
        String start_date_formatted = Util.convertTimeFormat(start_date,
                "EEE, MMM dd, yyyy hh:mm a",
                "yyyy-MM-dd'T'HH:mm:ss");

        String end_date = etEndDate.getText().toString() + " " + etEndTime.getText().toString();
        String end_date_formatted = Util.convertTimeFormat(end_date,
                "EEE, MMM dd, yyyy hh:mm a",
                "yyyy-MM-dd'T'HH:mm:ss");

        Log.d("BaseFragment", " employeenumber " + mEmpId);
        Log.d("BaseFragment", " username " + mFullName);
        Log.d("BaseFragment", " startdate " + start_date_formatted);
        Log.d("BaseFragment", " enddate " + end_date_formatted);
        Log.d("BaseFragment", " remarks " + remarks);

        // The username goes into both createdby and modifiedby, because a new request has the same
        // creator and last editor.
        BaseRequestBody ob = new BaseRequestBody();
        ob.setEmployeenumber(mEmpId);
        ob.setCreatedby(mFullName);
        ob.setModifiedby(mFullName);
        ob.setStartdate(start_date_formatted);
        ob.setEnddate(end_date_formatted);
        ob.setRemarks(remarks);
        Log.d("BaseFragment"," json "+ new Gson().toJson(ob));

        // The dialog cannot be cancelled, so the user has to wait for a callback; every path
        // through onResponse and onFailure dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.addRequestOB(userPreference.getToken(), userPreference.getSecurityStamp(), ob)
                .enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        // Success needs both an HTTP success and a body statusCode of 1; any other
                        // status code falls to the error branch.
                        if (response.isSuccessful() &&
                                response.body().getStatusCode() == 1) {
                            // Only when requestId equals 1 is the shared
                            // MainActivity.FLAG_UPDATE_LIST raised; any other value leaves that
                            // flag untouched.
                            if (requestId == 1) {
                                MainActivity.FLAG_UPDATE_LIST = true;
                            }
                            Toast.makeText(mContext, getString(R.string.request_successfully_sent), Toast.LENGTH_LONG).show();
                            mListener.goBack();
                        } else {
                            // A non-empty message from the server body is preferred; when the body
                            // is null or its message is null or empty, the generic failure string
                            // is used.
                            String errorMsg = (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                    ? response.body().getMessage() : getString(R.string.request_submission_fail);

                            Util.checkConnectionThenToast(mContext, errorMsg);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        // onFailure covers calls that got no HTTP response at all, so the
                        // exception message is passed on instead of a server message.
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                        progressDialog.dismiss();
                    }
                });
    }
}
