/*
 * Keeps the signed-in employee's profile, leave balances, session values and access flags in one
 * private SharedPreferences file, so other code can read them back without asking the server
 * again. saveProfile and saveLeaveCredits take model objects, copy each field through its setter,
 * and then send a local broadcast so open screens can reload. Each getter returns a fixed default
 * when its key has never been written or after clear(). Every key name is looked up from a string
 * resource at call time. Every setter writes through the one shared editor and commits with
 * apply().
 */
package com.elvevel.smarthr.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.model.Address;
import com.elvevel.smarthr.model.LeaveCredit;
import com.elvevel.smarthr.model.Profile;

import java.util.ArrayList;

/**
 * Exposes one preferences file as typed getters and setters and keeps no values of its own.
 * Android returns the same SharedPreferences object for a given file name within a process, so
 * separate instances of this class built from any Context of the app see each other's writes.
 */
public class UserPreference {
    /**
     * Used on every call to turn resource ids into key strings and to reach LocalBroadcastManager.
     * Whatever Context is passed in stays referenced for as long as this object lives.
     */
    private Context context;
    /**
     * Getters see a value written through editor as soon as the setter returns, because apply()
     * updates this in-memory copy before its disk write finishes.
     */
    private final SharedPreferences sharedPref;
    /**
     * Created once and shared by every setter. Each setter applies right after its put, so no
     * pending change is left in the editor between calls.
     */
    private final SharedPreferences.Editor editor;

