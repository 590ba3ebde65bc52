/*
 * Holds an employee's number, full name and company code, and passes them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the three fields in
 * the same order, and CREATOR rebuilds instances from that parcel.
 */
package com.elvevel.smarthr.module.request;

import android.os.Parcel;
import android.os.Parcelable;

public class Employee implements Parcelable{
    private String EmployeeNumber;

    private String FullName;

    private String CompanyCode;

    public Employee() { }

    /**
     * Leaves CompanyCode null; it has to be set through setCompanyCode.
     */
    public Employee(String empID, String empName) {
        this.EmployeeNumber = empID;
        this.FullName = empName;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other
     * assigns values to the wrong fields.
     */
    protected Employee(Parcel in) {
        EmployeeNumber = in.readString();
        FullName = in.readString();
        CompanyCode = in.readString();
    }

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EmployeeNumber);
        dest.writeString(FullName);
        dest.writeString(CompanyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };
}
