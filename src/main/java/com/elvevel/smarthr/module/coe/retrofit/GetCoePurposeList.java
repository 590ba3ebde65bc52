/*
 * Gson model for a response whose "Result" JSON array is bound to a list of CoePurpose entries. It
 * extends BaseApi and adds only that field and its accessors.
 */
package com.elvevel.smarthr.module.coe.retrofit;

import com.google.gson.annotations.SerializedName;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.coe.data.CoePurpose;

import java.util.ArrayList;

public class GetCoePurposeList extends BaseApi {

    @SerializedName("Result")
    private ArrayList<CoePurpose> Result;

    public ArrayList<CoePurpose> getResult() {
        return Result;
    }

    public void setResult(ArrayList<CoePurpose> result) {
        Result = result;
    }
}
