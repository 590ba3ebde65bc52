/*
 * A mutable Parcelable bean of one certificate of employment request: its ids, document, company
 * and employee details, purpose, HTML body, audit dates and users, approval and deletion flags,
 * remarks and codes. Plain accessors read and write each field. getDateCreatedValue alone derives
 * a value, parsing dateCreated on every call. Parcelling writes twenty-one fields in a fixed
 * order, and the protected Parcel constructor reads them back in that same order.
 */
package com.elvevel.smarthr.module.coe.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.util.Util;

import java.util.Date;

/**
 * One certificate of employment request, as the COE endpoints send it (Gson reads the field names)
 * and as tables my_coe and employee_coe store it. MyCoe and EmployeeCoe add nothing; screens pass
 * either one as a CoeItem Parcelable.
 */
public class CoeItem implements Parcelable {

    /**
     * Two int ids, id and coeId, are kept side by side; both read 0 when unset, and nothing here
     * ties one to the other.
     */
    private int id;
    private int coeId;
    private String documentName;
    private String companyName;
    private String fullName;
    /**
     * date is a separate string from dateCreated and dateModified; only dateCreated has a parsed
     * form.
     */
    private String date;
    private String companyCode;
    private String documentCode;
    private String employeeNumber;
    private String purpose;
    /**
     * The HTML body is held as one string and parcelled whole, so a large document makes the
     * parcel large too.
     */
    private String html;
    private String dateCreated;
    private String dateModified;
    private String createdBy;
    private String modifiedBy;
    /**
     * Flags named isApproved and isDeleted give the accessors isApproved and setApproved, and
     * isDeleted and setDeleted, rather than doubled prefixes.
     */
    private boolean isApproved;
    private boolean isDeleted;
    private String remarks;
    private String uniqueId;
    private String applicationCode;
    private String clientCode;

    public CoeItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoeId() {
        return coeId;
    }

    public void setCoeId(int coeId) {
        this.coeId = coeId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public void setDocumentCode(String documentCode) {
        this.documentCode = documentCode;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * dateCreated as a Date, the key the COE lists sort by; null when there is no date.
     */
    public Date getDateCreatedValue() {
        // A null dateCreated returns null before reaching the parser, so callers sorting by this
        // value must handle null.
        if (dateCreated == null) {
            return null;
        }
        // The date is parsed afresh on each call with Util.TIME_FORMAT_1, and nothing is cached,
        // so a sort parses dates again on every comparison.
        return Util.convertStringToDate(dateCreated, Util.TIME_FORMAT_1);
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

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the two flags travel as one
     * byte each.
     */
    protected CoeItem(Parcel in) {
        // Two ints come first, then strings; swapping two readString lines would still compile and
        // would silently swap those two fields.
        id = in.readInt();
        coeId = in.readInt();
        documentName = in.readString();
        companyName = in.readString();
        fullName = in.readString();
        date = in.readString();
        companyCode = in.readString();
        documentCode = in.readString();
        employeeNumber = in.readString();
        purpose = in.readString();
        html = in.readString();
        dateCreated = in.readString();
        dateModified = in.readString();
        createdBy = in.readString();
        modifiedBy = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isApproved = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        remarks = in.readString();
        uniqueId = in.readString();
        applicationCode = in.readString();
        clientCode = in.readString();
    }

    /**
     * createFromParcel always returns a plain CoeItem built by the Parcel constructor.
     */
    public static final Creator<CoeItem> CREATOR = new Creator<CoeItem>() {
        @Override
        public CoeItem createFromParcel(Parcel in) {
            return new CoeItem(in);
        }

        @Override
        public CoeItem[] newArray(int size) {
            // Returns an array of the requested size whose entries are all null.
            return new CoeItem[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeInt(id);
        // coeId follows id directly; both are ints, so their position is the only thing telling
        // them apart.
        dest.writeInt(coeId);
        dest.writeString(documentName);
        dest.writeString(companyName);
        dest.writeString(fullName);
        dest.writeString(date);
        dest.writeString(companyCode);
        dest.writeString(documentCode);
        dest.writeString(employeeNumber);
        dest.writeString(purpose);
        dest.writeString(html);
        // dateCreated is written as the raw string, so the receiver parses it again through
        // getDateCreatedValue.
        dest.writeString(dateCreated);
        dest.writeString(dateModified);
        dest.writeString(createdBy);
        dest.writeString(modifiedBy);
        // true goes out as 1 and false as 0, matching the readByte test in the constructor.
        dest.writeByte((byte) (isApproved ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        // The last four strings come after the two flag bytes; moving a string across the bytes
        // here without doing the same in the constructor would misread every later field.
        dest.writeString(remarks);
        dest.writeString(uniqueId);
        dest.writeString(applicationCode);
        dest.writeString(clientCode);
    }
}
