/*
 * Undertime request row that reuses the fields of RequestBaseItem and makes them Parcelable. This
 * lets lists travel in Intents and Bundles, as UTList does when it hands rows to the save service
 * and to the detail screen.
 */
package com.elvevel.smarthr.module.undertime;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvevel.smarthr.module.leave.RequestBaseItem;

public class UTItem extends RequestBaseItem implements Parcelable {

	public UTItem() {
	}

	/**
	 * Reads the nine strings in exactly the order writeToParcel writes them; changing one order
	 * without the other shifts every later field.
	 */
	protected UTItem(Parcel in) {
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

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UTItem> CREATOR = new Creator<UTItem>() {
		@Override
		public UTItem createFromParcel(Parcel in) {
			return new UTItem(in);
		}

		@Override
		public UTItem[] newArray(int size) {
			return new UTItem[size];
		}
	};
}
