/*
 * Carries a UserAccessResult as the Result of an API reply, on top of BaseApi.
 */
package com.elvevel.smarthr.data;

import com.elvevel.smarthr.model.BaseApi;

public class GetUserAccess extends BaseApi {
    private UserAccessResult Result;

    public UserAccessResult getResult() {
        return Result;
    }

    public void setResult(UserAccessResult result) {
        Result = result;
    }
}
