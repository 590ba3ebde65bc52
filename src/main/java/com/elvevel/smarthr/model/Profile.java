/*
 * A mutable bean of the employee profile: identity and names, leave and approval figures, personal
 * data, contact numbers, department and employment details, the people above the employee, role
 * flags and a list of addresses. Every field has one plain getter and setter with no check,
 * conversion or copying, so a value read back is exactly the one set. Unset strings and the
 * address list stay null, the int ids stay 0 and the flags stay false, and callers must tell those
 * defaults from real values.
 */
package com.elvevel.smarthr.model;

import java.util.ArrayList;

/**
 * The employee's profile as api/Profile/Detail returns it; UserPreference.saveProfile stores it.
 */
public class Profile {
    /**
     * The numeric user id is separate from the string empid below; because it is an int, it reads
     * 0 when never set, not null.
     */
    private int userid;
    private String empid;
    /**
     * The email is stored unchecked; any string, empty or malformed, is kept as given.
     */
    private String email;
    private String nickname;
    /**
     * First, middle and last names are held apart; nothing here joins them into a full name or
     * trims them.
     */
    private String first_name;
    private String middle_name;
    private String last_name;
    /**
     * These three leave and approval values are strings, not numbers; nothing here parses them, so
     * a caller doing arithmetic must convert them and handle null or non-numeric text.
     */
    private String vacation_leave;
    private String sick_leave;
    private String for_approval;
    private String gender;
    private String marital_status;
    /**
     * The birthday, like the hire date below, is kept as an unparsed string in whatever format it
     * was set with.
     */
    private String birthday;
    private String birthplace;
    private String citizenship;
    private String religion;
    private String phone;
    /**
     * There are four separate mobile slots plus one phone; nothing orders or deduplicates them,
     * and a slot never set is null.
     */
    private String mobile1;
    private String mobile2;
    private String mobile3;
    private String mobile4;
    /**
     * Department name and code are stored independently, so nothing keeps them consistent with
     * each other.
     */
    private String departmentname;
    private String departmentcode;
    /**
     * The image address is a plain string; this class neither loads nor checks it.
     */
    private String imgurl;
    /**
     * These identification numbers are strings, which keeps any leading zeros or separators
     * exactly as set.
     */
    private String tinno;
    private String sssno;
    private String philhealthno;
    private String pagibigno;
    private String passport;
    private String driverlicense;
    private String datehired;
    private String taxexemption;
    /**
     * Salary and allowance are text too; nothing here parses or formats them.
     */
    private String salary;
    private String companyname;
    /**
     * Company, designation, division and the employment type, status and level are each stored as
     * a name string only; unlike the department, none has a code field beside it.
     */
    private String designationname;
    private String divisionname;
    private String employmenttypename;
    private String employmentstatusname;
    private String employeelevelname;
    /**
     * Each person above the employee is held as a name, an int id and an employee number string;
     * the three are set separately and never cross-checked.
     */
    private String departmentmanager;
    /**
     * An unset manager id reads 0, which callers cannot tell apart from a real id of 0.
     */
    private int departmentmanagerid;
    private String departmentmanagerno;
    /**
     * The approver fields use camel case while the manager and supervisor fields do not; accessors
     * follow each field name as it stands.
     */
    private String approverName;
    private int approverId;
    private String approverEmpNo;
    private String supervisorname;
    /**
     * As with the other int ids, a missing supervisor_id reads 0 rather than null.
     */
    private int supervisor_id;
    private String supervisorempno;
    /**
     * Grade level and payroll effectivity are strings with no parsing here.
     */
    private String gradelevel;
    private String payrolleffectivity;
    private String employeeallowance;
    /**
     * The three role flags are primitive booleans, false until set, so an absent value and an
     * explicit false look the same.
     */
    private boolean approver;
    private boolean immediatesupervisor;
    /**
     * The field starts with a capital letter, and the getter below adds the is prefix to that
     * name, which is why it reads isIsOwenUser.
     */
    private boolean IsOwenUser;
    /**
     * The list of addresses is null until setAddress runs; no empty list is created here.
     */
    private ArrayList<Address> address;

    public int getUserid() {
        return userid;
    }

