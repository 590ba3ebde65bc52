/*
 * Holds the control number, modified-by value and employee number for a cancellation as plain
 * strings. There is no validation, so any field not set stays null.
 */
package com.elvevel.smarthr.data;

public class RequestBodyCancel {

    private String controlnumber;
    private String modifiedby;
    private String employeenumber;

    public String getControlnumber() {
        return controlnumber;
    }

    public void setControlnumber(String controlnumber) {
        this.controlnumber = controlnumber;
    }

    public String getModifiedby() {
        return modifiedby;
    }

    public void setModifiedby(String modifiedby) {
        this.modifiedby = modifiedby;
    }

    public String getEmployeenumber() {
        return employeenumber;
    }

    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }
}
