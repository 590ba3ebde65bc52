/*
 * Response body for the team official-business list call: one page of TeamOBItem rows in Result.
 * The status code checked by TeamOBList comes from BaseApi.
 */
package com.elvevel.smarthr.module.myteam.team_official_business;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetTeamOBList extends BaseApi {

    private ArrayList<TeamOBItem> Result;

    public ArrayList<TeamOBItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<TeamOBItem> result) {
        Result = result;
    }
}
