/*
 * Response wrapper that adds a list of Memo items, held in Result, to whatever fields BaseApi
 * carries.
 */
package com.elvevel.smarthr.module.memo;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetMemoResult extends BaseApi {

    private ArrayList<Memo> Result;

    public ArrayList<Memo> getResult() {
        return Result;
    }

    public void setResult(ArrayList<Memo> result) {
        Result = result;
    }
}
