/*
 * Holds the ReservationFacilitiesItem list in Result, next to the status code and message
 * inherited from BaseApi.
 */
package com.elvevel.smarthr.module.reservation;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetReservationFacilities extends BaseApi {
    private ArrayList<ReservationFacilitiesItem> Result;

    public ArrayList<ReservationFacilitiesItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<ReservationFacilitiesItem> result) {
        Result = result;
    }
}
