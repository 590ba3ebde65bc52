/*
 * Extends RequestBaseItem with a list of LeaveRequestDetail rows, so that one object holding both
 * can be stored wherever a RequestBaseItem is expected, such as the Result of GetNotifReqDetail.
 */
package com.elvevel.smarthr.data;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

import java.util.ArrayList;

public class LeaveDetails extends RequestBaseItem {
    private ArrayList<LeaveRequestDetail> leaverequestdetails;

    public ArrayList<LeaveRequestDetail> getLeaverequestdetails() {
        return leaverequestdetails;
    }

    public void setLeaverequestdetails(ArrayList<LeaveRequestDetail> leaverequestdetails) {
        this.leaverequestdetails = leaverequestdetails;
    }

}
