package com.elvevel.smarthr.module.bankecr.data

import android.os.Parcel
import android.os.Parcelable

data class FundingAccountBody(
    val Id: Int,
    val Value: String?
) : Parcelable {
    /**
     * Reads Id then Value, the order writeToParcel writes them; changing one side alone swaps the
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Id)
        // A null Value is written and read back as null.
        parcel.writeString(Value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FundingAccountBody> {
        override fun createFromParcel(parcel: Parcel): FundingAccountBody {
            return FundingAccountBody(parcel)
        }

        override fun newArray(size: Int): Array<FundingAccountBody?> {
            return arrayOfNulls(size)
        }
    }
}
