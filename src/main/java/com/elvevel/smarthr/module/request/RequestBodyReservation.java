/*
 * Holds the fields of a facility reservation request on top of BaseRequestBody: an event name, the
 * facility detail id, the purpose, attendee and equipment text, and a full name, each exposed
 * through a plain getter and setter pair.
 */
package com.elvevel.smarthr.module.request;

import com.elvevel.smarthr.model.BaseRequestBody;

public class RequestBodyReservation extends BaseRequestBody {
    private String eventname;
    /**
     * Stays 0 until setFacilitydetailid is called, since an int field cannot be null.
     */
    private int facilitydetailid;
    private String purpose;
    /**
     * Attendees and equipment each travel as one string; this class does not parse or join them.
     */
    private String inputattendee;
    private String equipmentStr;
    private String fullname;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public int getFacilitydetailid() {
        return facilitydetailid;
    }

    public void setFacilitydetailid(int facilitydetailid) {
        this.facilitydetailid = facilitydetailid;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEquipmentStr() {
        return equipmentStr;
    }

    public void setEquipmentStr(String equipmentStr) {
        this.equipmentStr = equipmentStr;
    }

    public String getInputattendee() {
        return inputattendee;
    }

    public void setInputattendee(String inputattendee) {
        this.inputattendee = inputattendee;
    }
}