    /**
     * Opens the file and editor once, so each later getter or setter only has to look up its key
     * string.
     */
    public UserPreference(Context context) {
        this.context = context;

        // The file name also comes from a resource. If user_pref_key is renamed, a new, empty file
        // is opened and every getter falls back to its default until values are saved again.
        sharedPref = context.getSharedPreferences(context.getString(R.string.user_pref_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    /**
     * profile, its address list and each address type are dereferenced without checks, so none of
     * them may be null. Each field is applied on its own, so a reader on another thread could see
     * some new and some old fields while this runs. Only the broadcast at the end marks the whole
     * copy as done.
     */
    public void saveProfile(Profile profile) {
        // The user id is written first. The log line below reads it back through getUserId and
        // already sees the new value, because apply() has updated memory.
        setUserId(profile.getUserid());

        Log.d("TESTING.....", "YOUR USER ID IS ----> "+getUserId());

        setEmpId(profile.getEmpid());
        setEmail(profile.getEmail());
        setNickname(profile.getNickname());
        setFirst_name(profile.getFirst_name());
        setMiddle_name(profile.getMiddle_name());
        setLast_name(profile.getLast_name());
        // Vacation leave, sick leave and for-approval are plain strings here, separate from the SL
        // and VL totals that saveLeaveCredits writes.
        setVacation_leave(profile.getVacation_leave());
        setSick_leave(profile.getSick_leave());
        setFor_approval(profile.getFor_approval());
        setGender(profile.getGender());
        setMarital_status(profile.getMarital_status());
        setBirthday(profile.getBirthday());
        setBirthplace(profile.getBirthplace());
        setCitizenship(profile.getCitizenship());
        setReligion(profile.getReligion());
        setPhone(profile.getPhone());
        setMobile1(profile.getMobile1());
        setMobile2(profile.getMobile2());
        setMobile3(profile.getMobile3());
        setMobile4(profile.getMobile4());
        setDepartmentname(profile.getDepartmentname());
        setDepartmentcode(profile.getDepartmentcode());
        // The image URL comes from getImgurl but is stored under the imgurl key and read back
        // through getImageUrl.
        setImageUrl(profile.getImgurl());
        setTinNo(profile.getTinno());
        setSssno(profile.getSssno());
        setPhilhealthno(profile.getPhilhealthno());
        setPagibigno(profile.getPagibigno());
        setPassport(profile.getPassport());
        setDriverlicense(profile.getDriverlicense());
        setDatehired(profile.getDatehired());
        setTaxexemption(profile.getTaxexemption());
        setSalary(profile.getSalary());
        setCompanyname(profile.getCompanyname());
        setDesignationname(profile.getDesignationname());
        setDivisionname(profile.getDivisionname());
        setEmploymenttypename(profile.getEmploymenttypename());
        setEmploymentstatusname(profile.getEmploymentstatusname());
        setEmployeelevelname(profile.getEmployeelevelname());
        setDeptManager(profile.getDepartmentmanager());
        // Manager, approver and supervisor ids go in through int setters. The manager and approver
        // getters turn them back into text, while the supervisor getter returns the int.
        setDeptManagerId(profile.getDepartmentmanagerid());
        setDeptManagerNo(profile.getDepartmentmanagerno());
        setApproverName(profile.getApproverName());
        setApproverId(profile.getApproverId());
        setApproverEmpNo(profile.getApproverEmpNo());
        setSupervisorname(profile.getSupervisorname());
        setSupervisorId(profile.getSupervisor_id());
        setSupervisorEmpNo(profile.getSupervisorempno());
        setGradeLevel(profile.getGradelevel());
        setPayrollEffectivity(profile.getPayrolleffectivity());
        setEmployeeAllowance(profile.getEmployeeallowance());
        // These three role flags are read back with false as the default, so a profile that was
        // never saved reads as having none of these roles.
        setIsApprover(profile.isApprover());
        setIsImmediateSupervisor(profile.isImmediatesupervisor());
        setIsOwenUser(profile.isIsOwenUser());

        // Only addresses whose type equals "Permanent Address" or "Present Address", ignoring
        // case, are stored, and any other type is skipped. If two addresses share a type, the
        // later one overwrites the earlier. If a type is missing, the values from an earlier save
        // stay, because nothing is removed here.
        for(Address address:profile.getAddress()){
            if(address.getAddresstype().equalsIgnoreCase("Permanent Address")){
                // The type is saved exactly as received. For example, "PERMANENT ADDRESS" matches
                // this branch and is stored in that spelling, not as "Permanent Address".
                setAddresstypePermanent(address.getAddresstype());
                setStreetnamePermanent(address.getStreetname());
                setBarangayPermanent(address.getBarangay());
                setCityPermanent(address.getCity());
                setProvincePermanent(address.getProvince());
                setRegionPermanent(address.getRegion());
                setCountryPermanent(address.getCountry());
            }else if(address.getAddresstype().equalsIgnoreCase("Present Address")){
                // Mirrors the permanent branch, but writes to the _present keys that the Present
                // getters read.
                setAddresstypePresent(address.getAddresstype());
                setStreetnamePresent(address.getStreetname());
                setBarangayPresent(address.getBarangay());
                setCityPresent(address.getCity());
                setProvincePresent(address.getProvince());
                setRegionPresent(address.getRegion());
                setCountryPresent(address.getCountry());
            }
        }

        // Sent only after every field has been applied, so a receiver that reads these preferences
        // when notified sees the new profile. Profile and leave-credit updates share this action
        // and are told apart by which boolean extra is set.
        Intent intent = new Intent("SMART_HR_APP_BROADCAST");
        intent.putExtra("SMART_HR_APP_BROADCAST_UPDATE_PROFILE", true);
        // LocalBroadcastManager reaches only receivers registered inside this app process.
        // sendBroadcast returns at once and the receivers run afterwards on the main thread.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Matches entries by code "SL" or "VL", ignoring case, and stores each one's total, credit and
     * debit. The list and each code must be non-null. Other codes are ignored, and when a code
     * appears twice, the last entry's values remain. An empty list writes nothing but still sends
     * the broadcast.
     */
    public void saveLeaveCredits(ArrayList<LeaveCredit> leaveCredits){
        for(LeaveCredit lc:leaveCredits){
            // For example, an entry with code "sl", total "10", credit "12" and debit "2" is
            // stored through the three SL setters. A code such as "EL" falls through both
            // branches.
            if(lc.getCode().equalsIgnoreCase("SL")){
                setTotalSL(lc.getTotal());
                setCreditSL(lc.getCredit());
                setDebitSL(lc.getDebit());
            }else if(lc.getCode().equalsIgnoreCase("VL")){
                setTotalVL(lc.getTotal());
                setCreditVL(lc.getCredit());
                setDebitVL(lc.getDebit());
            }
        }

        // Uses the same action as the profile broadcast but a different extra key, so one receiver
        // can handle both kinds of update.
        Intent intent = new Intent("SMART_HR_APP_BROADCAST");
        intent.putExtra("SMART_HR_APP_BROADCAST_UPDATE_LEAVE_CREDITS", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns "--" until an SL entry has been saved. The SL credit and debit getters return ""
     * instead in that case.
     */
    public String getTotalSL(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_SL_Total), "--");
    }

    /**
     * apply() schedules the disk write and returns before it completes. The value can be read back
     * immediately, but it may be lost if the process dies before the write finishes.
     */
    public void setTotalSL(String totalSL){
        editor.putString(context.getString(R.string.user_pref_key_SL_Total), totalSL);
        editor.apply();
    }

    public String getCreditSL(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_SL_Credit), "");
    }

    public void setCreditSL(String creditSL){
        editor.putString(context.getString(R.string.user_pref_key_SL_Credit), creditSL);
        editor.apply();
    }

    public String getDebitSL(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_SL_Debit), "");
    }

    public void setDebitSL(String debitSL){
        editor.putString(context.getString(R.string.user_pref_key_SL_Debit), debitSL);
        editor.apply();
    }

