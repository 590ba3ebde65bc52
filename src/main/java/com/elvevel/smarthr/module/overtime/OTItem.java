/*
 * Overtime request row that adds an overtime type, a type code, an official-business flag, an
 * employment status id and an editable flag to the request fields inherited from RequestBaseItem.
 * It is Parcelable so OTList can put a single item into a fragment Bundle and pass a list of them
 * to the database service inside an Intent. writeToParcel and the Parcel constructor move the same
 * 15 values in the same order, and the two must change together because a parcel is read back
 * strictly by position.
 */
package com.elvevel.smarthr.module.overtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class OTItem extends RequestBaseItem implements Parcelable {

    private String overtimetype;

    private String overtimetypecode;

    private boolean isofficialbusiness;

    private int employmentstatusid;

    private boolean iseditable;

    /**
     * Android calls this to rebuild items from a parcel through the protected constructor;
     * newArray gives a typed array of the requested size for bulk reads.
     */
    public static final Creator<OTItem> CREATOR = new Creator<OTItem>() {
        @Override
        public OTItem createFromParcel(Parcel in) {
            return new OTItem(in);
        }

        @Override
        public OTItem[] newArray(int size) {
            return new OTItem[size];
        }
    };

    /**
     * Leaves every field at its Java default, for code that fills the item through setters.
     */
    public OTItem(){}

    /**
     * Reads in exactly the order writeToParcel writes: the two type strings, the business flag
     * byte, ten inherited strings, the status id, then the editable byte. A byte is read back as
     * true whenever it is non-zero.
     */
    protected OTItem(Parcel in) {
        overtimetype = in.readString();
        overtimetypecode = in.readString();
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
        iseditable = in.readByte() != 0;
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

    public boolean isEditable() {
        return iseditable;
    }

    public void setEditable(boolean editable) {
        iseditable = editable;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0, to match the non-zero test on read; adding a
     * field means adding it at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(overtimetype);
        dest.writeString(overtimetypecode);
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
        dest.writeByte((byte) (iseditable ? 1 : 0));
    }
}
