/*
 * One team member's leave request: the shared request fields inherited from RequestBaseItem plus
 * leave type, credit codes and half-day and paid flags, made Parcelable so it can travel between
 * screens in a Bundle. writeToParcel and the Parcel constructor handle the same thirteen strings
 * and two booleans in the same order, and CREATOR rebuilds an item by calling that constructor.
 */
package com.elvevel.smarthr.module.myteam.team_leave;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class TeamLeaveItem extends RequestBaseItem implements Parcelable {
    private String leavetype;
    private String leavetypecode;
    private String deductedtoleavecreditcode;
    private String deductedtoleavecredit;
    private boolean ishalfday;
    private boolean ispaid;

    public TeamLeaveItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order or count
     * in one without the other puts values into the wrong fields.
     */
    protected TeamLeaveItem(Parcel in) {
        employeenumber = in.readString();
        controlnumber = in.readString();
        statuscode = in.readString();
        datefiled = in.readString();
        startdate = in.readString();
        enddate = in.readString();
        dateapproved = in.readString();
        remarks = in.readString();
        leavetype = in.readString();
        leavetypecode = in.readString();
        deductedtoleavecreditcode = in.readString();
        deductedtoleavecredit = in.readString();
        // fullname comes after the four leave fields here, matching its place in writeToParcel
        // rather than its place among the inherited fields.
        fullname = in.readString();
        // Each boolean travels as one byte; any nonzero byte reads back as true, matching the 1 or
        // 0 that is written.
        ishalfday = in.readByte() != 0;
        ispaid = in.readByte() != 0;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getLeavetypecode() {
        return leavetypecode;
    }

    public void setLeavetypecode(String leavetypecode) {
        this.leavetypecode = leavetypecode;
    }

    public String getDeductedtoleavecreditcode() {
        return deductedtoleavecreditcode;
    }

    public void setDeductedtoleavecreditcode(String deductedtoleavecreditcode) {
        this.deductedtoleavecreditcode = deductedtoleavecreditcode;
    }

    public String getDeductedtoleavecredit() {
        return deductedtoleavecredit;
    }

    public void setDeductedtoleavecredit(String deductedtoleavecredit) {
        this.deductedtoleavecredit = deductedtoleavecredit;
    }

    public boolean ishalfday() {
        return ishalfday;
    }

    public void setIshalfday(boolean ishalfday) {
        this.ishalfday = ishalfday;
    }

    public boolean ispaid() {
        return ispaid;
    }

    public void setIspaid(boolean ispaid) {
        this.ispaid = ispaid;
    }

    /**
     * These overrides read and write the inherited fields directly.
     */
    @Override
    public String getEmployeenumber() {
        return employeenumber;
    }

    @Override
    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }

    @Override
    public String getControlnumber() {
        return controlnumber;
    }

    @Override
    public void setControlnumber(String controlnumber) {
        this.controlnumber = controlnumber;
    }

    @Override
    public String getStatuscode() {
        return statuscode;
    }

    @Override
    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    @Override
    public String getDatefiled() {
        return datefiled;
    }

    @Override
    public void setDatefiled(String datefiled) {
        this.datefiled = datefiled;
    }

    @Override
    public String getStartdate() {
        return startdate;
    }

    @Override
    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    @Override
    public String getEnddate() {
        return enddate;
    }

    @Override
    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    @Override
    public String getDateapproved() {
        return dateapproved;
    }

    @Override
    public void setDateapproved(String dateapproved) {
        this.dateapproved = dateapproved;
    }

    @Override
    public String getRemarks() {
        return remarks;
    }

    @Override
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; writeString accepts null, and readString gives null back, so
     * absent strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeenumber);
        dest.writeString(controlnumber);
        dest.writeString(statuscode);
        dest.writeString(datefiled);
        dest.writeString(startdate);
        dest.writeString(enddate);
        dest.writeString(dateapproved);
        dest.writeString(remarks);
        dest.writeString(leavetype);
        dest.writeString(leavetypecode);
        dest.writeString(deductedtoleavecreditcode);
        dest.writeString(deductedtoleavecredit);
        dest.writeString(fullname);
        dest.writeByte((byte) (ishalfday ? 1 : 0));
        dest.writeByte((byte) (ispaid ? 1 : 0));
    }

    /**
     * Android finds this public static field by name to rebuild items, for example on
     * getParcelable; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<TeamLeaveItem> CREATOR = new Creator<TeamLeaveItem>() {
        @Override
        public TeamLeaveItem createFromParcel(Parcel in) {
            return new TeamLeaveItem(in);
        }

        @Override
        public TeamLeaveItem[] newArray(int size) {
            return new TeamLeaveItem[size];
        }
    };

}
