/*
 * Response envelope whose Result is a LoginResult, plus the inherited status and message.
 */
package com.elvevel.smarthr.model;

public class Login extends BaseApi {
    private LoginResult Result;

    public LoginResult getResult() {
        return Result;
    }

    public void setResult(LoginResult result) {
        Result = result;
    }
}
