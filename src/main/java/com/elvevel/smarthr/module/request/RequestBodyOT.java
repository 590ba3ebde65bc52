/*
 * Holds the overtime-specific fields of a request body, adding a type code and an
 * official-business flag to the fields of BaseRequestBody.
 */
package com.elvevel.smarthr.module.request;

import com.elvevel.smarthr.model.BaseRequestBody;

public class RequestBodyOT extends BaseRequestBody {
    private String overtimetypecode;
    private boolean isofficialbusiness;

    /**
     * Repeats the default false of a boolean field, so a new body starts as not official business.
     */
    public RequestBodyOT() {
        isofficialbusiness = false;
    }

    public String getOvertimetypecode() {
        return overtimetypecode;
    }

    public void setOvertimetypecode(String overtimetypecode) {
        this.overtimetypecode = overtimetypecode;
    }

    public boolean isofficialbusiness() {
        return isofficialbusiness;
    }

    public void setIsofficialbusiness(boolean isofficialbusiness) {
        this.isofficialbusiness = isofficialbusiness;
    }
}
