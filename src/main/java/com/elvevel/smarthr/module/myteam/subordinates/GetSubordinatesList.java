/*
 * Response holder whose Result list of Subordinate entries Gson reads from the JSON key "Result";
 * it offers a getter only.
 */
package com.elvevel.smarthr.module.myteam.subordinates;

import com.google.gson.annotations.SerializedName;
import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetSubordinatesList extends BaseApi {
    @SerializedName("Result")
    private ArrayList<Subordinate> Result;

    public ArrayList<Subordinate> getResult() {
        return Result;
    }
}
