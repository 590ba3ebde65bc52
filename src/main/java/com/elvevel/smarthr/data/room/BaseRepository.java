/*
 * Base for repositories that share a single-thread background executor, a security stamp and token
 * pair, and a message stream that observers read through getMessage.
 */
package com.elvevel.smarthr.data.room;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.elvevel.smarthr.data.message.RepositoryMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseRepository {
    protected ExecutorService backgroundService;
    protected MediatorLiveData<RepositoryMessage> messageData;

    protected String securityStamp, token;

    public BaseRepository(String securityStamp, String token) {
        // These empty strings are overwritten two lines later, so the fields end up holding
        // whatever the caller passed, null included.
        this.securityStamp = "";
        this.token = "";
        this.messageData = new MediatorLiveData<>();

        this.securityStamp = securityStamp;
        this.token = token;
        // A single-thread executor runs submitted tasks one at a time, in submission order.
        backgroundService = Executors.newSingleThreadExecutor();
    }

    /**
     * Exposed as LiveData so callers can only observe; subclasses post through messageData.
     */
    public LiveData<RepositoryMessage> getMessage() {
        return this.messageData;
    }

}
