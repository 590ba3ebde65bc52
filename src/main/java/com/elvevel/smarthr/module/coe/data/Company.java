/*
 * Holds one company record as a plain mutable object: each getter returns its field and each
 * setter overwrites it with no validation, so nulls, empty strings and any int value pass through
 * unchanged.
 */
package com.elvevel.smarthr.module.coe.data;

/**
 * Rows of table company. isDeleted is kept as the number the server sends; isChecked is stored as
 * 1 or 0.
 */
public class Company {

    private int id;
    private int companyId;
    private String companyCode;
    private String companyName;
    /**
     * Dates and user names are kept as raw strings and never parsed here, so their format is
     * whatever the setter or the source supplied.
     */
    private String dateCreated;
    private String dateModified;
    private String createdBy;
    private String modifiedBy;
    /**
     * An int rather than a boolean, so a value other than 0 or 1 is kept as is and callers must
     * compare it as a number.
     */
    private int isDeleted;
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * The accessor pair isChecked and setChecked names a bean property checked while the field
     * itself is isChecked; a new object starts unchecked because a boolean field defaults to
     * false.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
