package com.elvevel.smarthr.module.myteam.empattendance;

import com.elvevel.smarthr.module.main.Attendance;

/**
 * One attendance row of a subordinate, stored in table subordinate_attendance. It carries every
 * Attendance field plus columnId, the table's own key; an id of 0 lets the table assign one.
 */
public class SubordinateAttendance extends Attendance {

    private int columnId;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }
}
