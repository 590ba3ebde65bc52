/*
 * Parcelable request item that adds an employment status id and an editable flag to the fields of
 * RequestBaseItem, so a whole item can travel in a Bundle or an Intent extra. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.elvevel.smarthr.module.official_business;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class OBItem extends RequestBaseItem implements Parcelable {

    private int employmentstatusid;
    private boolean iseditable;

    public OBItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side but not the other shifts every later value.
     */
    protected OBItem(Parcel in) {
        this.employeenumber = in.readString();
        this.controlnumber = in.readString();
        this.statuscode = in.readString();
        this.datefiled = in.readString();
        this.startdate = in.readString();
        this.enddate = in.readString();
        this.originaldateend = in.readString();
        this.dateapproved = in.readString();
        this.fullname = in.readString();
        this.remarks = in.readString();
        this.employmentstatusid = in.readInt();
        // The flag travels as a number, and any nonzero value reads back as true.
        this.iseditable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeenumber);
        dest.writeString(controlnumber);
        dest.writeString(statuscode);
        dest.writeString(datefiled);
        dest.writeString(startdate);
        dest.writeString(enddate);
        dest.writeString(originaldateend);
        dest.writeString(dateapproved);
        dest.writeString(fullname);
        dest.writeString(remarks);
        dest.writeInt(employmentstatusid);
        dest.writeInt((byte) (iseditable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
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
        this.iseditable = editable;
    }

    /**
     * Android uses this to rebuild items, such as the list placed in the save-service Intent and
     * the item placed in the detail fragment's arguments.
     */
    public static final Parcelable.Creator<OBItem> CREATOR = new Parcelable.Creator<OBItem>() {
        @Override
        public OBItem createFromParcel(Parcel source) {return new OBItem(source);}

        @Override
        public OBItem[] newArray(int size) {return new OBItem[size];}
    };

}
