/*
 * Displays one ReservationItem received through the fragment arguments and offers the actions
 * allowed on it. onViewCreated fills the filer name, filing date, a colored status badge, the
 * facility and purpose, and the date range. It hides the action button once the reservation has
 * ended. onButton1Clicked picks the flow from the inherited forApproval and isApprover flags:
 * approvers get an approve/disapprove chooser, and a requester gets a cancel confirmation. Each
 * action posts to apiService with the user's token and security stamp. On a statusCode of 1 it
 * updates the matching local database, ReservationDbForApproval or ReservationDb, then calls
 * mListener.goBack.
 */
package com.elvevel.smarthr.module.reservation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.RequestBodyApprove;
import com.elvevel.smarthr.data.RequestBodyCancel;
import com.elvevel.smarthr.data.ReservationDb;
import com.elvevel.smarthr.data.ReservationDbForApproval;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.request.ReqDetailsBaseFragment;
import com.elvevel.smarthr.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationDetail extends ReqDetailsBaseFragment {
    public static final String TAG = "ReservationDetail";
    /**
     * Set only in onCreate from the arguments. If no item was passed it stays null, and
     * onViewCreated leaves every text view at its layout default.
     */
    private ReservationItem item;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument key is a string resource, so the sender must store the item under that same
        // resource value.
        if (getArguments() != null && getArguments().containsKey(getString(R.string.key_item))) {
            item = getArguments().getParcelable(getString(R.string.key_item));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView tvName = (TextView) view.findViewById(R.id.tvName);
        // The filer's name row is shown only in approval mode.
        if (forApproval) tvName.setVisibility(View.VISIBLE);
        else tvName.setVisibility(View.GONE);

        final TextView tvDateFiled = (TextView) view.findViewById(R.id.tvDateFiled);
        final TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        final TextView tvDateRange = (TextView) view.findViewById(R.id.tvDateRange);
        final TextView tvRemarks = (TextView) view.findViewById(R.id.tvRemarks);

        if (item != null) {
            tvName.setText("Filed by: " + item.getFullname());
            tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat(item.getDatefiled(), "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy h:mm a"));
            // Matching ignores case. APPROVED and RESERVED share the approved background, and any
            // other code, including null-free unknown values, shows the for-approval badge.
            if (item.getStatuscode().equalsIgnoreCase("APPROVED")) {
                tvStatus.setText(getString(R.string.approved));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_approved));
            } else if (item.getStatuscode().equalsIgnoreCase("RESERVED")) {
                tvStatus.setText(getString(R.string.reserved));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_approved));
            } else if (item.getStatuscode().equalsIgnoreCase("CANCELLED")) {
                tvStatus.setText(getString(R.string.cancelled));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_cencelled));
            } else if (item.getStatuscode().equalsIgnoreCase("DISAPPROVED")) {
                tvStatus.setText(getString(R.string.disapproved));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_disapproved));
            } else {
                tvStatus.setText(getString(R.string.for_approval));
                tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending));
            }

            // The purpose is appended only when non-empty. A detail name "Room A" with purpose
            // "Meeting" shows "Room A - Meeting", and with an empty purpose shows just "Room A".
            tvRemarks.setText(item.getReservationdetailname() + (item.getPurpose().isEmpty() ? "" : (" - " + item.getPurpose())));
            tvDateRange.setText(Util.convertTimeFormat5(item.getStartdate()) + " - " + Util.convertTimeFormat5(item.getEnddate()));

            ImageButton ibCancel = (ImageButton) view.findViewById(R.id.ibButton1);
            // hide cancel button once the reservation's end date has passed

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                // The end date is parsed with the device's default time zone and compared with the
                // current time. after is strict, so at the exact end instant the button stays
                // visible, and an unparseable end date hides it.
                Date dateReservation = sdf.parse(item.getEnddate());
                Date dateCurrent = new Date();
                if (dateCurrent.after(dateReservation)) {
                    ibCancel.setVisibility(View.GONE);
                } else ibCancel.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
                ibCancel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onButton1Clicked() {
        // In approval mode a non-approver gets no action at all. Outside approval mode the button
        // always opens the cancel prompt.
        if (forApproval) {
            if (isApprover) showApproveDisapproveDialog();
        } else showCancelDialog();
    }

    private void showApproveDisapproveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_an_option).setItems(R.array.request_options_approve_disapprove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Index 0 of the options array means approve, and any other index means
                // disapprove.
                approveOrDisapprove(i == 0);
            }
        });
        builder.create().show();
    }

    /**
     * Both endpoints receive the same body: the item's control number, the item owner's employee
     * number, and the current user as modifier. Only the called endpoint differs.
     */
    private void approveOrDisapprove(boolean isApprove) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        RequestBodyApprove requestBody = new RequestBodyApprove();
        requestBody.setControlnumber(item.getControlnumber());
        requestBody.setEmployeenumber(item.getEmployeenumber());
        requestBody.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + requestBody.getControlnumber());
        Log.d(TAG, "employeenumber: " + requestBody.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + requestBody.getModifiedby());

        if (isApprove) {
            apiService.approveReservation(userPreference.getToken(), userPreference.getSecurityStamp(), requestBody).enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    // The dialog is dismissed before the outcome is handled, so it closes on every
                    // reply, whether success or error.
                    pd.dismiss();
                    Log.d(TAG, "approveReservation onResponse");
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        // A decided request is removed from whichever local store the current list
                        // mode reads from. The toast then shows the server's message before
                        // navigating back.
                        if (forApproval) ReservationDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());
                        else ReservationDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());
                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        mListener.goBack();
                    } else
                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable t) {
                    Log.d(TAG, "approveReservation onFailure");
                    pd.dismiss();
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        } else {
            apiService.disapproveReservation(userPreference.getToken(), userPreference.getSecurityStamp(), requestBody).enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    pd.dismiss();
                    Log.d(TAG, "disapproveReservation onResponse");
                    // Same handling as the approve callback: dismiss, delete the local copy on
                    // statusCode 1, then go back. Otherwise the server or HTTP message is toasted.
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        if (forApproval) ReservationDbForApproval.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());
                        else ReservationDb.getInstance(mContext).deleteItemByControlNumber(item.getControlnumber());
                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        mListener.goBack();
                    } else

                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable t) {
                    pd.dismiss();
                    Log.d(TAG, "disapproveReservation onFailure");
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        }
    }

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Only the positive button starts the cancellation. The negative button has no listener
        // and just closes the dialog.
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

    private void cancelRequest() {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        RequestBodyCancel requestBody = new RequestBodyCancel();
        // Unlike approve/disapprove, the cancel body carries no employee number, only the control
        // number and the modifying user.
        requestBody.setControlnumber(item.getControlnumber());
        requestBody.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + requestBody.getControlnumber());
        Log.d(TAG, "modifiedby: " + requestBody.getModifiedby());

        apiService.cancelReservation(userPreference.getToken(), userPreference.getSecurityStamp(), requestBody).enqueue(new Callback<BaseApi>() {
            @Override
            public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                pd.dismiss();
                Log.d(TAG, "cancelLeave onResponse");
                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                    // Cancelling marks the stored item as cancelled by control number instead of
                    // deleting it, which differs from the approve and disapprove paths.
                    if (forApproval) ReservationDbForApproval.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());
                    else ReservationDb.getInstance(mContext).updateCancelledItemByControlNumber(item.getControlnumber());
                    Util.checkConnectionThenToast(mContext, response.body().getMessage());
                    mListener.goBack();
                } else
                    Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
            }

            @Override
            public void onFailure(Call<BaseApi> call, Throwable t) {
                Log.d(TAG, "cancelLeave onFailure");
                pd.dismiss();
                Util.checkConnectionThenToast(mContext, t.getMessage());
            }
        });
    }
}
