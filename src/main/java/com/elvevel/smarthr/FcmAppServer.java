/*
 * Keeps the HR server's record of this device's Firebase messaging token current. One shared
 * instance builds a request from the stored employee and device ids plus the current token, then
 * posts it asynchronously through SmartHrApiFcm.
 */
package com.elvevel.smarthr;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.elvevel.smarthr.data.BaseApiFcm;
import com.elvevel.smarthr.data.RequestBodyAddFcmToken;
import com.elvevel.smarthr.data.SmartHrApiFcm;
import com.elvevel.smarthr.data.UserPreference;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 *   To add or update Fcm token in HR Server
 *
 */
public class FcmAppServer {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FcmAppServer ourInstance = new FcmAppServer();
    private String TAG = "FcmAppServer";

    public static FcmAppServer getInstance() {
        return ourInstance;
    }

    /**
     * Sends employee id, device id and FCM token to the HR server without blocking; on logout the
     * token is sent empty so that the device gets no more messages. A success is only logged, and
     * a failure goes to Util.checkConnectionThenToast.
     */
    public void upsertTokenToFcmAppServer(final Context context, boolean isLoggedOut) {

        UserPreference userPreference = new UserPreference(context);

        final RequestBodyAddFcmToken requestBodyAddFcmToken = new RequestBodyAddFcmToken();
        requestBodyAddFcmToken.setEmp_id(userPreference.getEmpId());
        requestBodyAddFcmToken.setDevice_id(userPreference.getDeviceId());

        String refreshToken = FirebaseInstanceId.getInstance().getToken();

        if (isLoggedOut) {
            refreshToken = "";
        }
        requestBodyAddFcmToken.setToken(refreshToken);


        Log.d(TAG, "upsertTokenToFcmAppServer getEmp_id: " + requestBodyAddFcmToken.getEmp_id());
        Log.d(TAG, "upsertTokenToFcmAppServer getDevice_id: " + requestBodyAddFcmToken.getDevice_id());
        // Only whether a token is present is logged, never its value.
        String loggedToken = requestBodyAddFcmToken.getToken();
        Log.d(TAG, "upsertTokenToFcmAppServer getToken: "
                + (loggedToken != null && !loggedToken.isEmpty() ? "<redacted>" : "<empty>"));

        // enqueue runs the call away from the caller's thread and both callbacks arrive later,
        // which is why context is declared final for the anonymous class.
        Call<BaseApiFcm> call = SmartHrApiFcm.getInstance().getClient().addFcmToken(requestBodyAddFcmToken);

        call.enqueue(new Callback<BaseApiFcm>() {
            @Override
            public void onResponse(Call<BaseApiFcm> call, Response<BaseApiFcm> response) {
                // A reply counts as success only when the HTTP call succeeds and the body status
                // equals success, in any letter case; every other reply is dropped without
                // logging.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        Log.d(TAG, "addFcmToken message: " + response.body().getMessage());
                        return;
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseApiFcm> call, Throwable t) {
                // Network and conversion failures land here, and the throwable's message is handed
                // to Util.checkConnectionThenToast.
                Util.checkConnectionThenToast(context, t.getMessage());
            }
        });
    }

}
