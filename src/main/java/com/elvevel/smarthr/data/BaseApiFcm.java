package com.elvevel.smarthr.data;

/**
 * Envelope of the notification server's replies: status is "success" when the call did its work.
 */
public class BaseApiFcm {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
