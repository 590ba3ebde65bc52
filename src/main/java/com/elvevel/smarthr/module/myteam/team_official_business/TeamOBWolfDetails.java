package com.elvevel.smarthr.module.myteam.team_official_business;

import com.elvevel.smarthr.util.Util;

import java.util.Date;

/**
 * One destination of a TeamOBWolfItem with its IN and OUT times, both in Util.TIME_FORMAT_1.
 */
public class TeamOBWolfDetails {

    private String destination;
    private String in;
    private String out;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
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

    /**
     * The IN time as a Date, the key the detail screens sort by; null when there is no IN time.
     */
    public Date getInValue() {
        if (in == null) {
            return null;
        }
        return Util.convertStringToDate(in, Util.TIME_FORMAT_1);
    }
}
