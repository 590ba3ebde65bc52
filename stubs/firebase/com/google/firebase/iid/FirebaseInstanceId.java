/*
 * Stand-in for Firebase's FirebaseInstanceId (a host service that cannot be had here): only the
 * members the app calls. It hands out one device token per process, made up at first use.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "device-" + UUID.randomUUID();
        }
        return token;
    }
}
