/*
 * Memo record received from the server and passed between Android components. Gson fills the
 * private fields from the JSON keys named in the SerializedName annotations, and the Parcelable
 * methods flatten and rebuild the same fields for Intents or Bundles. Because a Parcel is read
 * back by position, the Parcel constructor and writeToParcel must keep the same field order and
 * types. The three booleans travel as single bytes.
 */
package com.elvevel.smarthr.module.memo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Memo implements Parcelable {

    /**
     * Gson matches these keys case-sensitively, so the mixed casing here must follow the JSON
     * exactly. A key that does not match leaves its field at the default of 0, null or false.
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
     * Gson uses this no-arg constructor and then sets the fields directly, so none of the setters
     * run during parsing.
     */
    public Memo() {
    }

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

    /**
     * The read flag is exposed as getIsRead, while the other two booleans use is-prefixed getters.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean read) {
        isRead = read;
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

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field requires the same change in both places, or later values are read from the wrong
     * positions.
     */
    protected Memo(Parcel in) {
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
        // A byte of 0 decodes to false and any other value decodes to true.
        isRead = in.readByte() != 0;
        isEditable = in.readByte() != 0;
        sendEmail = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Memo objects, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<Memo> CREATOR = new Creator<Memo>() {
        @Override
        public Memo createFromParcel(Parcel in) {
            return new Memo(in);
        }

        @Override
        public Memo[] newArray(int size) {
            return new Memo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeString accepts null, so a missing string from the JSON survives the round trip as
        // null.
        dest.writeString(controlNumber);
        dest.writeInt(employeeId);
        dest.writeString(employeeNumber);
        dest.writeString(employeeName);
        dest.writeString(title);
        dest.writeString(textBody);
        dest.writeString(datePublished);
        dest.writeString(publishedBy);
        dest.writeInt(memoTemplateId);
        dest.writeString(textExplanation);
        // Each boolean is written as the byte 1 or 0, which the readByte() != 0 checks in the
        // Parcel constructor decode back.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isEditable ? 1 : 0));
        dest.writeByte((byte) (sendEmail ? 1 : 0));
    }
}
