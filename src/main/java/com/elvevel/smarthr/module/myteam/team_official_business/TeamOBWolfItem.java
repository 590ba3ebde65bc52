package com.elvevel.smarthr.module.myteam.team_official_business;

import java.util.List;

/**
 * A subordinate's official business remarks sent as a JSON object instead of plain text: the job
 * code and one TeamOBWolfDetails per destination. Gson reads it from the remarks; the detail
 * screen sorts the details list in place.
 */
public class TeamOBWolfItem {

    private String jobCode;
    private List<TeamOBWolfDetails> details;

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public List<TeamOBWolfDetails> getDetails() {
        return details;
    }

    public void setDetails(List<TeamOBWolfDetails> details) {
        this.details = details;
    }
}
