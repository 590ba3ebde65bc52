/*
 * A Parcelable data class for one pay period, with all fields nullable: ids, company and
 * employment status names, control number, and the pay period, attendance and pay dates.
 * writeToParcel and the Parcel constructor must list the same ten fields in the same order and
 * types. CREATOR rebuilds instances through that constructor.
 */
package com.elvevel.smarthr.module.bankecr.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The pay period of a bank ECR details result; dates are the server's time stamps.
 */
data class PayPeriodBody(
    val id: Int?,
    val statusid: Int?,
    val companyname: String?,
    val employmentstatusname: String?,
    val controlnumber: String?,
    val payperiodstart: String?,
    val payperiodend: String?,
    val attendancestart: String?,
    val attendanceend: String?,
    val paydate: String?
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
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null id or statusid as null.
        parcel.writeValue(id)
        parcel.writeValue(statusid)
        // The eight strings use writeString, which also carries null, so a missing name or date
        // arrives as null.
        parcel.writeString(companyname)
        parcel.writeString(employmentstatusname)
        parcel.writeString(controlnumber)
        parcel.writeString(payperiodstart)
        parcel.writeString(payperiodend)
        parcel.writeString(attendancestart)
        parcel.writeString(attendanceend)
        parcel.writeString(paydate)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayPeriodBody> {
        override fun createFromParcel(parcel: Parcel): PayPeriodBody {
            return PayPeriodBody(parcel)
        }

        /**
         * Elements start null, which is why the array's element type is nullable.
         */
        override fun newArray(size: Int): Array<PayPeriodBody?> {
            return arrayOfNulls(size)
        }
    }
}
