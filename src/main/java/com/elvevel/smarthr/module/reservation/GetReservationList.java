/*
 * Carries the ReservationItem list in Result, beside the status code and message inherited from
 * BaseApi.
 */
package com.elvevel.smarthr.module.reservation;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class
GetReservationList extends BaseApi {
    private ArrayList<ReservationItem> Result;

    public ArrayList<ReservationItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<ReservationItem> result) {
        Result = result;
    }
}
