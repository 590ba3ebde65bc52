/*
 * Holds a user's name parts, employee number, email and a list of AccessProfile entries, with one
 * getter and setter per field and no other logic.
 */
package com.elvevel.smarthr.data;

import java.util.ArrayList;

public class UserAccessResult {

    private String UserName;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private String EmpNo;
    private String Email;
    /**
     * Stays null until setAccessProfile is called. The setter stores the given list by reference
     * and the getter returns that same list, so changes the caller makes to it are seen through
     * this object.
     */
    private ArrayList<AccessProfile> AccessProfile;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String MiddleName) {
        this.MiddleName = MiddleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String EmpNo) {
        this.EmpNo = EmpNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public ArrayList<AccessProfile> getAccessProfile() {
        return AccessProfile;
    }

    public void setAccessProfile(ArrayList<AccessProfile> AccessProfile) {
        this.AccessProfile = AccessProfile;
    }
}
