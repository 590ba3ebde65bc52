package com.elvevel.smarthr.module.reservation;

/**
 * One reservable facility. RequestReservation lists it by name and sends its id as the facility
 * detail id; the id also picks which form fields are shown.
 */
public class ReservationFacilitiesItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
