/*
 * Carries one RequestBaseItem as the Result of an API reply, adding only its getter and setter to
 * BaseApi.
 */
package com.elvevel.smarthr.data;

import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class GetNotifReqDetail extends BaseApi {
    private RequestBaseItem Result;

    public RequestBaseItem getResult() {
        return Result;
    }

    public void setResult(RequestBaseItem result) {
        Result = result;
    }
}
