/*
 * Asks the signed-in user for their password before a payslip is shown. onCreate takes the chosen
 * PayslipItem from the arguments, and onCreateView builds a full-width dialog with the user's
 * name, a rounded avatar and a password field. The login button sends the username, the item's pay
 * period id and the password to apiService.viewPayslip, with the stored token and security stamp.
 * A status code of 1 with a result opens the details in a new fragment and cancels the dialog; any
 * other outcome shows a toast and keeps the dialog open.
 */
package com.elvevel.smarthr.module.payslip;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.elvevel.smarthr.BaseDialogFragment;
import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayslipDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "PayslipDialog";
    /**
     * Pay period chosen by the caller, read from the arguments under key_item; postViewPayslip
     * sends its id, so the caller has to supply it.
     */
    PayslipItem item;
    private EditText etPass;

    public static final String REQUEST_DIALOG_ADD = "KEY_ADD_REQUEST";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the frameless CustomDialog
        // style to take effect.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_item))) {
                item = getArguments().getParcelable(getString(R.string.key_item));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(true);
        // Widens the window to the full screen width and asks for the soft keyboard to show, so
        // the password can be typed at once.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        getDialog().getWindow().setAttributes(params);
        View itemView = inflater.inflate(R.layout.fragment_dialog_payslip, container, false);
        ImageView imvImageUrl = (ImageView) itemView.findViewById(R.id.imvPic);
        etPass = (EditText) itemView.findViewById(R.id.etPass);
        TextView tvUsername = (TextView) itemView.findViewById(R.id.tvUsername);
        Button btnLogin = (Button) itemView.findViewById(R.id.btnLogin);
        tvUsername.setText(userPreference.getUsername());
        // With no stored image URL, or an empty one, the placeholder drawable itself gets the same
        // rounded transform; a failed URL load also falls back to the placeholder.
        if (userPreference.getImageUrl() != null && !userPreference.getImageUrl().isEmpty()) {
            Picasso.with(mContext)
                    .load(userPreference.getImageUrl())
                    .fit()
                    .transform(new Util.RoundedTransformation(mContext, 100, 5, R.color.grey500))
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imvImageUrl);
        } else {
            Picasso.with(mContext).load(R.drawable.placeholder).fit()
                    .transform(new Util.RoundedTransformation(mContext, 100, 5, R.color.grey500))
                    .placeholder(R.drawable.placeholder)
                    .into(imvImageUrl);
        }

        etPass.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        return itemView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                postViewPayslip();
                break;
        }
    }

    private void postViewPayslip() {

        // Trimming makes a password of only spaces count as empty, so it shows the required-field
        // error and sends no request.
        String pass = etPass.getText().toString().trim();

        if (pass.isEmpty()) {
            etPass.setError(getString(R.string.error_field_required));
            etPass.requestFocus();
        } else {

            RequestBodyViewPayslip body = new RequestBodyViewPayslip();
            body.setUsername(userPreference.getUsername());
            body.setPayperiodid(item.getId());
            body.setPassword(pass);

            apiService.viewPayslip(userPreference.getToken(), userPreference.getSecurityStamp(), body).enqueue(new Callback<ResponseBodyViewPayslip>() {
                @Override
                public void onResponse(Call<ResponseBodyViewPayslip> call, Response<ResponseBodyViewPayslip> response) {
                    // An HTTP error toasts the response message. A body status other than 1 toasts
                    // the server message, or the incorrect-password text when that message is null
                    // or empty. Status 1 with a non-null result opens the details, and status 1
                    // with a null result shows nothing.
                    if (response.isSuccessful()) {
                        if (response.body().getStatusCode() == 1) {
                            if (response.body().getResult() != null) {
                                PayslipDetails result = response.body().getResult();
                                // Logs the sizes of the three detail lists, counting a null list
                                // as 0.
                                Log.d(TAG, "mainDetails size: " + (result.getMainDetails() != null ? result.getMainDetails().size() : 0));
                                Log.d(TAG, "earnings size: " + (result.getEarnings() != null ? result.getEarnings().size() : 0));
                                Log.d(TAG, "deductions size: " + (result.getDeductions() != null ? result.getDeductions().size() : 0));
                                startPayslipDetails(result);
                            }
                        } else {
                            Toast.makeText(mContext, response.body().getMessage() != null && !response.body().getMessage().isEmpty() ? response.body().getMessage() : mContext.getString(R.string.error_incorrect_password), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBodyViewPayslip> call, Throwable t) {
                    // Network or parsing failures show the throwable's message as a toast.
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });


        }

    }

    /**
     * Passes the details under key_item and the payslip title under key_header. It starts the
     * fragment through the base class, then cancels the dialog so it does not stay over the new
     * screen.
     */
    private void startPayslipDetails(PayslipDetails result) {

        BaseFragment fragment = new PayslipDetailsFragment();
        Bundle b = new Bundle();
        b.putString(getString(R.string.key_header), getString(R.string.payslip));
        b.putParcelable(getString(R.string.key_item), result);
        fragment.setArguments(b);
        startNewFragment(fragment);
        getDialog().cancel();
    }

    private Bundle getRequestArgs(View v) {
        Bundle result = new Bundle();
        result.putInt(PayslipDialog.REQUEST_DIALOG_ADD, v.getId());

        return result;
    }
}
