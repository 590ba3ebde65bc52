/*
 * Response body of the team undertime request, carrying one page of TeamUTItem rows in Result
 * alongside the inherited BaseApi fields.
 */
package com.elvevel.smarthr.module.myteam.team_undertime;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetTeamUTList extends BaseApi {
    private ArrayList<TeamUTItem> Result;

    public ArrayList<TeamUTItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<TeamUTItem> result) {
        Result = result;
    }
}
