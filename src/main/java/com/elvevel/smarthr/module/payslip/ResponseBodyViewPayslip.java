/*
 * Adds the PayslipDetails Result to the BaseApi reply; PayslipDialog opens it only when the status
 * code is 1.
 */
package com.elvevel.smarthr.module.payslip;

import com.elvevel.smarthr.model.BaseApi;

public class ResponseBodyViewPayslip extends BaseApi {

    public PayslipDetails getResult() {
        return Result;
    }

    public void setResult(PayslipDetails result) {
        Result = result;
    }

    public PayslipDetails Result;
}
