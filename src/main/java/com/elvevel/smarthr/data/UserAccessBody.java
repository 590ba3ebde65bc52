package com.elvevel.smarthr.data;

/**
 * Asks the role service for the access profiles of one user.
 */
public class UserAccessBody {
    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
