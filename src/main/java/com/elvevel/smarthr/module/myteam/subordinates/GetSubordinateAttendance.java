/*
 * Response holder for subordinate attendance: the BaseApi fields plus a Result list of
 * SubordinateAttendance entries, read and replaced through its getter and setter.
 */
package com.elvevel.smarthr.module.myteam.subordinates;

import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.myteam.empattendance.SubordinateAttendance;

import java.util.ArrayList;

public class GetSubordinateAttendance extends BaseApi {
    private ArrayList<SubordinateAttendance> Result;

    public ArrayList<SubordinateAttendance> getResult() {
        return Result;
    }

    public void setResult(ArrayList<SubordinateAttendance> result) {
        Result = result;
    }
}
