/*
 * Gson model for a response whose "Result" JSON array is bound to a list of CoeTemplate entries.
 * It extends BaseApi and adds only that field and its accessors.
 */
package com.elvevel.smarthr.module.coe.retrofit;

import com.google.gson.annotations.SerializedName;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.coe.data.CoeTemplate;

import java.util.ArrayList;

public class GetCoeTemplateList extends BaseApi {

    @SerializedName("Result")
    private ArrayList<CoeTemplate> Result;

    public ArrayList<CoeTemplate> getResult() {
        return Result;
    }

    public void setResult(ArrayList<CoeTemplate> result) {
        Result = result;
    }
}
