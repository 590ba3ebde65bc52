/*
 * A mutable bean of six strings: the employee number, who created and last modified the request,
 * its start and end dates, and remarks. There is no logic beyond the accessors.
 */
package com.elvevel.smarthr.model;

/**
 * Fields shared by every request that an employee files.
 */
public class BaseRequestBody {
    private String employeenumber;
    private String createdby;
    private String modifiedby;
    /**
     * Both dates are plain strings; nothing here parses them, fixes a format or checks that the
     * end date is not before the start.
     */
    private String startdate;
    private String enddate;
    private String remarks;

    public String getEmployeenumber() {
        return employeenumber;
    }

    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getModifiedby() {
        return modifiedby;
    }

    public void setModifiedby(String modifiedby) {
        this.modifiedby = modifiedby;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
