/*
 * Plain mutable holder of seven values, among them a leaverequestid, a company policy id, a given
 * date kept as text and a numeric value. Each value is read and written through its own getter and
 * setter with no checks. The fields start at 0, false or null until set.
 */
package com.elvevel.smarthr.data;

public class TeamLeaveRequestDetail {


    private int companypolicyid;

    private String givendate;


    private int id;

    private boolean isactive;

    private int leaverequestid;

    private int rownum;

    /**
     * Held as a double, so fractional amounts such as 0.5 fit.
     */
    private double value;

    public int getCompanypolicyid() {
        return companypolicyid;
    }

    public void setCompanypolicyid(int companypolicyid) {
        this.companypolicyid = companypolicyid;
    }

    public String getGivendate() {
        return givendate;
    }

    public void setGivendate(String givendate) {
        this.givendate = givendate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getter for isactive is named isactive() rather than getIsactive().
     */
    public boolean isactive() {
        return isactive;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public int getLeaverequestid() {
        return leaverequestid;
    }

    public void setLeaverequestid(int leaverequestid) {
        this.leaverequestid = leaverequestid;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
