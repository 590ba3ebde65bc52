/*
 * Makes a team undertime request row Parcelable so it can travel in a Bundle or Intent, writing
 * and reading nine inherited string fields in one fixed order.
 */
package com.elvevel.smarthr.module.myteam.team_undertime;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class TeamUTItem extends RequestBaseItem implements Parcelable{

    public TeamUTItem() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * swapping one on only one side shifts every later value into the wrong field.
     */
    protected TeamUTItem(Parcel in) {
        employeenumber = in.readString();
        controlnumber = in.readString();
        statuscode = in.readString();
        datefiled = in.readString();
        startdate = in.readString();
        enddate = in.readString();
        dateapproved = in.readString();
        fullname = in.readString();
        remarks = in.readString();
    }

    public static final Creator<TeamUTItem> CREATOR = new Creator<TeamUTItem>() {
        @Override
        public TeamUTItem createFromParcel(Parcel in) {
            return new TeamUTItem(in);
        }

        @Override
        public TeamUTItem[] newArray(int size) {
            return new TeamUTItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these nine fields cross the parcel; any other state of the item is left at its default
     * on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeenumber);
        dest.writeString(controlnumber);
        dest.writeString(statuscode);
        dest.writeString(datefiled);
        dest.writeString(startdate);
        dest.writeString(enddate);
        dest.writeString(dateapproved);
        dest.writeString(fullname);
        dest.writeString(remarks);
    }
}
