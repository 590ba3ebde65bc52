/*
 * Plain holder for the fields of a login result: a string id, a user name, a password hash, a
 * security stamp and an integer user id, each with a getter and setter.
 */
package com.elvevel.smarthr.model;

public class LoginResult {
    private String Id;
    private String UserName;
    private String PasswordHash;
    private String SecurityStamp;
    /**
     * VESUserId is a separate int, distinct from the string Id, and it stays 0 when never set.
     */
    private int VESUserId;

    public int getVESUserId() {
        return VESUserId;
    }

    public void setVESUserId(int VESUserId) {
        this.VESUserId = VESUserId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPasswordHash() {
        return PasswordHash;
    }

    public void setPasswordHash(String passwordHash) {
        PasswordHash = passwordHash;
    }

    public String getSecurityStamp() {
        return SecurityStamp;
    }

    public void setSecurityStamp(String securityStamp) {
        SecurityStamp = securityStamp;
    }
}
