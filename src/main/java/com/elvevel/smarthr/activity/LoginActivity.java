/*
 * Chains four network calls, each started from the success callback of the one before: sign-in,
 * the role service's access list, the profile, then leave credits. Each step writes what it got
 * into UserPreference before the next begins, and getProfile reads back the token, security stamp
 * and employee number stored earlier, so the order cannot be changed. Any failure before the
 * credits call ends in showError, which turns the button back on. A failed credits call still
 * completes sign-in through onLoggedIn.
 */
package com.elvevel.smarthr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvevel.smarthr.FcmAppServer;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.AccessProfile;
import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.GetUserAccess;
import com.elvevel.smarthr.data.ServiceGenerator;
import com.elvevel.smarthr.data.SmartHrApiLogin;
import com.elvevel.smarthr.data.UserAccessBody;
import com.elvevel.smarthr.data.UserPreference;
import com.elvevel.smarthr.model.GetLeaveCredits;
import com.elvevel.smarthr.model.GetProfile;
import com.elvevel.smarthr.model.Login;
import com.elvevel.smarthr.model.UserPass;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: signs in with username and password, then loads the user's access, profile and leave
 * credits into UserPreference and goes on to the PIN registration, or to the main screen when a PIN
 * is registered. Opened while signed in with a PIN, it hands over to the PIN sign-in.
 */
public class LoginActivity extends AppCompatActivity {

    private UserPreference userPreference;
    private EditText etUsername;
    private EditText etPassword;
    private TextView tvErrorMessage;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreference = new UserPreference(this);

        // Both flags are required, so a session with no registered PIN still gets this form;
        // finish plus return keep the layout from being built for an activity that is leaving.
        if (userPreference.isLoggedIn() && userPreference.isPinRegistered()) {
            startActivity(new Intent(this, PinLoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        tvErrorMessage = findViewById(R.id.tvErrorMessage);
        btnLogin = findViewById(R.id.btnLogin);

        // Sign-out passes the username so that only the password has to be typed again.
        String username = getIntent().getStringExtra(getString(R.string.user_pref_key_user_name));
        if (username != null) {
            etUsername.setText(username);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the username is trimmed; the password is sent exactly as typed, so leading or
        // trailing spaces in it count.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Clears the message from a failed earlier attempt before validation, so a stale server
        // error does not sit beside a field error.
        tvErrorMessage.setText("");

        // Empty-field checks return with the button still enabled; only a request that is actually
        // sent disables it.
        if (username.isEmpty()) {
            etUsername.setError(getString(R.string.login_username_required));
            return;
        }
        if (password.isEmpty()) {
            etPassword.setError(getString(R.string.login_password_required));
            return;
        }

        // Stays disabled until showError runs or the activity finishes, so a second tap cannot
        // start a second chain of calls.
        btnLogin.setEnabled(false);
        UserPass body = new UserPass();
        body.setUsername(username);
        body.setPassword(password);

        SmartHrApiLogin.getInstance().getClient().login(body).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Login login = response.body();
                // A reply counts only if HTTP succeeded, a body was parsed and its status code is
                // 1. A body with any other code shows the server's message; a missing body shows
                // the generic failure text.
                if (!response.isSuccessful() || login == null || login.getStatusCode() != 1) {
                    showError(login != null ? login.getMessage() : getString(R.string.login_failed));
                    return;
                }
                // The result's id is stored as the token that later API calls send together with
                // the security stamp.
                userPreference.setToken(login.getResult().getId());
                userPreference.setSecurityStamp(login.getResult().getSecurityStamp());
                userPreference.setUsername(login.getResult().getUserName());
                userPreference.setUserId(login.getResult().getVESUserId());
                // Started only after these four values are stored, because the later steps read
                // them back from UserPreference.
                getUserAccess(login.getResult().getUserName());
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                showError(getString(R.string.login_failed));
                Util.checkConnectionThenToast(LoginActivity.this, t.getMessage());
            }
        });
    }

    /** Stores the employee number and the access flags that the role service grants. */
    private void getUserAccess(String username) {
        UserAccessBody body = new UserAccessBody();
        body.setUserName(username);

        SmartHrApiLogin.getInstance().getClient().getUserAccess(body).enqueue(new Callback<GetUserAccess>() {
            @Override
            public void onResponse(Call<GetUserAccess> call, Response<GetUserAccess> response) {
                GetUserAccess access = response.body();
                if (!response.isSuccessful() || access == null || access.getStatusCode() != 1) {
                    showError(access != null ? access.getMessage() : getString(R.string.login_failed));
                    return;
                }
                // getProfile and the credits call are keyed by this employee number, so it must be
                // stored before getProfile runs.
                userPreference.setEmpId(access.getResult().getEmpNo());
                setAccess(access.getResult().getAccessProfile());
                getProfile();
            }

            @Override
            public void onFailure(Call<GetUserAccess> call, Throwable t) {
                showError(getString(R.string.login_failed));
            }
        });
    }

