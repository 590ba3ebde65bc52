/*
 * Holds the team overtime items returned by one API call, adding a Result list with its getter and
 * setter to the BaseApi fields.
 */
package com.elvevel.smarthr.module.myteam.team_overtime;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetTeamOTList extends BaseApi {

    private ArrayList<TeamOTItem> Result;

    public ArrayList<TeamOTItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<TeamOTItem> result) {
        Result = result;
    }
}
