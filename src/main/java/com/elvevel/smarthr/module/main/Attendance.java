/*
 * Holds one attendance record as plain fields. The fields are copied into and out of a Parcel so a
 * record can travel in a Bundle or Intent. writeToParcel and the Parcel constructor handle the
 * eleven fields in the same fixed order. getActualTimeAndDate parses the actualtime string on
 * demand through Util.
 */
package com.elvevel.smarthr.module.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.util.Util;

import java.util.Date;

public class Attendance implements Parcelable {

    private int id;
    /**
     * The adapter treats in and out as either a timestamp in yyyy-MM-dd'T'HH:mm:ss form or the
     * literal "- - - -" for a missing punch; Home also puts header labels here.
     */
    private String fullname, actualtime, employeenumber, actualdate, eventname, attendancesource, in, out, date;
    private int employeeid;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public String getActualtime() {
        return actualtime;
    }

    public void setActualtime(String actualtime) {
        this.actualtime = actualtime;
    }

    public String getEmployeenumber() {
        return employeenumber;
    }

    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }

    public String getActualdate() {
        return actualdate;
    }

    public void setActualdate(String actualdate) {
        this.actualdate = actualdate;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getAttendancesource() {
        return attendancesource;
    }

    public void setAttendancesource(String attendancesource) {
        this.attendancesource = attendancesource;
    }

    /**
     * Parses actualtime with the same yyyy-MM-dd'T'HH:mm:ss pattern the adapter uses for in and
     * out; nothing is cached, so each call parses again.
     */
    public Date getActualTimeAndDate() {
        return Util.convertStringToDate(actualtime, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Android uses this static CREATOR to rebuild Attendance objects and arrays from a Parcel; the
     * Parcelable contract needs it to be public and to have this name.
     */
    public static final Creator<Attendance> CREATOR = new Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel in) {
            return new Attendance(in);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };

    /**
     * Reads must follow exactly the order in writeToParcel (int, String, int, then eight Strings);
     * adding, removing or reordering a field on only one side shifts every later value into the
     * wrong field.
     */
    public Attendance(Parcel in) {
        this.id = in.readInt();
        this.fullname = in.readString();
        this.employeeid = in.readInt();
        this.actualtime = in.readString();
        this.employeenumber = in.readString();
        this.actualdate = in.readString();
        this.eventname = in.readString();
        this.attendancesource = in.readString();
        this.in = in.readString();
        this.out = in.readString();
        this.date = in.readString();
    }

    public Attendance() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the contract the Parcel constructor depends on; change both together.
        parcel.writeInt(this.id);
        parcel.writeString(this.fullname);
        parcel.writeInt(this.employeeid);
        parcel.writeString(this.actualtime);
        parcel.writeString(this.employeenumber);
        parcel.writeString(this.actualdate);
        parcel.writeString(this.eventname);
        parcel.writeString(this.attendancesource);
        parcel.writeString(this.in);
        parcel.writeString(this.out);
        parcel.writeString(this.date);
    }
}
