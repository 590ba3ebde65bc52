package com.elvevel.smarthr.data;

/**
 * One access that the role service grants a user, named by its code.
 */
public class AccessProfile {
    private String AccessCode;
    private String AccessName;

    public String getAccessCode() {
        return AccessCode;
    }

    public void setAccessCode(String AccessCode) {
        this.AccessCode = AccessCode;
    }

    public String getAccessName() {
        return AccessName;
    }

    public void setAccessName(String AccessName) {
        this.AccessName = AccessName;
    }
}
