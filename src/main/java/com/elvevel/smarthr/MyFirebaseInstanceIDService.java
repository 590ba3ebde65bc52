/*
 * On each token refresh, logs only whether the new Firebase token is null, then sends it to the HR
 * server through FcmAppServer as a logged-in device.
 */
package com.elvevel.smarthr;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseInstanceIDSer";
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + (refreshedToken != null ? "<redacted>" : "null"));

        FcmAppServer.getInstance().upsertTokenToFcmAppServer(this, false);
    }

}
