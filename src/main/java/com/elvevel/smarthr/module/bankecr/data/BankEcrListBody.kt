package com.elvevel.smarthr.module.bankecr.data

import android.os.Parcel
import android.os.Parcelable

/**
 * One pay period row of the bank ECR list; it travels to the details screens as a Parcelable
 * argument. Status 4 is for approval and 5 approved.
 */
data class BankEcrListBody(
    val id: Int?,
    val statusid: Int?,
    val companyname: String?,
    val employmentstatusname: String?,
    val controlnumber: String?,
    val payperiodstart: String?,
    val payperiodend: String?,
    val paydate: String?,
    val suggestedBank: String?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null id or statusid as null.
        parcel.writeValue(id)
        parcel.writeValue(statusid)
        parcel.writeString(companyname)
        parcel.writeString(employmentstatusname)
        parcel.writeString(controlnumber)
        parcel.writeString(payperiodstart)
        parcel.writeString(payperiodend)
        parcel.writeString(paydate)
        parcel.writeString(suggestedBank)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankEcrListBody> {
        override fun createFromParcel(parcel: Parcel): BankEcrListBody {
            return BankEcrListBody(parcel)
        }

        override fun newArray(size: Int): Array<BankEcrListBody?> {
            return arrayOfNulls(size)
        }
    }
}
