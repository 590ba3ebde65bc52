/*
 * Body of the overtime list call: BaseApi status plus Result, the page of OTItem entries returned.
 */
package com.elvevel.smarthr.module.overtime;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetOTList extends BaseApi {

    private ArrayList<OTItem> Result;

    public ArrayList<OTItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<OTItem> result) {
        this.Result = result;
    }
}
