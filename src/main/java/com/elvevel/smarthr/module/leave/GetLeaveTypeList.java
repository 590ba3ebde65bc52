/*
 * Wraps a list of leave type items in Result on top of BaseApi, exposed by a plain getter and
 * setter.
 */
package com.elvevel.smarthr.module.leave;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetLeaveTypeList extends BaseApi {

    private ArrayList<LeaveTypeItem> Result;

    public ArrayList<LeaveTypeItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<LeaveTypeItem> result) {
        Result = result;
    }
}
