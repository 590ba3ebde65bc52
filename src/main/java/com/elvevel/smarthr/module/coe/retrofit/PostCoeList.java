/*
 * Gson model for responses whose "Result" field holds JSON text as a plain string, which the typed
 * getters parse again on demand into MyCoe or EmployeeCoe arrays or single objects. Callers pick
 * the getter that matches the payload's shape. Each call builds a new Gson and parses afresh, so
 * nothing is cached, and the list getters return a new ArrayList copied from the parsed array.
 */
package com.elvevel.smarthr.module.coe.retrofit;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.module.coe.data.MyCoe;

import java.util.ArrayList;
import java.util.Arrays;

public class PostCoeList extends BaseApi {

    @SerializedName("Result")
    private String Result;

    public ArrayList<MyCoe> getMyCoeResult() {
        MyCoe[] myCoes = new Gson().fromJson(Result, MyCoe[].class);
        return new ArrayList<MyCoe>(Arrays.asList(myCoes));
    }

    public ArrayList<EmployeeCoe> getEmployeeCoeResult() {
        EmployeeCoe[] employeeCoes = new Gson().fromJson(Result, EmployeeCoe[].class);
        return new ArrayList<EmployeeCoe>(Arrays.asList(employeeCoes));
    }

    public MyCoe getViewMyCoeResult() {
        MyCoe myCoe = new Gson().fromJson(Result, MyCoe.class);
        return myCoe;
    }

    public EmployeeCoe getViewEmployeeCoeResult() {
        EmployeeCoe employeeCoe = new Gson().fromJson(Result, EmployeeCoe.class);
        return employeeCoe;
    }



    public void setResult(String result) {
        Result = result;
    }

    public String getResult() {
        return Result;
    }
}
