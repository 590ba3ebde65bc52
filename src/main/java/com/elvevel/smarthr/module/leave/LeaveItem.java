/*
 * Models one leave request and makes it Parcelable so it can be written into a Parcel and rebuilt
 * from it. It combines four leave-specific strings and two flags with request fields inherited
 * from RequestBaseItem. writeToParcel flattens thirteen strings and then two booleans. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order.
 */
package com.elvevel.smarthr.module.leave;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveItem extends RequestBaseItem implements Parcelable {
    private String leavetype;
    private String leavetypecode;
    private String deductedtoleavecreditcode;
    private String deductedtoleavecredit;
    /**
     * Half-day flag; LeaveListAdapter appends a half-day label to the leave type when it is true.
     */
    private boolean ishalfday;
    private boolean ispaid;

    /**
     * Leaves the fields declared here null or false until the setters fill them.
     */
    public LeaveItem() {
    }


    /**
     * Parcel values carry no names, so the read order must match writeToParcel field for field;
     * one swapped line would shift every later value into the wrong field.
     */
    protected LeaveItem(Parcel in) {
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
        fullname = in.readString();
        // Each boolean comes back from a single byte, and any nonzero byte counts as true, so the
        // 1 or 0 that writeToParcel writes round-trips.
        ishalfday = in.readByte() != 0;
        ispaid = in.readByte() != 0;
    }

    /**
     * Android unmarshals LeaveItem through this factory; a Parcelable class needs a public static
     * CREATOR field of this shape.
     */
    public static final Creator<LeaveItem> CREATOR = new Creator<LeaveItem>() {
        @Override
        public LeaveItem createFromParcel(Parcel in) {
            return new LeaveItem(in);
        }

        @Override
        public LeaveItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new LeaveItem[size];
        }
    };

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
     * This override and the ones below it, through setRemarks, only read or write the inherited
     * field directly.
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
     * Writes the thirteen strings with fullname last, then ishalfday and ispaid as one byte each;
     * a new field must go in at the same position in the Parcel constructor.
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
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
