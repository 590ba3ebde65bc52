package com.elvevel.smarthr.data;

import com.elvevel.smarthr.model.BaseApi;

/**
 * Envelope of api/Leave/Detail with the leave and its dates.
 */
public class GetLeaveDetails extends BaseApi {
    private LeaveDetails Result;

    public LeaveDetails getResult() {
        return Result;
    }

    public void setResult(LeaveDetails Result) {
        this.Result = Result;
    }
}
