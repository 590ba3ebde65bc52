/*
 * A mutable holder for the employee id, device id and token strings, set and read through plain
 * accessors with no check or conversion; any field not set stays null.
 */
package com.elvevel.smarthr.data;

/**
 * Device token of one employee's device, posted to the notification server.
 */
public class RequestBodyAddFcmToken {
    private String emp_id;
    private String device_id;
    private String token;

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
