/*
 * Common response envelope holding a numeric status code and a message; subclasses add a typed
 * Result field beside them.
 */
package com.elvevel.smarthr.model;

public class BaseApi {
    private int StatusCode;
    private String Message;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


}
