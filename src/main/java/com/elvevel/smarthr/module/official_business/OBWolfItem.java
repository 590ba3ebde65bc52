package com.elvevel.smarthr.module.official_business;

import java.util.List;

/**
 * Official business remarks sent as a JSON object instead of plain text: the job code and one
 * OBWolfDetails per destination. Gson reads it from the remarks; the detail screens sort the
 * details list in place.
 */
public class OBWolfItem {

    private String jobCode;
    private List<OBWolfDetails> details;

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public List<OBWolfDetails> getDetails() {
        return details;
    }

    public void setDetails(List<OBWolfDetails> details) {
        this.details = details;
    }
}
