/*
 * Response holder pairing the BaseApi fields with a Result list of TeamLeaveItem entries, read and
 * replaced through its getter and setter.
 */
package com.elvevel.smarthr.module.myteam.team_leave;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetTeamLeaveList extends BaseApi {
    private ArrayList<TeamLeaveItem> Result;

    public ArrayList<TeamLeaveItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<TeamLeaveItem> result) {
        Result = result;
    }
}
