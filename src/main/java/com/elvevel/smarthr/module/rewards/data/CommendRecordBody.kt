package com.elvevel.smarthr.module.rewards.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A saved merit request as listed for the employee; it opens in CommendEmployee as a Parcelable
 * argument. Only meritId, points and id are numbers, and any field may be null.
 */
data class CommendRecordBody(
    val meritId: Int?,
    val meritName: String?,
    val requestorEmployeeNumber: String?,
    val recommendedEmployeeNumber: String?,
    val recommendedEmployeeName: String?,
    val meritType: String?,
    val department: String?,
    val statusCode: String?,
    val points: Int?,
    val justification: String?,
    val remarks: String?,
    val dateModified: String?,
    val method: String?,
    val id: Int?,
    val uniqueId: String?,
    val createdBy: String?,
    val modifiedBy: String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null number as null.
        parcel.writeValue(meritId)
        parcel.writeString(meritName)
        parcel.writeString(requestorEmployeeNumber)
        parcel.writeString(recommendedEmployeeNumber)
        parcel.writeString(recommendedEmployeeName)
        parcel.writeString(meritType)
        parcel.writeString(department)
        parcel.writeString(statusCode)
        parcel.writeValue(points)
        parcel.writeString(justification)
        parcel.writeString(remarks)
        parcel.writeString(dateModified)
        parcel.writeString(method)
        parcel.writeValue(id)
        parcel.writeString(uniqueId)
        parcel.writeString(createdBy)
        parcel.writeString(modifiedBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommendRecordBody> {
        override fun createFromParcel(parcel: Parcel): CommendRecordBody {
            return CommendRecordBody(parcel)
        }

        override fun newArray(size: Int): Array<CommendRecordBody?> {
            return arrayOfNulls(size)
        }

        /**
         * A blank record for a new request: numbers 0, texts empty and a null id, like the blank
         * request CommendEmpRepository starts with.
         */
        fun emptyInstance(): CommendRecordBody {
            return CommendRecordBody(0, "", "", "", "", "", "", "", 0, "", "", "", "", null, "", "", "")
        }
    }
}
