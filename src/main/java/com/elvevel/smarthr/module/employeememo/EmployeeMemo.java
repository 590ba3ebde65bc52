/*
 * Holds one employee memo record as Gson maps it from JSON, and carries it between fragments as a
 * Parcelable. Each field is bound to a JSON key through SerializedName, and the key casing varies
 * from field to field. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them: ints and strings in declaration order, then the three booleans as single bytes.
 * Adding, removing or reordering a field therefore means changing both methods in step. Otherwise
 * every later read returns the wrong value.
 */
package com.elvevel.smarthr.module.employeememo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EmployeeMemo implements Parcelable {

    /**
     * Gson matches these keys case-sensitively, so "ControlNumber", "employeeid" and "IsRead" must
     * be spelled exactly as the server sends them.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("ControlNumber")
    private String controlNumber;

    @SerializedName("employeeid")
    private int employeeId;

    @SerializedName("EmployeeNumber")
    private String employeeNumber;

    @SerializedName("employeename")
    private String employeeName;

    @SerializedName("title")
    private String title;

    @SerializedName("textbody")
    private String textBody;

    @SerializedName("datepublished")
    private String datePublished;

    @SerializedName("publishedby")
    private String publishedBy;

    @SerializedName("memotemplateid")
    private int memoTemplateId;

    @SerializedName("textexplanation")
    private String textExplanation;

    @SerializedName("IsRead")
    private boolean isRead;

    @SerializedName("IsEditable")
    private boolean isEditable;

    @SerializedName("SendEmail")
    private boolean sendEmail;

    /**
     * Lets Gson and callers build an empty memo; fields keep Java defaults (0, null, false) until
     * set or deserialized.
     */
    public EmployeeMemo() {

    }

    /**
     * Reads back in the same sequence writeToParcel wrote; a null string written there comes back
     * as null here.
     */
    protected EmployeeMemo(Parcel in) {
        id = in.readInt();
        controlNumber = in.readString();
        employeeId = in.readInt();
        employeeNumber = in.readString();
        employeeName = in.readString();
        title = in.readString();
        textBody = in.readString();
        datePublished = in.readString();
        publishedBy = in.readString();
        memoTemplateId = in.readInt();
        textExplanation = in.readString();
        // Parcel has no boolean read, so each flag travels as a byte, 1 for true and 0 for false,
        // matching the encoding in writeToParcel.
        isRead = in.readByte() != 0;
        isEditable = in.readByte() != 0;
        sendEmail = in.readByte() != 0;
    }

    /**
     * Bundle.getParcelable uses this creator to rebuild the memo, as EmployeeMemoDetail and
     * EmployeeMemoExplanation do with their "memo" argument.
     */
    public static final Creator<EmployeeMemo> CREATOR = new Creator<EmployeeMemo>() {
        @Override
        public EmployeeMemo createFromParcel(Parcel in) {
            return new EmployeeMemo(in);
        }

        @Override
        public EmployeeMemo[] newArray(int size) {
            return new EmployeeMemo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public void setControlNumber(String controlNumber) {
        this.controlNumber = controlNumber;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public void setDatePublished(String datePublished) {
        this.datePublished = datePublished;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        this.publishedBy = publishedBy;
    }

    public int getMemoTemplatedId() {
        return memoTemplateId;
    }

    public void setMemoTemplatedId(int memoTemplateId) {
        this.memoTemplateId = memoTemplateId;
    }

    public String getTextExplanation() {
        return textExplanation;
    }

    public void setTextExplanation(String textExplanation) {
        this.textExplanation = textExplanation;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is not used; the write order here is the contract the Parcel
        // constructor depends on.
        parcel.writeInt(id);
        parcel.writeString(controlNumber);
        parcel.writeInt(employeeId);
        parcel.writeString(employeeNumber);
        parcel.writeString(employeeName);
        parcel.writeString(title);
        parcel.writeString(textBody);
        parcel.writeString(datePublished);
        parcel.writeString(publishedBy);
        parcel.writeInt(memoTemplateId);
        parcel.writeString(textExplanation);
        parcel.writeByte((byte) (isRead ? 1 : 0));
        parcel.writeByte((byte) (isEditable ? 1 : 0));
        parcel.writeByte((byte) (sendEmail ? 1 : 0));
    }
}
