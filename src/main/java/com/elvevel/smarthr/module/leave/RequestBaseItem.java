/*
 * Base record for requests: a public no-argument constructor and one getter and setter per field,
 * with the fields protected so subclasses reach them directly. It holds no logic, and every value
 * is a string that starts null.
 */
package com.elvevel.smarthr.module.leave;

/**
 * Fields shared by every request type (leave, official business, overtime, undertime, reservation).
 * Subclasses read and write these protected fields in their own Parcel code; Gson fills them by name.
 */
public class RequestBaseItem {
    /**
     * All eleven fields share one declaration, so each is a protected String; datefiled,
     * datecreated, startdate, enddate, originaldateend and dateapproved stay unparsed text in
     * whatever format was received.
     */
    protected String employeenumber, controlnumber, statuscode, datefiled, datecreated, startdate, enddate,
            originaldateend, dateapproved, fullname, remarks;

    /**
     * Sets nothing, so a new item, or one Gson fills from JSON that lacks a key, keeps null in
     * that field.
     */
    public RequestBaseItem() {
    }

    public String getEmployeenumber() {
        return employeenumber;
    }

    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }

    public String getControlnumber() {
        return controlnumber;
    }

    public void setControlnumber(String controlnumber) {
        this.controlnumber = controlnumber;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getDatefiled() {
        return datefiled;
    }

    public void setDatefiled(String datefiled) {
        this.datefiled = datefiled;
    }

    public String getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(String datecreated) {
        this.datecreated = datecreated;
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

    public String getOriginaldateend() {
        return originaldateend;
    }

    public void setOriginaldateend(String originaldateend) {
        this.originaldateend = originaldateend;
    }

    public String getDateapproved() {
        return dateapproved;
    }

    public void setDateapproved(String dateapproved) {
        this.dateapproved = dateapproved;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Stored as received; any structure inside the text is left for the caller to parse.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
