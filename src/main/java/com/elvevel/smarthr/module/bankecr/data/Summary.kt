/*
 * A Parcelable data class holding the heading and totals of one pay period, all as nullable
 * strings: company, department, the pay period, attendance and pay dates, and six money totals.
 * The Parcel constructor reads thirteen strings in the order writeToParcel writes them, and
 * CREATOR builds instances through that constructor.
 */
package com.elvevel.smarthr.module.bankecr.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Totals of a pay period. They are text that may hold comma grouping, e.g. "1,234.50".
 */
data class Summary(
    val companyname: String?,
    val departmentname: String?,
    val payperiodstart: String?,
    val payperiodend: String?,
    val attendancestart: String?,
    val attendanceend: String?,
    val paydate: String?,
    val totalgross: String?,
    val totalreceivable: String?,
    val totalcontribution: String?,
    val totalwithholdingtax: String?,
    val totaldeduction: String?,
    val totalnet: String?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Every field is a string, so writeString alone covers them, nulls included; a new field must
     * be added at the same position on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyname)
        parcel.writeString(departmentname)
        parcel.writeString(payperiodstart)
        parcel.writeString(payperiodend)
        parcel.writeString(attendancestart)
        parcel.writeString(attendanceend)
        parcel.writeString(paydate)
        // The totals cross the parcel as text, so "1,234.50" arrives exactly as written; nothing
        // here parses or sums them.
        parcel.writeString(totalgross)
        parcel.writeString(totalreceivable)
        parcel.writeString(totalcontribution)
        parcel.writeString(totalwithholdingtax)
        parcel.writeString(totaldeduction)
        parcel.writeString(totalnet)
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel): Summary {
            return Summary(parcel)
        }

        override fun newArray(size: Int): Array<Summary?> {
            return arrayOfNulls(size)
        }
    }
}
