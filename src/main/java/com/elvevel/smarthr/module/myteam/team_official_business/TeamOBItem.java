/*
 * One official-business request row for the team list. It holds the shared request fields of
 * RequestBaseItem plus an employment status id and an edit flag. As a Parcelable it can travel in
 * a Bundle or Intent. The parcel constructor and writeToParcel must handle the fields in exactly
 * the same order, or every field after a mismatch is read from the wrong slot.
 */
package com.elvevel.smarthr.module.myteam.team_official_business;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class TeamOBItem extends RequestBaseItem implements Parcelable {

    private int employmentstatusid;
    private boolean iseditable;

    public TeamOBItem() {
    }

    /**
     * Rebuilds an item from a parcel by reading ten strings and then two ints, mirroring
     * writeToParcel. Any new field has to be added at the same position in both methods.
     */
    protected TeamOBItem(Parcel in) {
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
        // The flag travels as an int, so any stored value other than 1 comes back as false.
        this.iseditable = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(employeenumber);
        parcel.writeString(controlnumber);
        parcel.writeString(statuscode);
        parcel.writeString(datefiled);
        parcel.writeString(startdate);
        parcel.writeString(enddate);
        parcel.writeString(originaldateend);
        parcel.writeString(dateapproved);
        parcel.writeString(fullname);
        parcel.writeString(remarks);
        parcel.writeInt(this.employmentstatusid);
        // Booleans are written as 1 or 0 so the constructor can read them back with readInt.
        parcel.writeInt(this.iseditable == true ? 1 : 0);
    }

    /**
     * Android uses this factory to rebuild items on the receiving side. Examples are the page list
     * TeamOBList puts in the save-service Intent and the single item it puts in the detail Bundle.
     */
    public static final Parcelable.Creator<TeamOBItem> CREATOR = new Parcelable.Creator<TeamOBItem>() {
        @Override
        public TeamOBItem createFromParcel(Parcel in) {
            return new TeamOBItem(in);
        }

        @Override
        public TeamOBItem[] newArray(int size) {
            return new TeamOBItem[size];
        }
    };

    public int getEmploymentstatusid() {
        return employmentstatusid;
    }

    public void setEmploymentstatusid(int employmentstatusid) {
        this.employmentstatusid = employmentstatusid;
    }

    public boolean isEditable() {
        return iseditable;
    }

    public void setEditable(boolean iseditable) {
        this.iseditable = iseditable;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