    /**
     * Each flag turns true when any entry carries exactly its code; the match is case-sensitive
     * and unknown codes are ignored. For example, entries ADMIN and VIEW_PAYROLL set two flags and
     * store false for the other seven. All nine are written every time, so rights from an earlier
     * session are overwritten, and an empty list clears them all.
     */
    private void setAccess(java.util.List<AccessProfile> accessProfiles) {
        boolean admin = false, viewPayroll = false, approvalPayroll = false, createMemo = false,
                coeHr = false, coeRegEmp = false, meritApproval = false, recognition = false,
                recommendation = false;
        for (AccessProfile access : accessProfiles) {
            String code = access.getAccessCode();
            admin |= "ADMIN".equals(code);
            viewPayroll |= "VIEW_PAYROLL".equals(code);
            approvalPayroll |= "APPROVAL_PAYROLL".equals(code);
            createMemo |= "CREATE_MEMO".equals(code);
            coeHr |= "CREATE_COE_HR".equals(code);
            coeRegEmp |= "CREATE_COE_REGEMP".equals(code);
            meritApproval |= "MERIT_APPROVAL".equals(code);
            recognition |= "RECOGNITION_AWARD".equals(code);
            recommendation |= "RECOMMENDATION_AWARD".equals(code);
        }
        userPreference.setAdmin(admin);
        userPreference.setViewPayrollAccess(viewPayroll);
        userPreference.setApprovalPayrollAccess(approvalPayroll);
        userPreference.setCreateMemoAccess(createMemo);
        userPreference.setCreateCoeHrAccess(coeHr);
        userPreference.setCreateCoeRegEmpAccess(coeRegEmp);
        userPreference.setMeritApprovalAccesss(meritApproval);
        userPreference.setRecognitionAwardAccess(recognition);
        userPreference.setRecommendationAwardAccess(recommendation);
    }

    private void getProfile() {
        // Token and stamp are read once into finals so the nested credits call reuses the same
        // values.
        final ApiService apiService = ServiceGenerator.createService(ApiService.class);
        final String token = userPreference.getToken();
        final String stamp = userPreference.getSecurityStamp();

        apiService.getProfile(token, stamp, userPreference.getEmpId()).enqueue(new Callback<GetProfile>() {
            @Override
            public void onResponse(Call<GetProfile> call, Response<GetProfile> response) {
                GetProfile profile = response.body();
                if (!response.isSuccessful() || profile == null || profile.getStatusCode() != 1) {
                    showError(profile != null ? profile.getMessage() : getString(R.string.login_failed));
                    return;
                }
                userPreference.saveProfile(profile.getResult());

                // Runs only after the profile is saved; credits are optional, so both branches of
                // this callback end in onLoggedIn.
                apiService.getLeaveCredits(token, stamp, userPreference.getEmpId()).enqueue(new Callback<GetLeaveCredits>() {
                    @Override
                    public void onResponse(Call<GetLeaveCredits> call, Response<GetLeaveCredits> response) {
                        // A failed or empty reply skips the save and leaves whatever credits
                        // UserPreference already holds.
                        if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                            userPreference.saveLeaveCredits(response.body().getResult());
                        }
                        onLoggedIn();
                    }

                    @Override
                    public void onFailure(Call<GetLeaveCredits> call, Throwable t) {
                        onLoggedIn();
                    }
                });
            }

            @Override
            public void onFailure(Call<GetProfile> call, Throwable t) {
                showError(getString(R.string.login_failed));
            }
        });
    }

    private void onLoggedIn() {
        // The device id and the logged-in flag are stored before the token is sent to the FCM app
        // server and before the next screen opens.
        userPreference.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        userPreference.setLoggedIn(true);
        FcmAppServer.getInstance().upsertTokenToFcmAppServer(this, false);

        // A user with no PIN registers one first; on a later launch onCreate sends a signed-in
        // user with a PIN to PinLoginActivity instead.
        Class<?> next = userPreference.isPinRegistered() ? MainActivity.class : PinRegistrationActivity.class;
        startActivity(new Intent(this, next));
        // finish keeps Back from returning to the sign-in form.
        finish();
    }

    /**
     * Every error path of the chain ends here, and this is what re-enables the button that login
     * disabled.
     */
    private void showError(String message) {
        btnLogin.setEnabled(true);
        tvErrorMessage.setText(message);
    }
}
