/*
 * A plain mutable pair of username and password strings with no check or encoding; each stays null
 * until its setter runs.
 */
package com.elvevel.smarthr.model;

/**
 * Credentials posted to the login endpoint.
 */
public class UserPass {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
