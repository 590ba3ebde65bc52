/*
 * Holds one funding account entry, filled by Gson from the JSON keys Id and Value, and passable
 * between Android components as a Parcel.
 */
package com.elvevel.smarthr.module.bankecr.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FundingAccountBody(
    @SerializedName("Id") val id: Int,
    @SerializedName("Value") val value: String?
) : Parcelable {
    /**
     * Reads id then value, matching the write order in writeToParcel; a mismatch garbles both
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<FundingAccountBody> {
        override fun createFromParcel(parcel: Parcel): FundingAccountBody {
            return FundingAccountBody(parcel)
        }

        override fun newArray(size: Int): Array<FundingAccountBody?> {
            return arrayOfNulls(size)
        }
    }
}
