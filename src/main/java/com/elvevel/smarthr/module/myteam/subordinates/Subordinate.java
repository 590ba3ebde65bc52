/*
 * Carries one subordinate's profile between the server JSON, the local table and Android
 * components. Getters and setters expose each field directly, getFullname is the only derived
 * value, and Parcelable flattens every field, including columnId and the address list, into a
 * Parcel and back. writeToParcel and the Parcel constructor share one fixed field order, and
 * CREATOR is how Android reaches that constructor.
 */
package com.elvevel.smarthr.module.myteam.subordinates;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.model.Address;

import java.util.List;

/**
 * One subordinate of the signed-in user as the subordinate list sends it (Gson reads the field
 * names) and as table team_subordinates stores it. columnId is the table's own key and is not in
 * the JSON; address is stored as one JSON text column through AddressTypeConverter.
 */
public class Subordinate implements Parcelable {

    /**
     * Stays 0 on an object built from JSON, since nothing there sets it; it still travels in the
     * Parcel, so a stored row keeps its key when passed between components.
     */
    private int columnId;
    /**
     * Two separate identifiers: userid is an int and empid a String; neither is derived from the
     * other here.
     */
    private int userid;
    private String empid;
    private String username;
    private String email;
    private String nickname;
    private String first_name;
    private String middle_name;
    private String last_name;
    private String extensionname;
    /**
     * Leave balances, approval counts, dates and salary are all kept as strings exactly as
     * received, so any arithmetic or date logic must parse them first.
     */
    private String vacation_leave;
    private String sick_leave;
    private String for_approval;
    private String gender;
    private String marital_status;
    private String birthday;
    private String birthplace;
    private String citizenship;
    private String religion;
    /**
     * phone and mobile1 to mobile4 are five independent strings; none is checked or formatted
     * here.
     */
    private String phone;
    private String mobile1;
    private String mobile2;
    private String mobile3;
    private String mobile4;
    private String departmentname;
    private String departmentcode;
    /**
     * Kept as a plain string; nothing here checks or loads it.
     */
    private String imgurl;
    /**
     * tinno through driverlicense are plain strings with no format check, and they travel in the
     * Parcel like every other field.
     */
    private String tinno;
    private String sssno;
    private String philhealthno;
    private String pagibigno;
    private String passport;
    private String driverlicense;
    /**
     * Like birthday, an unparsed date string; ordering or tenure math needs the caller to parse
     * it.
     */
    private String datehired;
    private String taxexemption;
    private String salary;
    private String companyname;
    private String designationname;
    private String divisionname;
    private String employmenttypename;
    private String employmentstatusname;
    private String employeelevelname;
    /**
     * The approver and supervisor ids are ints that default to 0 when the JSON omits them; their
     * names and employee numbers are strings beside them.
     */
    private int approver_id;
    private String approvername;
    private String approverempno;
    private int immediatesupervisor_id;
    private String immediatesupervisorname;
    private String immediatesupervisorempno;
    private String gradelevel;
    private String payrolleffectivity;
    private String employeeallowance;
    /**
     * Three flags that default to false; their getters carry a doubled prefix, isIsapprover and so
     * on, since the field names already begin with is.
     */
    private boolean isapprover;
    private boolean isimmediatesupervisor;
    private boolean isactive;
    /**
     * Null until the JSON or setAddress supplies it; the Parcel carries it as one converted
     * string, not as separate Address items.
     */
    private List<Address> address;

