/*
 * Response envelope carrying a single profile in Result, plus the inherited status and message.
 */
package com.elvevel.smarthr.model;

public class GetProfile extends BaseApi {
    private Profile Result;

    public Profile getResult() {
        return Result;
    }

    public void setResult(Profile result) {
        Result = result;
    }
}
