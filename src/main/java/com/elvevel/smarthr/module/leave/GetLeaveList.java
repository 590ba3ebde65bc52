/*
 * Wraps a list of leave items in Result on top of BaseApi, exposed by a plain getter and setter.
 */
package com.elvevel.smarthr.module.leave;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetLeaveList extends BaseApi {
    private ArrayList<LeaveItem> Result;

    public ArrayList<LeaveItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<LeaveItem> result) {
        Result = result;
    }
}
