/*
 * Response wrapper that adds a single Memo2 object, held in Result, to whatever fields BaseApi
 * carries.
 */
package com.elvevel.smarthr.module.memo;

import com.elvevel.smarthr.model.BaseApi;

public class GetMemoDetailResult extends BaseApi {

    private Memo2 Result;

    public Memo2 getResult() {
        return Result;
    }

    public void setResult(Memo2 result) {
        Result = result;
    }
}
