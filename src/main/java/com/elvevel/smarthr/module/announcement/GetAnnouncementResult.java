/*
 * Response envelope with a list of announcements in Result, alongside the status code and message
 * inherited from BaseApi.
 */
package com.elvevel.smarthr.module.announcement;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetAnnouncementResult extends BaseApi {
    private ArrayList<Announcement> Result;

    public ArrayList<Announcement> getResult() {
        return Result;
    }

    public void setResult(ArrayList<Announcement> result) {
        Result = result;
    }
}
