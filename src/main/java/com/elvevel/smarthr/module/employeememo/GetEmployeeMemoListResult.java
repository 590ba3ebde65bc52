/*
 * Response body for the memo list request: the status fields inherited from BaseApi plus one page
 * of memos under Result.
 */
package com.elvevel.smarthr.module.employeememo;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetEmployeeMemoListResult extends BaseApi {
    private ArrayList<EmployeeMemo> Result;

    public ArrayList<EmployeeMemo> getResult() {
        return Result;
    }

    public void setResult(ArrayList<EmployeeMemo> result) {
        Result = result;
    }
}
