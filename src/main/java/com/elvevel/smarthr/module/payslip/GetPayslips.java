/*
 * Response body for the payslip list call: the status code inherited from BaseApi plus the payslip
 * items in Result.
 */
package com.elvevel.smarthr.module.payslip;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetPayslips extends BaseApi {

    private ArrayList<PayslipItem> Result;

    public ArrayList<PayslipItem> getResult() {
        return Result;
    }

    public void setResult(ArrayList<PayslipItem> result) {
        Result = result;
    }
}
