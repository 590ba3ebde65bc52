/*
 * Overtime request item that adds overtime type, an official-business flag, an employment status
 * id and an editable flag to the shared RequestBaseItem fields. It implements Parcelable so whole
 * items can be flattened and rebuilt. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any added or reordered field must change in both places together.
 */
package com.elvevel.smarthr.module.myteam.team_overtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class TeamOTItem extends RequestBaseItem implements Parcelable {
    private String overtimetype;
    private String overtimetypecode;
    private boolean isofficialbusiness;
    private int employmentstatusid;
    /**
     * Exposed through isEditable and setEditable rather than accessor names that match the field.
     */
    private boolean iseditable;

    /**
     * Leaves every field at its Java default: null strings, false flags and a zero status id.
     */
    public TeamOTItem() {

    }

    public String getOvertimetype() {
        return overtimetype;
    }

    public void setOvertimetype(String overtimetype) {
        this.overtimetype = overtimetype;
    }

    public String getOvertimetypecode() {
        return overtimetypecode;
    }

    public void setOvertimetypecode(String overtimetypecode) {
        this.overtimetypecode = overtimetypecode;
    }

    public boolean isofficialbusiness() {
        return isofficialbusiness;
    }

    public void setIsofficialbusiness(boolean isofficialbusiness) {
        this.isofficialbusiness = isofficialbusiness;
    }

    public int getEmploymentstatusid() {
        return employmentstatusid;
    }

    public void setEmploymentstatusid(int employmentstatusid) {
        this.employmentstatusid = employmentstatusid;
    }

    /**
     * The inherited request fields are assigned directly between the subclass fields, following
     * the same sequence as writeToParcel: two strings, one byte, eleven strings, then two ints.
     */
    protected TeamOTItem(Parcel in) {
        overtimetype = in.readString();
        overtimetypecode = in.readString();
        // The flag is stored as a byte, and any nonzero byte reads back as true.
        isofficialbusiness = in.readByte() != 0;
        employeenumber = in.readString();
        controlnumber = in.readString();
        statuscode = in.readString();
        datefiled = in.readString();
        startdate = in.readString();
        enddate = in.readString();
        dateapproved = in.readString();
        fullname = in.readString();
        remarks = in.readString();
        originaldateend = in.readString();
        employmentstatusid = in.readInt();
        // Stored as an int rather than a byte; only the value 1 reads as true.
        iseditable = in.readInt() == 1;
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild items; newArray returns an array
     * filled with nulls.
     */
    public static final Creator<TeamOTItem> CREATOR = new Creator<TeamOTItem>() {
        @Override
        public TeamOTItem createFromParcel(Parcel in) {
            return new TeamOTItem(in);
        }

        @Override
        public TeamOTItem[] newArray(int size) {
            return new TeamOTItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(overtimetype);
        dest.writeString(overtimetypecode);
        // Written as 1 or 0 to match the nonzero check in the Parcel constructor.
        dest.writeByte((byte) (isofficialbusiness ? 1 : 0));
        dest.writeString(employeenumber);
        dest.writeString(controlnumber);
        dest.writeString(statuscode);
        dest.writeString(datefiled);
        dest.writeString(startdate);
        dest.writeString(enddate);
        dest.writeString(dateapproved);
        dest.writeString(fullname);
        dest.writeString(remarks);
        dest.writeString(originaldateend);
        dest.writeInt(employmentstatusid);
        // Written as 1 or 0 so that the equality check on read restores the same value.
        dest.writeInt(iseditable ? 1 : 0);
    }

    public boolean isEditable() {
        return iseditable;
    }

    public void setEditable(boolean editable) {
        iseditable = editable;
    }
}
