/*
 * Adds end date and original end date strings to the inherited approval fields; both stay null
 * unless set, and no date format is checked.
 */
package com.elvevel.smarthr.data;

public class RequestBodyApproveOTOB extends RequestBodyApprove {

    private String endDate;
    private String originalEndDate;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOriginalEndDate() {
        return originalEndDate;
    }

    public void setOriginalEndDate(String originalEndDate) {
        this.originalEndDate = originalEndDate;
    }
}