    /**
     * Same defaults as the SL getters: "--" for the total and "" for the VL credit and debit.
     */
    public String getTotalVL() { return sharedPref.getString(context.getString(R.string.user_pref_key_VL_Total), "--");
    }

    public void setTotalVL(String totalVL) {
        editor.putString(context.getString(R.string.user_pref_key_VL_Total), totalVL);
        editor.apply();
    }

    public String getCreditVL(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_VL_Credit), "");
    }

    public void setCreditVL(String creditVL){
        editor.putString(context.getString(R.string.user_pref_key_VL_Credit), creditVL);
        editor.apply();
    }

    public String getDebitVL(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_VL_Debit), "");
    }

    public void setDebitVL(String debitVL){
        editor.putString(context.getString(R.string.user_pref_key_VL_Debit), debitVL);
        editor.apply();
    }

    /**
     * Returns 0 when no id has been stored, for example before the first saveProfile or after
     * clear(). A stored id of 0 reads the same way.
     */
    public int getUserId(){
        return sharedPref.getInt(context.getString(R.string.user_pref_key_user_id), 0);
    }

    /**
     * saveProfile calls this first and logs the value right after writing it.
     */
    public void setUserId(int userId){
        editor.putInt(context.getString(R.string.user_pref_key_user_id), userId);
        editor.apply();
    }

    public String getEmpId(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_emp_id), "");
    }

    public void setEmpId(String empId){
        editor.putString(context.getString(R.string.user_pref_key_emp_id), empId);
        editor.apply();
    }

    /**
     * saveProfile never writes the username; only setUsername stores it.
     */
    public String getUsername(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_user_name), "");
    }

    public void setUsername(String username){
        editor.putString(context.getString(R.string.user_pref_key_user_name), username);
        editor.apply();
    }

    /**
     * Defaults to false, so a fresh install or a cleared file reads as logged out.
     */
    public boolean isLoggedIn(){
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_is_logged_in), false);
    }

    /**
     * Stored under its own key, apart from the profile fields. clear() resets it along with
     * everything else.
     */
    public void setLoggedIn(boolean loggedIn){
        editor.putBoolean(context.getString(R.string.user_pref_key_is_logged_in), loggedIn);
        editor.apply();
    }

    public String getEmail(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_email), "");
    }

    public void setEmail(String email){
        editor.putString(context.getString(R.string.user_pref_key_email), email);
        editor.apply();
    }

    public String getFirst_name(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_first_name), "");
    }

    public void setFirst_name(String first_name){
        editor.putString(context.getString(R.string.user_pref_key_first_name), first_name);
        editor.apply();
    }

    public String getMiddle_name(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_middle_name), "");
    }

    public void setMiddle_name(String middle_name){
        editor.putString(context.getString(R.string.user_pref_key_middle_name), middle_name);
        editor.apply();
    }

    public String getLast_name(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_last_name), "");
    }

    public void setLast_name(String last_name){
        editor.putString(context.getString(R.string.user_pref_key_last_name), last_name);
        editor.apply();
    }

    /**
     * Vacation leave, sick leave and for-approval default to "--". Most other profile strings in
     * this file default to "".
     */
    public String getVacation_leave(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_vacation_leave), "--");
    }

    public void setVacation_leave(String vacation_leave){
        editor.putString(context.getString(R.string.user_pref_key_vacation_leave), vacation_leave);
        editor.apply();
    }

    public String getSick_leave(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_sick_leave), "--");
    }

    public void setSick_leave(String sick_leave){
        editor.putString(context.getString(R.string.user_pref_key_sick_leave), sick_leave);
        editor.apply();
    }

    public String getFor_approval(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_for_approval), "--");
    }

    public void setFor_approval(String for_approval){
        editor.putString(context.getString(R.string.user_pref_key_for_approval), for_approval);
        editor.apply();
    }

    public String getGender(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_gender), "");
    }

    public void setGender(String gender){
        editor.putString(context.getString(R.string.user_pref_key_gender), gender);
        editor.apply();
    }

    public String getMarital_status(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_marital_status), "");
    }

    public void setMarital_status(String marital_status){
        editor.putString(context.getString(R.string.user_pref_key_marital_status), marital_status);
        editor.apply();
    }

    public String getBirthday(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_birthday), "");
    }

    public void setBirthday(String birthday){
        editor.putString(context.getString(R.string.user_pref_key_birthday), birthday);
        editor.apply();
    }

    public String getBirthplace(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_birthplace), "");
    }

    public void setBirthplace(String birthplace){
        editor.putString(context.getString(R.string.user_pref_key_birthplace), birthplace);
        editor.apply();
    }

    public String getCitizenship(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_citizenship), "");
    }

    public void setCitizenship(String citizenship){
        editor.putString(context.getString(R.string.user_pref_key_citizenship), citizenship);
        editor.apply();
    }

    public String getReligion(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_religion), "");
    }

    public void setReligion(String religion){
        editor.putString(context.getString(R.string.user_pref_key_religion), religion);
        editor.apply();
    }

    public String getPhone(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_phone), "");
    }

    public void setPhone(String phone){
        editor.putString(context.getString(R.string.user_pref_key_phone), phone);
        editor.apply();
    }

    public String getMobile1(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_mobile1), "");
    }

    public void setMobile1(String mobile1){
        editor.putString(context.getString(R.string.user_pref_key_mobile1), mobile1);
        editor.apply();
    }

    public String getMobile2(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_mobile2), "");
    }

    public void setMobile2(String mobile2){
        editor.putString(context.getString(R.string.user_pref_key_mobile2), mobile2);
        editor.apply();
    }

    public String getMobile3(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_mobile3), "");
    }

    public void setMobile3(String mobile3){
        editor.putString(context.getString(R.string.user_pref_key_mobile3), mobile3);
        editor.apply();
    }

    public String getMobile4(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_mobile4), "");
    }

    public void setMobile4(String mobile4){
        editor.putString(context.getString(R.string.user_pref_key_mobile4), mobile4);
        editor.apply();
    }

    public String getDepartmentname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_departmentname), "");
    }

    public void setDepartmentname(String departmentname){
        editor.putString(context.getString(R.string.user_pref_key_departmentname), departmentname);
        editor.apply();
    }

    public String getDepartmentcode(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_departmentcode), "");
    }

    public void setDepartmentcode(String departmentcode){
        editor.putString(context.getString(R.string.user_pref_key_departmentcode), departmentcode);
        editor.apply();
    }

    public String getImageUrl(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_imgurl), "");
    }

    public void setImageUrl(String imgurl){
        editor.putString(context.getString(R.string.user_pref_key_imgurl), imgurl);
        editor.apply();
    }

    /**
     * saveProfile does not copy an extension name, so this stays "" unless setExtName is called.
     */
    public String getExtName(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_extname), "");
    }

    public void setExtName(String extName){
        editor.putString(context.getString(R.string.user_pref_key_extname), extName);
        editor.apply();
    }

    public String getNickname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_nickname), "");
    }

    public void setNickname(String nickname){
        editor.putString(context.getString(R.string.user_pref_key_nickname), nickname);
        editor.apply();
    }

    public String getTinNo(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_tinno), "");
    }

    public void setTinNo(String tinno){
        editor.putString(context.getString(R.string.user_pref_key_tinno), tinno);
        editor.apply();
    }

    public String getSssno(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_sssno), "");
    }

    public void setSssno(String sssno){
        editor.putString(context.getString(R.string.user_pref_key_sssno), sssno);
        editor.apply();
    }

    public  String getPhilhealthno(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_philhealthno), "");
    }

    public void setPhilhealthno(String philhealthno){
        editor.putString(context.getString(R.string.user_pref_key_philhealthno), philhealthno);
        editor.apply();
    }

    public String getPagibigno(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_pagibigno), "");
    }

    public void setPagibigno(String pagibigno){
        editor.putString(context.getString(R.string.user_pref_key_pagibigno), pagibigno);
        editor.apply();
    }

    public String getPassport(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_passport), "");
    }

    public void setPassport(String passport){
        editor.putString(context.getString(R.string.user_pref_key_passport), passport);
        editor.apply();
    }

    public String getDriverlicense(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_driverlicense), "");
    }

    public void setDriverlicense(String driverlicense){
        editor.putString(context.getString(R.string.user_pref_key_driverlicense), driverlicense);
        editor.apply();
    }

    public String getDatehired(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_datehired), "");
    }

    public void setDatehired(String datehired){
        editor.putString(context.getString(R.string.user_pref_key_datehired), datehired);
        editor.apply();
    }

    public String getTaxexemption(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_taxexemption), "");
    }

    public void setTaxexemption(String taxexemption){
        editor.putString(context.getString(R.string.user_pref_key_taxexemption), taxexemption);
        editor.apply();
    }

    public String getSalary(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_salary), "");
    }

    public void setSalary(String salary){
        editor.putString(context.getString(R.string.user_pref_key_salary), salary);
        editor.apply();
    }

    public String getCompanyname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_companyname), "");
    }

    public void setCompanyname(String companyname){
        editor.putString(context.getString(R.string.user_pref_key_companyname), companyname);
        editor.apply();
    }

    public String getDesignationname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_designationname), "");
    }

    public void setDesignationname(String designationname){
        editor.putString(context.getString(R.string.user_pref_key_designationname), designationname);
        editor.apply();
    }

    public String getDivisionname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_divisionname), "");
    }

    public void setDivisionname(String divisionname){
        editor.putString(context.getString(R.string.user_pref_key_divisionname), divisionname);
        editor.apply();
    }

    public String getEmploymenttypename(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_employmenttypename), "");
    }

    public void setEmploymenttypename(String employmenttypename){
        editor.putString(context.getString(R.string.user_pref_key_employmenttypename), employmenttypename);
        editor.apply();
    }

    public  String getEmploymentstatusname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_employmentstatusname), "");
    }

    public void setEmploymentstatusname(String employmentstatusname){
        editor.putString(context.getString(R.string.user_pref_key_employmentstatusname), employmentstatusname);
        editor.apply();
    }

    public  String getEmployeelevelname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_employeelevelname), "");
    }

    public void setEmployeelevelname(String employeelevelname){
        editor.putString(context.getString(R.string.user_pref_key_employeelevelname), employeelevelname);
        editor.apply();
    }

    /**
     * The approver's name, id and employee number use three separate keys. Only the id is stored
     * as an int.
     */
    public  String getApproverName(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_approver), "");
    }

    public void setApproverName(String approverName){
        editor.putString(context.getString(R.string.user_pref_key_approver), approverName);
        editor.apply();
    }

    public  String getDeptManager(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_deptmanager), "");
    }

    public void setDeptManager(String deptManagerName){
        editor.putString(context.getString(R.string.user_pref_key_deptmanager), deptManagerName);
        editor.apply();
    }

    /**
     * The value is stored with putInt, so any read of this key must use getInt. SharedPreferences
     * throws ClassCastException when a key is read as a different type.
     */
    public void setDeptManagerId(int deptMgrId){
        editor.putInt(context.getString(R.string.user_pref_key_deptmanagerid), deptMgrId);
        editor.apply();
    }

    /**
     * Returns "" when the key is absent, and otherwise the stored int as decimal text. For
     * example, after setDeptManagerId(57) this returns "57", and after setDeptManagerId(0) it
     * returns "0", not "".
     */
    public  String getDeptManagerId(){
        String key = context.getString(R.string.user_pref_key_deptmanagerid);
        // stored as an int by setDeptManagerId
        return sharedPref.contains(key) ? String.valueOf(sharedPref.getInt(key, 0)) : "";
    }

    public void setDeptManagerNo(String deptMgrNo){
        editor.putString(context.getString(R.string.user_pref_key_deptmanagerno), deptMgrNo);
        editor.apply();
    }

    public  String getDeptManagerNo(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_deptmanagerno), "");
    }


    /**
     * Follows the same scheme as getDeptManagerId. contains() separates "never set", which gives
     * "", from any stored int, including 0, which gives "0".
     */
    public  String getApproverId(){
        String key = context.getString(R.string.user_pref_key_approverid);
        // stored as an int by setApproverId
        return sharedPref.contains(key) ? String.valueOf(sharedPref.getInt(key, 0)) : "";
    }

    public  void setApproverId(int approverid){
        editor.putInt(context.getString(R.string.user_pref_key_approverid), approverid);
        editor.apply();
    }

    /**
     * The employee number is kept as text, so any leading zeros in it survive, unlike the int ids.
     */
    public String getApproverEmpNo() { return sharedPref.getString(context.getString(R.string.user_pref_key_approverempno), "");}

    public void setApproverEmpNo(String empNo) {
        editor.putString(context.getString(R.string.user_pref_key_approverempno), empNo);
        editor.apply();
    }

    public  String getSupervisorname(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_supervisorname), "");
    }

    public void setSupervisorname(String supervisorname){
        editor.putString(context.getString(R.string.user_pref_key_supervisorname), supervisorname);
        editor.apply();
    }

    /**
     * Unlike the manager and approver ids, this returns the raw int, with 0 when absent, so an
     * unset supervisor and a stored 0 look the same.
     */
    public  int getSupervisorId(){
        return sharedPref.getInt(context.getString(R.string.user_pref_key_supervisorid), 0);
    }

    public  void setSupervisorId(int supervisorid){
        editor.putInt(context.getString(R.string.user_pref_key_supervisorid), supervisorid);
        editor.apply();
    }

    public String getSupervisorEmpNo() { return sharedPref.getString(context.getString(R.string.user_pref_key_supervisorempno), "");}

    public void setSupervisorEmpNo(String empNo) {
        editor.putString(context.getString(R.string.user_pref_key_supervisorempno), empNo);
        editor.apply();
    }

    /**
     * Grade level, payroll effectivity and allowance are opaque strings copied from the profile;
     * nothing here parses them.
     */
    public  String getGradeLevel(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_gradelevel), "");
    }

    public void setGradeLevel(String gradelevel){
        editor.putString(context.getString(R.string.user_pref_key_gradelevel), gradelevel);
        editor.apply();
    }

    public  String getPayrollEffectivity(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_payrolleffectivity), "");
    }

    public void setPayrollEffectivity(String payrolleffectivity){
        editor.putString(context.getString(R.string.user_pref_key_payrolleffectivity), payrolleffectivity);
        editor.apply();
    }

    public  String getEmployeeAllowance(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_employeeallowance), "");
    }

    public void setEmployeeAllowance(String employeeallowance){
        editor.putString(context.getString(R.string.user_pref_key_employeeallowance), employeeallowance);
        editor.apply();
    }

    /**
     * Written only by saveProfile's address loop. Reads "" until a permanent address has been
     * saved.
     */
    public  String getAddresstypePermanent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_addresstype_permanent), "");
    }

    public void setAddresstypePermanent(String addresstypePermanent){
        editor.putString(context.getString(R.string.user_pref_key_addresstype_permanent), addresstypePermanent);
        editor.apply();
    }

    public  String getStreetnamePermanent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_streetname_permanent), "");
    }

    public void setStreetnamePermanent(String streetnamePermanent){
        editor.putString(context.getString(R.string.user_pref_key_streetname_permanent), streetnamePermanent);
        editor.apply();
    }

    public  String getBarangayPermanent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_barangay_permanent), "");
    }

    public void setBarangayPermanent(String barangayPermanent){
        editor.putString(context.getString(R.string.user_pref_key_barangay_permanent), barangayPermanent);
        editor.apply();
    }

    public  String getCityPermanent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_city_permanent), "");
    }

    public void setCityPermanent(String cityPermanent){
        editor.putString(context.getString(R.string.user_pref_key_city_permanent), cityPermanent);
        editor.apply();
    }

    public  String getProvincePermanent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_province_permanent), "");
    }

    public void setProvincePermanent(String provincePermanent){
        editor.putString(context.getString(R.string.user_pref_key_province_permanent), provincePermanent);
        editor.apply();
    }

    public  String getRegionPermanent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_region_permanent), "");
    }

    public void setRegionPermanent(String regionPermanent){
        editor.putString(context.getString(R.string.user_pref_key_region_permanent), regionPermanent);
        editor.apply();
    }

    public  String getCountryPermanent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_country_permanent), "");
    }

    public void setCountryPermanent(String countryPermanent){
        editor.putString(context.getString(R.string.user_pref_key_country_permanent), countryPermanent);
        editor.apply();
    }

    /**
     * Written only by the present branch of saveProfile's address loop. Reads "" until a present
     * address has been saved.
     */
    public  String getAddresstypePresent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_addresstype_present), "");
    }

    public void setAddresstypePresent(String addresstypePresent){
        editor.putString(context.getString(R.string.user_pref_key_addresstype_present), addresstypePresent);
        editor.apply();
    }

    public  String getStreetnamePresent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_streetname_present), "");
    }

    public void setStreetnamePresent(String streetnamePresent){
        editor.putString(context.getString(R.string.user_pref_key_streetname_present), streetnamePresent);
        editor.apply();
    }

    public  String getBarangayPresent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_barangay_present), "");
    }

    public void setBarangayPresent(String barangayPresent){
        editor.putString(context.getString(R.string.user_pref_key_barangay_present), barangayPresent);
        editor.apply();
    }

    public  String getCityPresent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_city_present), "");
    }

    public void setCityPresent(String cityPresent){
        editor.putString(context.getString(R.string.user_pref_key_city_present), cityPresent);
        editor.apply();
    }

    public  String getProvincePresent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_province_present), "");
    }

    public void setProvincePresent(String provincePresent){
        editor.putString(context.getString(R.string.user_pref_key_province_present), provincePresent);
        editor.apply();
    }

    public  String getRegionPresent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_region_present), "");
    }

    public void setRegionPresent(String regionPresent){
        editor.putString(context.getString(R.string.user_pref_key_region_present), regionPresent);
        editor.apply();
    }

    public  String getCountryPresent(){
        return sharedPref.getString(context.getString(R.string.user_pref_key_country_present), "");
    }

    public void setCountryPresent(String countryPresent){
        editor.putString(context.getString(R.string.user_pref_key_country_present), countryPresent);
        editor.apply();
    }

    /**
     * Removes every key in the file, not only the profile. The login flag, token, security stamp,
     * device and FCM tokens, PIN, fingerprint settings and access flags all return to their getter
     * defaults: for example, getUserPin() gives -1, isFingerprintSupported() gives true and
     * getTotalSL() gives "--". No broadcast is sent.
     */
    public void clear(){
        // Android applies clear() before any puts in the same edit. Every setter has already
        // applied its change, so only this clear is pending here.
        editor.clear();
        editor.apply();
    }

    /**
     * This getter and the has...Access getters below all default to false, so a key that was never
     * written reads as no access.
     */
    public boolean isAdmin() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_is_admin), false);
    }

    public void setAdmin(boolean isAdmin){
        editor.putBoolean(context.getString(R.string.user_pref_key_is_admin), isAdmin);
        editor.apply();
    }

    public boolean hasViewPayrollAccess() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_view_payroll_access), false);
    }

    /**
     * None of the access flags are set by saveProfile; each one has to be written through its own
     * setter.
     */
    public void setViewPayrollAccess(boolean viewPayrollAccess){
        editor.putBoolean(context.getString(R.string.user_pref_key_view_payroll_access), viewPayrollAccess);
        editor.apply();
    }

    public boolean hasApprovalPayrollAccess() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_approval_payroll_access), false);
    }

    public void setApprovalPayrollAccess(boolean approvalPayrollAccess){
        editor.putBoolean(context.getString(R.string.user_pref_key_approval_payroll_access), approvalPayrollAccess);
        editor.apply();
    }

    public boolean hasCreateMemoAccess() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_create_memo_access), false);
    }

    public void setCreateMemoAccess(boolean createMemoAccess){
        editor.putBoolean(context.getString(R.string.user_pref_key_create_memo_access), createMemoAccess);
        editor.apply();
    }

    public boolean hasCreateCoeHrAccess() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_create_coe_hr_access), false);
    }

    public void setCreateCoeHrAccess(boolean createCoeHrAccess){
        editor.putBoolean(context.getString(R.string.user_pref_key_create_coe_hr_access), createCoeHrAccess);
        editor.apply();
    }

    public boolean hasCreateCoeRegEmpAccess() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_create_coe_regemp_access), false);
    }

    public void setCreateCoeRegEmpAccess(boolean createCoeRegEmpAccess){
        editor.putBoolean(context.getString(R.string.user_pref_key_create_coe_regemp_access), createCoeRegEmpAccess);
        editor.apply();
    }

    /**
     * Stores whatever string the caller passes without checking its format, and returns "" when
     * unset.
     */
    public String getTimeInDateForNotif() {
        return sharedPref.getString(context.getString(R.string.user_pref_key_TimeInDateForNotif), "");
    }

    public void setTimeInDateForNotif(String date) {
        editor.putString(context.getString(R.string.user_pref_key_TimeInDateForNotif), date);
        editor.apply();
    }

    /**
     * The token and the security stamp are kept as plain strings in this app-private file until
     * they are replaced or clear() runs. "" means none is stored.
     */
    public String getToken() {
        return sharedPref.getString(context.getString(R.string.user_pref_key_Token), "");
    }

    public void setToken(String token) {
        editor.putString(context.getString(R.string.user_pref_key_Token), token);
        editor.apply();
    }

    public String getSecurityStamp() {
        return sharedPref.getString(context.getString(R.string.user_pref_key_SecurityStamp), "");
    }

    public void setSecurityStamp(String securityStamp) {
        editor.putString(context.getString(R.string.user_pref_key_SecurityStamp), securityStamp);
        editor.apply();
    }

    /**
     * Returns 0 when unset. The setter below overwrites the value and does not add to it, so
     * callers count up themselves: with 3 stored, a caller writes getNotifCount() + 1, which is 4.
     */
    public int getNotifCount() {
        return sharedPref.getInt(context.getString(R.string.user_pref_key_NOTIF_COUNT), 0);
    }

    public void setNotifCount(int notifCount) {
        editor.putInt(context.getString(R.string.user_pref_key_NOTIF_COUNT), notifCount);
        editor.apply();
    }

    /**
     * The device id and the FCM token are separate keys, and each reads "" until set.
     */
    public String getDeviceId() {
        return sharedPref.getString(context.getString(R.string.user_pref_key_DEVICE_ID), "");
    }

    public void setDeviceId(String deviceId) {
        editor.putString(context.getString(R.string.user_pref_key_DEVICE_ID), deviceId);
        editor.apply();
    }

    public String getFcmToken() {
        return sharedPref.getString(context.getString(R.string.user_pref_key_FCM_TOKEN), "");
    }

    public void setFcmToken(String fcmToken) {
        editor.putString(context.getString(R.string.user_pref_key_FCM_TOKEN), fcmToken);
        editor.apply();
    }

    /**
     * Its key resource uses the upper-case naming group, but it lives in the same file, so clear()
     * removes it too.
     */
    public String getNotifTimestamp() {
        return sharedPref.getString(context.getString(R.string.USER_PREF_KEY_NOTIF_TIMESTAMP), "");
    }

    public void setNotifTimestamp(String timestamp) {
        editor.putString(context.getString(R.string.USER_PREF_KEY_NOTIF_TIMESTAMP), timestamp);
        editor.apply();
    }

    /**
     * Stored as a long and read back as 0 when it has never been set.
     */
    public long getSessionTime() {
        return sharedPref.getLong(context.getString(R.string.USER_PREF_KEY_SESSION_TIME), 0);
    }

    public void setSessionTime(long timestamp) {
        editor.putLong(context.getString(R.string.USER_PREF_KEY_SESSION_TIME), timestamp);
        editor.apply();
    }

    /**
     * The registered flag and the PIN value use separate keys. isPinRegistered can be true while
     * getUserPin still returns -1 if only setPinRegistered has been called.
     */
    public void setPinRegistered(boolean isPinRegistered) {
        editor.putBoolean(context.getString(R.string.USER_PREF_KEY_PIN_REGISTERED), isPinRegistered);
        editor.apply();
    }

    public boolean isPinRegistered() {
        return sharedPref.getBoolean(context.getString(R.string.USER_PREF_KEY_PIN_REGISTERED), false);
    }

    public void setFingerprintEnabled(boolean isEnabled) {
        editor.putBoolean(context.getString(R.string.USER_PREF_KEY_FINGERPRINT_ENABLED), isEnabled);
        editor.apply();
    }

    public boolean isFingerprintEnabled() {
        return sharedPref.getBoolean(context.getString(R.string.USER_PREF_KEY_FINGERPRINT_ENABLED), false);
    }

    public void setFingerprintSupported(boolean isSupported) {
        editor.putBoolean(context.getString(R.string.USER_PREF_KEY_FINGERPRINT_SUPPORTED), isSupported);
        editor.apply();
    }

    /**
     * Defaults to true; every other boolean getter in this file defaults to false. A device
     * therefore counts as supported until setFingerprintSupported(false) is stored.
     */
    public boolean isFingerprintSupported() {
        return sharedPref.getBoolean(context.getString(R.string.USER_PREF_KEY_FINGERPRINT_SUPPORTED), true);
    }

    /**
     * The PIN is kept as an int, so leading zeros are lost: a PIN entered as 0123 is stored and
     * returned as 123.
     */
    public void setUserPin(int pin) {
        editor.putInt(context.getString(R.string.USER_PREF_KEY_USER_PIN), pin);
        editor.apply();
    }

    /**
     * Returns -1 when no PIN is stored. A PIN stored as -1 cannot be told apart from that case.
     */
    public int getUserPin() {
        return sharedPref.getInt(context.getString(R.string.USER_PREF_KEY_USER_PIN), -1);
    }

    /**
     * Pairs with getMeritApprovalAccesss, which uses the same spelling and key and defaults to
     * false.
     */
    public void setMeritApprovalAccesss(boolean hasMeritApprovalAccess){
        editor.putBoolean(context.getString(R.string.USER_PREF_KEY_MERITAPPROVAL), hasMeritApprovalAccess);
        editor.apply();
    }

    public boolean getMeritApprovalAccesss() {
        return sharedPref.getBoolean(context.getString(R.string.USER_PREF_KEY_MERITAPPROVAL), false);
    }

    /**
     * The recognition and recommendation flags use separate keys, and each defaults to false when
     * read.
     */
    public void setRecognitionAwardAccess(boolean recognitionAward){
        editor.putBoolean(context.getString(R.string.USER_PREF_KEY_RECOGNITIONREQUEST), recognitionAward);
        editor.apply();
    }

    public boolean getRecognitionAwardAccess() {
        return sharedPref.getBoolean(context.getString(R.string.USER_PREF_KEY_RECOGNITIONREQUEST), false);
    }

    public void setRecommendationAwardAccess(boolean recommendationAward){
        editor.putBoolean(context.getString(R.string.USER_PREF_KEY_RECOMMENDATIONREQUEST), recommendationAward);
        editor.apply();
    }

    public boolean getRecommendationAwardAccess() {
        return sharedPref.getBoolean(context.getString(R.string.USER_PREF_KEY_RECOMMENDATIONREQUEST), false);
    }

    /**
     * Written by saveProfile from profile.isApprover(). Reads false until a profile has been
     * saved.
     */
    public boolean isApprover() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_isapprover), false);
    }

    public void setIsApprover(boolean approver){
        editor.putBoolean(context.getString(R.string.user_pref_key_isapprover), approver);
        editor.apply();
    }

    public boolean isImmediateSupervisor() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_isimmediatesupervisor), false);
    }

    public void setIsImmediateSupervisor(boolean supervisor){
        editor.putBoolean(context.getString(R.string.user_pref_key_isimmediatesupervisor), supervisor);
        editor.apply();
    }

    public boolean isOwenUser() {
        return sharedPref.getBoolean(context.getString(R.string.user_pref_key_isowenuser), false);
    }

    /**
     * Logs each value before storing it, so every saveProfile call leaves one log line for this
     * flag.
     */
    public void setIsOwenUser(boolean owen){
        Log.d("DEVLOG", "IsOwenUser: "+owen);
        editor.putBoolean(context.getString(R.string.user_pref_key_isowenuser), owen);
        editor.apply();
    }
}
