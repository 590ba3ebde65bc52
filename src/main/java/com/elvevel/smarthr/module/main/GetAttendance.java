/*
 * Response model built on BaseApi; Result carries the list of Attendance records the request
 * returns.
 */
package com.elvevel.smarthr.module.main;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetAttendance extends BaseApi {
    private ArrayList<Attendance> Result;

    public ArrayList<Attendance> getResult() {
        return Result;
    }

    public void setResult(ArrayList<Attendance> result) {
        Result = result;
    }
}
