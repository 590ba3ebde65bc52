/*
 * Holds one memo record as Gson deserializes it, with each field filled from the JSON key named in
 * its @SerializedName, and lets that record travel between Android components inside a Parcel. The
 * Parcel constructor and writeToParcel must handle the fields in the same order and with matching
 * types, because a Parcel stores values by position and carries no field names. CREATOR is the
 * hook Android uses to rebuild instances through that constructor. Getters and setters expose each
 * field directly, with no checks or conversions.
 */
package com.elvevel.smarthr.module.memo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Memo2 implements Parcelable {
  /**
   * The Parcelable contract requires this public static CREATOR field; Android reads it to rebuild
   * single Memo2 objects and arrays of them from a Parcel.
   */
  public static final Parcelable.Creator<Memo2> CREATOR = new Parcelable.Creator<Memo2>() {
    @Override
    public Memo2 createFromParcel(Parcel in) {
      return new Memo2(in);
    }

    @Override
    public Memo2[] newArray(int size) {
      // Returns an array of nulls of the requested length, which the caller then fills.
      return new Memo2[size];
    }
  };
  /**
   * Gson matches these JSON keys exactly, case included, so mixed spellings such as "employeeid"
   * next to "EmployeeNumber" must stay as the server sends them.
   */
  @SerializedName("id")
  private int id;
  @SerializedName("employeeid")
  private int employeeId;
  @SerializedName("title")
  private String title;
  @SerializedName("textbody")
  private String textBody;
  @SerializedName("employeename")
  private String employeeName;
  @SerializedName("templateTitle")
  private String templateTitle;
  @SerializedName("memotemplateid")
  private String memoTemplateId;
  @SerializedName("datepublished")
  private String datePublished;
  @SerializedName("datecreated")
  private String dateCreated;
  @SerializedName("datemodified")
  private String dateModified;
  @SerializedName("createdby")
  private String createdBy;
  @SerializedName("modifiedby")
  private String modifiedBy;
  @SerializedName("textexplanation")
  private String textExplanation;
  @SerializedName("EmployeeNumber")
  private String employeeNumber;
  @SerializedName("IsRead")
  private boolean isRead;
  @SerializedName("ControlNumber")
  private String controlNumber;
  @SerializedName("SendEmail")
  private boolean sendEmail;
  @SerializedName("IsEditable")
  private boolean isEditable;
  /**
   * An int rather than a boolean, so it travels through writeInt and readInt instead of a single
   * byte, and any integer value survives the round trip unchanged.
   */
  @SerializedName("isdeleted")
  private int isDeleted;

  /**
   * Reads fields in exactly the order writeToParcel writes them; if one read is moved or skipped,
   * every later field gets the wrong bytes, for example title would receive textBody's value.
   */
  protected Memo2(Parcel in) {
    id = in.readInt();
    employeeId = in.readInt();
    // readString returns null when null was written, so string fields can come back null and
    // callers must check them.
    title = in.readString();
    textBody = in.readString();
    employeeName = in.readString();
    templateTitle = in.readString();
    memoTemplateId = in.readString();
    datePublished = in.readString();
    dateCreated = in.readString();
    dateModified = in.readString();
    createdBy = in.readString();
    modifiedBy = in.readString();
    textExplanation = in.readString();
    employeeNumber = in.readString();
    // Booleans travel as one byte: writeToParcel stores 1 for true and 0 for false, and here any
    // nonzero byte reads back as true.
    isRead = in.readByte() != 0;
    controlNumber = in.readString();
    sendEmail = in.readByte() != 0;
    isEditable = in.readByte() != 0;
    // The last read, matching the final writeInt in writeToParcel.
    isDeleted = in.readInt();
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getEmployeeId() {
    return employeeId;
  }

  public void setEmployeeId(int employeeId) {
    this.employeeId = employeeId;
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

  public String getEmployeeName() {
    return employeeName;
  }

  public void setEmployeeName(String employeeName) {
    this.employeeName = employeeName;
  }

  public String getTemplateTitle() {
    return templateTitle;
  }

  public void setTemplateTitle(String templateTitle) {
    this.templateTitle = templateTitle;
  }

  public String getMemoTemplateId() {
    return memoTemplateId;
  }

  public void setMemoTemplateId(String memoTemplateId) {
    this.memoTemplateId = memoTemplateId;
  }

  public String getDatePublished() {
    return datePublished;
  }

  public void setDatePublished(String datePublished) {
    this.datePublished = datePublished;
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

  public String getTextExplanation() {
    return textExplanation;
  }

  public void setTextExplanation(String textExplanation) {
    this.textExplanation = textExplanation;
  }

  public String getEmployeeNumber() {
    return employeeNumber;
  }

  public void setEmployeeNumber(String employeeNumber) {
    this.employeeNumber = employeeNumber;
  }

  public boolean isRead() {
    return isRead;
  }

  public void setRead(boolean read) {
    isRead = read;
  }

  public String getControlNumber() {
    return controlNumber;
  }

  public void setControlNumber(String controlNumber) {
    this.controlNumber = controlNumber;
  }

  public boolean isSendEmail() {
    return sendEmail;
  }

  public void setSendEmail(boolean sendEmail) {
    this.sendEmail = sendEmail;
  }

  public boolean isEditable() {
    return isEditable;
  }

  public void setEditable(boolean editable) {
    isEditable = editable;
  }

  public int getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(int isDeleted) {
    this.isDeleted = isDeleted;
  }

  @Override
  public int describeContents() {
    // Zero because no field holds a file descriptor or other special object.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must mirror the Parcel constructor; a new field added between title and textBody,
    // for example, needs a write and a read at that same position in both places.
    dest.writeInt(id);
    dest.writeInt(employeeId);
    dest.writeString(title);
    dest.writeString(textBody);
    dest.writeString(employeeName);
    dest.writeString(templateTitle);
    dest.writeString(memoTemplateId);
    dest.writeString(datePublished);
    dest.writeString(dateCreated);
    dest.writeString(dateModified);
    dest.writeString(createdBy);
    dest.writeString(modifiedBy);
    dest.writeString(textExplanation);
    dest.writeString(employeeNumber);
    // Written between employeeNumber and controlNumber to match the read order in the constructor.
    dest.writeByte((byte) (isRead ? 1 : 0));
    dest.writeString(controlNumber);
    dest.writeByte((byte) (sendEmail ? 1 : 0));
    dest.writeByte((byte) (isEditable ? 1 : 0));
    dest.writeInt(isDeleted);
  }
}
