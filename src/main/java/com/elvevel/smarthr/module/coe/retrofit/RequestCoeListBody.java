/*
 * Mutable request body whose seven string fields start null and change only through the plain
 * setters; RequestCoeBody extends it, so a field added or renamed here also appears in that body.
 */
package com.elvevel.smarthr.module.coe.retrofit;

/**
 * Body of api/Employee/COES: which list (action) of whose COE requests, with a search string.
 */
public class RequestCoeListBody {
    /**
     * Field names start with a capital letter and the setters assign them by exact name, so any
     * serializer that works from field names sees this casing, and renaming a field renames that
     * key.
     */
    private String EmpNo;
    private String AppCode;
    private String ClientCode;
    private String Action;
    private String UserName;
    private String UniqueId;
    private String SearchString;

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String EmpNo) {
        this.EmpNo = EmpNo;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String AppCode) {
        this.AppCode = AppCode;
    }

    public String getClientCode() {
        return ClientCode;
    }

    public void setClientCode(String ClientCode) {
        this.ClientCode = ClientCode;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }

    /**
     * Kept exactly as given; nothing here trims it or turns null into an empty string.
     */
    public String getSearchString() {
        return SearchString;
    }

    public void setSearchString(String SearchString) {
        this.SearchString = SearchString;
    }
}