    /**
     * Lets Gson or a caller create an empty instance; it sets nothing, so strings are null, ints 0
     * and flags false.
     */
    public Subordinate() {
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getExtensionname() {
        return extensionname;
    }

    public void setExtensionname(String extensionname) {
        this.extensionname = extensionname;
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

    public int getApprover_id() {
        return approver_id;
    }

    public void setApprover_id(int approver_id) {
        this.approver_id = approver_id;
    }

    public String getApprovername() {
        return approvername;
    }

    public void setApprovername(String approvername) {
        this.approvername = approvername;
    }

    public String getApproverempno() {
        return approverempno;
    }

    public void setApproverempno(String approverempno) {
        this.approverempno = approverempno;
    }

    public int getImmediatesupervisor_id() {
        return immediatesupervisor_id;
    }

    public void setImmediatesupervisor_id(int immediatesupervisor_id) {
        this.immediatesupervisor_id = immediatesupervisor_id;
    }

    public String getImmediatesupervisorname() {
        return immediatesupervisorname;
    }

    public void setImmediatesupervisorname(String immediatesupervisorname) {
        this.immediatesupervisorname = immediatesupervisorname;
    }

    public String getImmediatesupervisorempno() {
        return immediatesupervisorempno;
    }

    public void setImmediatesupervisorempno(String immediatesupervisorempno) {
        this.immediatesupervisorempno = immediatesupervisorempno;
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

    public boolean isIsapprover() {
        return isapprover;
    }

    public void setIsapprover(boolean isapprover) {
        this.isapprover = isapprover;
    }

    public boolean isIsimmediatesupervisor() {
        return isimmediatesupervisor;
    }

    public void setIsimmediatesupervisor(boolean isimmediatesupervisor) {
        this.isimmediatesupervisor = isimmediatesupervisor;
    }

    public boolean isIsactive() {
        return isactive;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object and what the
     * next writeToParcel sends.
     */
    public List<Address> getAddress() {
        return address;
    }

    /**
     * Stores the given reference, null included; the list is not copied.
     */
    public void setAddress(List<Address> address) {
        this.address = address;
    }

    /**
     * First and last name joined by a space, the name the team screens list and search by.
     */
    public String getFullname() {
        // String concatenation turns a null part into the text null: first_name Ana with last_name
        // null gives "Ana null", and both null give "null null"; middle_name and extensionname are
        // never included.
        return first_name + " " + last_name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Flags travel as one byte each,
     * the address list as its JSON text.
     */
    protected Subordinate(Parcel in) {
        // Each read must take the same type at the same position as the matching write: two ints
        // first, columnId then userid, then the strings up to employeelevelname.
        columnId = in.readInt();
        userid = in.readInt();
        // readString gives back null where null was written, so null strings survive the round
        // trip.
        empid = in.readString();
        username = in.readString();
        email = in.readString();
        nickname = in.readString();
        first_name = in.readString();
        middle_name = in.readString();
        last_name = in.readString();
        extensionname = in.readString();
        vacation_leave = in.readString();
        sick_leave = in.readString();
        for_approval = in.readString();
        gender = in.readString();
        marital_status = in.readString();
        birthday = in.readString();
        birthplace = in.readString();
        citizenship = in.readString();
        religion = in.readString();
        phone = in.readString();
        mobile1 = in.readString();
        mobile2 = in.readString();
        mobile3 = in.readString();
        mobile4 = in.readString();
        departmentname = in.readString();
        departmentcode = in.readString();
        imgurl = in.readString();
        tinno = in.readString();
        sssno = in.readString();
        philhealthno = in.readString();
        pagibigno = in.readString();
        passport = in.readString();
        driverlicense = in.readString();
        datehired = in.readString();
        taxexemption = in.readString();
        salary = in.readString();
        companyname = in.readString();
        designationname = in.readString();
        divisionname = in.readString();
        employmenttypename = in.readString();
        employmentstatusname = in.readString();
        employeelevelname = in.readString();
        // approver_id is an int inside the run of strings; reading it as a string, or moving it,
        // would shift every later field and corrupt the rest of the object.
        approver_id = in.readInt();
        approvername = in.readString();
        approverempno = in.readString();
        // Same rule for immediatesupervisor_id, the second int inside the string run.
        immediatesupervisor_id = in.readInt();
        immediatesupervisorname = in.readString();
        immediatesupervisorempno = in.readString();
        gradelevel = in.readString();
        payrolleffectivity = in.readString();
        // The last string before the three flag bytes.
        employeeallowance = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        isapprover = in.readByte() != 0;
        isimmediatesupervisor = in.readByte() != 0;
        isactive = in.readByte() != 0;
        // Read last because it is written last; the list is rebuilt from that string, so the
        // result depends on what AddressTypeConverter.toAddress returns for it.
        address = AddressTypeConverter.toAddress(in.readString());
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild Subordinate objects
     * and arrays from a Parcel; renaming or removing it breaks unparcelling.
     */
    public static final Creator<Subordinate> CREATOR = new Creator<Subordinate>() {
        @Override
        public Subordinate createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new Subordinate(in);
        }

        @Override
        public Subordinate[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for Android to
            // fill.
            return new Subordinate[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only ints, strings and bytes, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeInt(columnId);
        dest.writeInt(userid);
        // writeString accepts null and records it as null, so an empty string and null stay
        // distinct after the round trip.
        dest.writeString(empid);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(nickname);
        dest.writeString(first_name);
        dest.writeString(middle_name);
        dest.writeString(last_name);
        dest.writeString(extensionname);
        dest.writeString(vacation_leave);
        dest.writeString(sick_leave);
        dest.writeString(for_approval);
        dest.writeString(gender);
        dest.writeString(marital_status);
        dest.writeString(birthday);
        dest.writeString(birthplace);
        dest.writeString(citizenship);
        dest.writeString(religion);
        dest.writeString(phone);
        dest.writeString(mobile1);
        dest.writeString(mobile2);
        dest.writeString(mobile3);
        dest.writeString(mobile4);
        // departmentname and departmentcode are two strings in adjacent slots; swapping them here
        // without swapping the reads would silently exchange their values.
        dest.writeString(departmentname);
        dest.writeString(departmentcode);
        dest.writeString(imgurl);
        dest.writeString(tinno);
        dest.writeString(sssno);
        dest.writeString(philhealthno);
        dest.writeString(pagibigno);
        dest.writeString(passport);
        dest.writeString(driverlicense);
        dest.writeString(datehired);
        dest.writeString(taxexemption);
        dest.writeString(salary);
        dest.writeString(companyname);
        dest.writeString(designationname);
        dest.writeString(divisionname);
        dest.writeString(employmenttypename);
        dest.writeString(employmentstatusname);
        dest.writeString(employeelevelname);
        // Written with writeInt to match readInt in the constructor; changing either side alone
        // misaligns every field after it.
        dest.writeInt(approver_id);
        dest.writeString(approvername);
        dest.writeString(approverempno);
        // The second int in the string run; a default 0 is still written, not skipped.
        dest.writeInt(immediatesupervisor_id);
        dest.writeString(immediatesupervisorname);
        dest.writeString(immediatesupervisorempno);
        dest.writeString(gradelevel);
        dest.writeString(payrolleffectivity);
        dest.writeString(employeeallowance);
        // Each flag becomes a single byte, 1 for true and 0 for false; isapprover true,
        // isimmediatesupervisor false and isactive true write 1, 0, 1.
        dest.writeByte((byte) (isapprover ? 1 : 0));
        dest.writeByte((byte) (isimmediatesupervisor ? 1 : 0));
        dest.writeByte((byte) (isactive ? 1 : 0));
        // The address list goes out as a single string from AddressTypeConverter.toString; what a
        // null list becomes depends on that converter.
        dest.writeString(AddressTypeConverter.toString(address));
    }
}
