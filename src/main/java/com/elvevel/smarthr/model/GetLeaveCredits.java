/*
 * Response envelope carrying a list of leave credits in Result, alongside the inherited status
 * code and message.
 */
package com.elvevel.smarthr.model;

import java.util.ArrayList;

public class GetLeaveCredits extends BaseApi {
    private ArrayList<LeaveCredit> Result;

    public ArrayList<LeaveCredit> getResult() {
        return Result;
    }

    public void setResult(ArrayList<LeaveCredit> result) {
        Result = result;
    }
}