    /**
     * Setters overwrite without checks, so calling one twice keeps only the last value.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getVacation_leave() {
        return vacation_leave;
    }

    public void setVacation_leave(String vacation_leave) {
        this.vacation_leave = vacation_leave;
    }

    public String getSick_leave() {
        return sick_leave;
    }

    public void setSick_leave(String sick_leave) {
        this.sick_leave = sick_leave;
    }

    public String getFor_approval() {
        return for_approval;
    }

    public void setFor_approval(String for_approval) {
        this.for_approval = for_approval;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getMobile3() {
        return mobile3;
    }

    public void setMobile3(String mobile3) {
        this.mobile3 = mobile3;
    }

    public String getMobile4() {
        return mobile4;
    }

    public void setMobile4(String mobile4) {
        this.mobile4 = mobile4;
    }

    public String getDepartmentname() {
        return departmentname;
    }

    public void setDepartmentname(String departmentname) {
        this.departmentname = departmentname;
    }

    public String getDepartmentcode() {
        return departmentcode;
    }

    public void setDepartmentcode(String departmentcode) {
        this.departmentcode = departmentcode;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTinno() {
        return tinno;
    }

    public void setTinno(String tinno) {
        this.tinno = tinno;
    }

    public String getSssno() {
        return sssno;
    }

    public void setSssno(String sssno) {
        this.sssno = sssno;
    }

    public String getPhilhealthno() {
        return philhealthno;
    }

    public void setPhilhealthno(String philhealthno) {
        this.philhealthno = philhealthno;
    }

    public String getPagibigno() {
        return pagibigno;
    }

    public void setPagibigno(String pagibigno) {
        this.pagibigno = pagibigno;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getDriverlicense() {
        return driverlicense;
    }

    public void setDriverlicense(String driverlicense) {
        this.driverlicense = driverlicense;
    }

    public String getDatehired() {
        return datehired;
    }

    public void setDatehired(String datehired) {
        this.datehired = datehired;
    }

    public String getTaxexemption() {
        return taxexemption;
    }

    public void setTaxexemption(String taxexemption) {
        this.taxexemption = taxexemption;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getDesignationname() {
        return designationname;
    }

    public void setDesignationname(String designationname) {
        this.designationname = designationname;
    }

    public String getDivisionname() {
        return divisionname;
    }

    public void setDivisionname(String divisionname) {
        this.divisionname = divisionname;
    }

    public String getEmploymenttypename() {
        return employmenttypename;
    }

    public void setEmploymenttypename(String employmenttypename) {
        this.employmenttypename = employmenttypename;
    }

    public String getEmploymentstatusname() {
        return employmentstatusname;
    }

    public void setEmploymentstatusname(String employmentstatusname) {
        this.employmentstatusname = employmentstatusname;
    }

    public String getEmployeelevelname() {
        return employeelevelname;
    }

    public void setEmployeelevelname(String employeelevelname) {
        this.employeelevelname = employeelevelname;
    }

    public String getDepartmentmanager() {
        return departmentmanager;
    }

    public void setDepartmentmanager(String departmentmanager) {
        this.departmentmanager = departmentmanager;
    }

    public int getDepartmentmanagerid() {
        return departmentmanagerid;
    }

    public void setDepartmentmanagerid(int departmentmanagerid) {
        this.departmentmanagerid = departmentmanagerid;
    }

    public String getDepartmentmanagerno() {
        return departmentmanagerno;
    }

    public void setDepartmentmanagerno(String departmentmanagerno) {
        this.departmentmanagerno = departmentmanagerno;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public int getApproverId() {
        return approverId;
    }

    /**
     * Setting the id leaves the approver name and employee number as they were.
     */
    public void setApproverId(int approverId) {
        this.approverId = approverId;
    }

    public String getApproverEmpNo() {
        return approverEmpNo;
    }

    public void setApproverEmpNo(String approverEmpNo) {
        this.approverEmpNo = approverEmpNo;
    }

    public String getSupervisorname() {
        return supervisorname;
    }

    public void setSupervisorname(String supervisorname) {
        this.supervisorname = supervisorname;
    }

    public int getSupervisor_id() {
        return supervisor_id;
    }

    public void setSupervisor_id(int supervisor_id) {
        this.supervisor_id = supervisor_id;
    }

    public String getSupervisorempno() {
        return supervisorempno;
    }

    public void setSupervisorempno(String supervisorempno) {
        this.supervisorempno = supervisorempno;
    }

    public String getGradelevel() {
        return gradelevel;
    }

    public void setGradelevel(String gradelevel) {
        this.gradelevel = gradelevel;
    }

    public String getPayrolleffectivity() {
        return payrolleffectivity;
    }

    public void setPayrolleffectivity(String payrolleffectivity) {
        this.payrolleffectivity = payrolleffectivity;
    }

    public String getEmployeeallowance() {
        return employeeallowance;
    }

    public void setEmployeeallowance(String employeeallowance) {
        this.employeeallowance = employeeallowance;
    }

    public boolean isApprover() {
        return approver;
    }

    public void setApprover(boolean approver) {
        this.approver = approver;
    }

    public boolean isImmediatesupervisor() {
        return immediatesupervisor;
    }

    public void setImmediatesupervisor(boolean immediatesupervisor) {
        this.immediatesupervisor = immediatesupervisor;
    }

    /**
     * The getter name doubles the is prefix because the field itself begins with Is; renaming
     * either one changes the accessor that callers use.
     */
    public boolean isIsOwenUser() {
        return IsOwenUser;
    }

    public void setIsOwenUser(boolean IsOwenUser) {
        this.IsOwenUser = IsOwenUser;
    }

    /**
     * Returns the same list object held here, not a copy, so adding or removing entries through it
     * changes this profile.
     */
    public ArrayList<Address> getAddress() {
        return address;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list show
     * up here, and passing null clears the addresses.
     */
    public void setAddress(ArrayList<Address> address) {
        this.address = address;
    }
}
