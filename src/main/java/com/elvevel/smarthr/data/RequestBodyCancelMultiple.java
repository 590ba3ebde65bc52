/*
 * Extends the cancel fields with a list of LeaveRequestDetail entries. The getter returns the
 * stored list itself, so changes made through it affect this object.
 */
package com.elvevel.smarthr.data;

import java.util.ArrayList;

public class RequestBodyCancelMultiple extends RequestBodyCancel {

    private ArrayList<LeaveRequestDetail> leaverequestdetails;

    public ArrayList<LeaveRequestDetail> getLeaverequestdetails() {
        return leaverequestdetails;
    }

    public void setLeaverequestdetails(ArrayList<LeaveRequestDetail> leaverequestdetails) {
        this.leaverequestdetails = leaverequestdetails;
    }
}
