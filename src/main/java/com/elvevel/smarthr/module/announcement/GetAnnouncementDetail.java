/*
 * Response envelope with a single Announcement in Result; AnnouncementDetail reads that Result
 * only when the status code is 1.
 */
package com.elvevel.smarthr.module.announcement;

import com.elvevel.smarthr.model.BaseApi;

public class GetAnnouncementDetail extends BaseApi {
    private Announcement Result;

    public Announcement getResult() {
        return Result;
    }

    public void setResult(Announcement result) {
        Result = result;
    }
}
