/*
 * Holds a pay period, its detail rows, an optional summary, a net-pay total and two net-pay flags,
 * which Gson fills from the annotated JSON keys. It is Parcelable so it can be passed in an
 * Android Parcel. writeToParcel writes fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two must change together.
 */
package com.elvevel.smarthr.module.bankecr.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankEcrDetailsBody(
    @SerializedName("PayPeriod") val payPeriod : PayPeriodBody,
    @SerializedName("PayPeriodDetails") val payPeriodDetails : ArrayList<PayPeriodDetailsBody>,
    @SerializedName("Summary") val summary : Summary?,
    val TimeSheets : String?,
    @SerializedName("TotalNetPay") val totalNetPay: Double,
    val HasNegativeNet : Boolean,
    val HasZeroNet : Boolean
) : Parcelable {
    // Reading the details list from a parcel is not supported yet
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PayPeriodBody::class.java.classLoader),
        TODO("PayPeriodDetails"),
        parcel.readParcelable(Summary::class.java.classLoader),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(payPeriod, flags)
        parcel.writeParcelable(summary, flags)
        parcel.writeString(TimeSheets)
        parcel.writeDouble(totalNetPay)
        // Each Boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (HasNegativeNet) 1 else 0)
        parcel.writeByte(if (HasZeroNet) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankEcrDetailsBody> {
        override fun createFromParcel(parcel: Parcel): BankEcrDetailsBody {
            return BankEcrDetailsBody(parcel)
        }

        override fun newArray(size: Int): Array<BankEcrDetailsBody?> {
            return arrayOfNulls(size)
        }
    }
}
