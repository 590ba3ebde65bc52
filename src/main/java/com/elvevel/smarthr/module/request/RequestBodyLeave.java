/*
 * Carries the leave-specific fields of a leave request body on top of the shared fields in
 * BaseRequestBody. RequestLeave fills one with the leave type code, the half-day flag and the
 * credit code to deduct from, then posts it to the API.
 */
package com.elvevel.smarthr.module.request;

import com.elvevel.smarthr.model.BaseRequestBody;

public class RequestBodyLeave extends BaseRequestBody {
    private String leavetypecode;
    private boolean ishalfday;
    private String deductedtoleavecreditcode;

    public String getLeavetypecode() {
        return leavetypecode;
    }

    public void setLeavetypecode(String leavetypecode) {
        this.leavetypecode = leavetypecode;
    }

    public boolean ishalfday() {
        return ishalfday;
    }

    public void setIshalfday(boolean ishalfday) {
        this.ishalfday = ishalfday;
    }

    public String getDeductedtoleavecreditcode() {
        return deductedtoleavecreditcode;
    }

    public void setDeductedtoleavecreditcode(String deductedtoleavecreditcode) {
        this.deductedtoleavecreditcode = deductedtoleavecreditcode;
    }
}
