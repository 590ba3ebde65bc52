package com.elvevel.smarthr.module.coe.retrofit;

/**
 * Body of api/Employee/COE: an action (REQUEST, DELETE, APPROVED, VIEW) on one COE request.
 */
public class RequestCoeBody {
    private String EmpNo;
    private String AppCode;
    private String ClientCode;
    private String Action;
    private String UserName;
    private String UniqueId;
    private String Purpose;
    private String Type;
    private String Html;
    private boolean HrAdmin;
    private String CompanyCode;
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

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String Purpose) {
        this.Purpose = Purpose;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getHtml() {
        return Html;
    }

    public void setHtml(String Html) {
        this.Html = Html;
    }

    public boolean isHrAdmin() {
        return HrAdmin;
    }

    public void setHrAdmin(boolean HrAdmin) {
        this.HrAdmin = HrAdmin;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String CompanyCode) {
        this.CompanyCode = CompanyCode;
    }

    public String getSearchString() {
        return SearchString;
    }

    public void setSearchString(String SearchString) {
        this.SearchString = SearchString;
    }
}
