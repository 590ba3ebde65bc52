/*
 * Adds the fields of a single COE action to the list body by inheritance, so one object carries
 * the employee, client, action and search fields plus purpose, type, HTML, admin flag and company
 * code.
 */
package com.elvevel.smarthr.module.coe.retrofit;

/**
 * Body of api/Employee/COE: the list body with an action (REQUEST, DELETE, APPROVED, VIEW) on one COE request.
 */
public class RequestCoeBody extends RequestCoeListBody {
    private String Purpose;
    private String Type;
    private String Html;
    /**
     * Primitive, so it is false until setHrAdmin is called, unlike the string fields here, which
     * start null.
     */
    private boolean HrAdmin;
    private String CompanyCode;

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
}
