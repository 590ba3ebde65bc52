/*
 * Response wrapper for the official-business list call: it adds a list of OBItem results to the
 * status code and message inherited from BaseApi.
 */
package com.elvevel.smarthr.module.official_business;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetOBList extends BaseApi {
    private ArrayList<OBItem> Result;

    public ArrayList<OBItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<OBItem> result) {
        Result = result;
    }
}
