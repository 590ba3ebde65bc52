/*
 * Holds the employee number, control number and modified-by value for an approval call as plain
 * strings, with getters and setters only. Nothing is validated, so unset fields stay null.
 */
package com.elvevel.smarthr.data;

public class RequestBodyApprove {

    private String employeenumber;
    private String controlnumber;
    private String modifiedby;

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

    public String getModifiedby() {
        return modifiedby;
    }

    public void setModifiedby(String modifiedby) {
        this.modifiedby = modifiedby;
    }
}
