/*
 * A reservation record that extends RequestBaseItem with purpose, event name and reservation
 * detail name, plus accessors for the inherited request fields. It implements Parcelable so it can
 * travel through a Bundle, which is how ReservationDetail receives it. writeToParcel and the
 * Parcel constructor handle the same twelve string fields in the same order, and that shared order
 * is the only thing linking the written data back to the fields.
 */
package com.elvevel.smarthr.module.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class ReservationItem extends RequestBaseItem implements Parcelable {
    private String purpose;
    private String eventname;
    private String reservationdetailname;

    /**
     * Android uses CREATOR to rebuild items when getParcelable reads them from the arguments
     * Bundle. newArray supports typed arrays of items.
     */
    public static final Parcelable.Creator<ReservationItem> CREATOR = new Parcelable.Creator<ReservationItem>() {

        @Override
        public ReservationItem createFromParcel(Parcel source) {
            return new ReservationItem(source);
        }

        @Override
        public ReservationItem[] newArray(int size) {
            return new ReservationItem[size];
        }
    };

    /**
     * Creates an empty item whose fields are filled through the setters.
     */
    public ReservationItem() {
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getReservationdetailname() {
        return reservationdetailname;
    }

    public void setReservationdetailname(String reservationdetailname) {
        this.reservationdetailname = reservationdetailname;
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

    public String getDateapproved() {
        return dateapproved;
    }

    public void setDateapproved(String dateapproved) {
        this.dateapproved = dateapproved;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The read order must match writeToParcel exactly. Reordering, adding or removing a field on
     * only one side shifts every later value into the wrong field. For example, dropping datefiled
     * would make datefiled receive the start date.
     */
    protected ReservationItem(Parcel in) {
        employeenumber = in.readString();
        controlnumber = in.readString();
        statuscode = in.readString();
        datefiled = in.readString();
        startdate = in.readString();
        enddate = in.readString();
        dateapproved = in.readString();
        remarks = in.readString();
        purpose = in.readString();
        eventname = in.readString();
        reservationdetailname = in.readString();
        fullname = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, so unset fields come back as null rather than empty strings.
        parcel.writeString(employeenumber);
        parcel.writeString(controlnumber);
        parcel.writeString(statuscode);
        parcel.writeString(datefiled);
        parcel.writeString(startdate);
        parcel.writeString(enddate);
        parcel.writeString(dateapproved);
        parcel.writeString(remarks);
        parcel.writeString(purpose);
        parcel.writeString(eventname);
        parcel.writeString(reservationdetailname);
        parcel.writeString(fullname);
    }
}
