/*
 * Plain holder for one payslip's header data, with every value kept as a string exactly as
 * received, and a getter and setter for each of its fourteen fields and no other logic. It is
 * package-private, so only classes in the payslip package use it. PayslipDetailsFragment turns ten
 * of these fields into labelled rows, while the company address and the three id fields are
 * carried but not displayed there.
 */
package com.elvevel.smarthr.module.payslip;

class MainDetail {

    private String Name;
    private String Number;
    private String Company;
    private String CompanyAddress;
    private String Department;
    private String Position;
    private String PayPeriod;
    private String AttendanceReviewed;
    /**
     * This amount and the two below are strings, so they are shown as given and no arithmetic is
     * done on them here.
     */
    private String TotalDeductions;
    private String TotalGross;
    private String NetPay;
    /**
     * This id and the two after it are only stored and returned; the details fragment does not
     * read them.
     */
    private String PayPeriodId;
    private String PayPeriodDetailsId;
    private String EmployeeId;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getPayPeriod() {
        return PayPeriod;
    }

    public void setPayPeriod(String payPeriod) {
        PayPeriod = payPeriod;
    }

    public String getAttendanceReviewed() {
        return AttendanceReviewed;
    }

    public void setAttendanceReviewed(String attendanceReviewed) {
        AttendanceReviewed = attendanceReviewed;
    }

    public String getTotalDeductions() {
        return TotalDeductions;
    }

    public void setTotalDeductions(String totalDeductions) {
        TotalDeductions = totalDeductions;
    }

    public String getTotalGross() {
        return TotalGross;
    }

    public void setTotalGross(String totalGross) {
        TotalGross = totalGross;
    }

    public String getNetPay() {
        return NetPay;
    }

    public void setNetPay(String netPay) {
        NetPay = netPay;
    }

    public String getPayPeriodId() {
        return PayPeriodId;
    }

    public void setPayPeriodId(String payPeriodId) {
        PayPeriodId = payPeriodId;
    }

    public String getPayPeriodDetailsId() {
        return PayPeriodDetailsId;
    }

    public void setPayPeriodDetailsId(String payPeriodDetailsId) {
        PayPeriodDetailsId = payPeriodDetailsId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }
}
