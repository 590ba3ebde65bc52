/*
 * Holds one employee's attendance for a single date: the date string, the employee's id and name,
 * and the clock events recorded that day. The adapter matches rows by id and date and draws one
 * line per event from the list.
 */
package com.elvevel.smarthr.module.myteam.empattendance;

import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;
import java.util.Date;

public class AttendanceRecord {
    private int id;
    private String employeeFullName;
    private String date;
    private ArrayList<SubordinateAttendance> attendances;
    private String employeeId;

    public String getEmployeeFullName() {
        return employeeFullName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        this.employeeFullName = employeeFullName;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    /**
     * Parses the stored date with the pattern yyyy-MM-dd'T'HH:mm:ss, so both the day and the time
     * of day are kept. What comes back for text in any other shape is up to
     * Util.convertStringToDate.
     */
    public Date getActualTimeAndDate() {
        return Util.convertStringToDate(this.date,"yyyy-MM-dd'T'HH:mm:ss");
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<SubordinateAttendance> getAttendances() {
        return attendances;
    }

    public void setAttendances(ArrayList<SubordinateAttendance> attendances) {
        this.attendances = attendances;
    }

    /**
     * Appends to the existing list; attendances starts as null, so setAttendances must run before
     * the first add.
     */
    public void addToAttendances(SubordinateAttendance attendance) {
        this.attendances.add(attendance);
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }


}
