/*
 * Gson model for a response whose "Result" JSON array is bound to a list of Company entries. It
 * extends BaseApi and adds only that field and its accessors.
 */
package com.elvevel.smarthr.module.coe.retrofit;

import com.google.gson.annotations.SerializedName;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.coe.data.Company;

import java.util.ArrayList;

public class GetCompanyList extends BaseApi {

    @SerializedName("Result")
    private ArrayList<Company> Result;

    public ArrayList<Company> getResult() {
        return Result;
    }

    public void setResult(ArrayList<Company> result) {
        Result = result;
    }
}
