/*
 * Request body for viewing a payslip: a username, a pay period id and a password, each with a
 * plain getter and setter.
 */
package com.elvevel.smarthr.module.payslip;

/**
 * Asks for one pay period's payslip; the password is checked by the server.
 */
public class RequestBodyViewPayslip {
    private String username;
    /**
     * A primitive int, so an unset pay period reads as 0 and is never null.
     */
    private int payperiodid;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getPayperiodid() {
        return payperiodid;
    }

    public void setPayperiodid(int payperiodid) {
        this.payperiodid = payperiodid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
