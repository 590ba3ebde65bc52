/*
 * Sends an overtime request: the same start and end, remarks and employee fields as the other
 * request screens, plus an overtime type code. The type is chosen in a list dialog that writes the
 * chosen label into etTypes. At submit time getTypeCode turns that label back into a code for
 * RequestBodyOT. The label text is therefore the only link between the dialog and the payload.
 */
package com.elvevel.smarthr.module.request;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOT extends RequestBase {

    public static final String TAG = "RequestOT";

    /**
     * This field holds the visible type label, and that label is what getTypeCode reads to produce
     * the code that is sent.
     */
    private EditText etTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_request_ot, container, false);

        // The view is bound here, before onViewCreated, so that the default label and click
        // listener can be set once the base class has finished its own setup.
        etTypes = (EditText) view.findViewById(R.id.etTypes);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default label means an untouched form still maps to "REGOT" in getTypeCode instead
        // of an empty code.
        etTypes.setText("Regular");
        etTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypesDialog();
            }
        });
    }

    /**
     * Each label added below must match a string tested in getTypeCode exactly, or that choice is
     * sent with an empty type code.
     */
    private void showTypesDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        builderSingle.setTitle("Select overtime type");

        final ArrayAdapter<String> types = new ArrayAdapter
                <>(mContext, android.R.layout.simple_list_item_1);

        // The order here is only the display order; the code comes from the label text, not from
        // the position.
        types.add("Regular");
        types.add("Rest Day");
        types.add("Special Holiday");
        types.add("Legal Holiday");

        builderSingle.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setAdapter(
                types,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the clicked row's position in the adapter, so getItem returns
                        // the label that was shown in that row.
                        String strName = types.getItem(which);

                        etTypes.setText(strName);
                    }
                });
        builderSingle.show();
    }

    @Override
    protected boolean itemsValid() {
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
        String start_date = etStartDate.getText().toString() + " " + etStartTime.getText().toString();
        String start_date_formatted = Util.convertTimeFormat(start_date,
                "EEE, MMM dd, yyyy hh:mm a",
                "yyyy-MM-dd'T'HH:mm:ss");

        String end_date = etEndDate.getText().toString() + " " + etEndTime.getText().toString();
        String end_date_formatted = Util.convertTimeFormat(end_date,
                "EEE, MMM dd, yyyy hh:mm a",
                "yyyy-MM-dd'T'HH:mm:ss");

        Log.d(TAG, " employeenumber " + mEmpId);
        Log.d(TAG, " username " + mFullName);
        Log.d(TAG, " startdate " + start_date_formatted);
        Log.d(TAG, " enddate " + end_date_formatted);
        Log.d(TAG, " remarks " + remarks);

        RequestBodyOT overTime = new RequestBodyOT();
        overTime.setEmployeenumber(mEmpId);
        overTime.setCreatedby(mFullName);
        overTime.setModifiedby(mFullName);
        overTime.setStartdate(start_date_formatted);
        overTime.setEnddate(end_date_formatted);
        overTime.setRemarks(remarks);
        // The code comes from the current etTypes text at submit time, so a label picked after an
        // earlier submit is the one that is sent.
        overTime.setOvertimetypecode(getTypeCode());
        Log.d(TAG," overtimetypecode "+overTime.getOvertimetypecode());

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.addRequestOT(userPreference.getToken(), userPreference.getSecurityStamp(), overTime)
                .enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        if (response.isSuccessful() &&
                                response.body().getStatusCode() == 1) {
                            // Only when requestId equals 3 is the shared list-refresh flag raised.
                            if (requestId == 3) {
                                MainActivity.FLAG_UPDATE_LIST = true;
                            }
                            Toast.makeText(mContext, getString(R.string.request_successfully_sent), Toast.LENGTH_LONG).show();
                            mListener.goBack();
                        } else {
                            // This branch always shows the generic failure string; any message in
                            // the response body is not shown.
                            Util.checkConnectionThenToast(mContext, getString(R.string.request_submission_fail));
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Maps the etTypes label to its code with exact, case-sensitive matches; for example "Special
     * Holiday" gives "SHOT".
     */
    private String getTypeCode() {
        String types = "";

        if (etTypes.getText().toString().equals("Regular")) types = "REGOT";
        else if (etTypes.getText().toString().equals("Rest Day")) types = "RDOT";
        else if (etTypes.getText().toString().equals("Legal Holiday")) types = "LOT";
        else if (etTypes.getText().toString().equals("Special Holiday")) types = "SHOT";

        // Text that matches none of the four labels returns the empty string set at the start.
        return types;
    }
}
