/*
 * Carries one reward catalog item that Gson fills from JSON and that Android components pass to
 * each other as a Parcelable. writeToParcel flattens the fields in declaration order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both sides must
 * change together.
 */
package com.elvevel.smarthr.module.rewards.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CatalogItemDetails(
    val Code: String?,
    @SerializedName("Name") val name: String?,
    @SerializedName("Image") val image: String?,
    @SerializedName("Points") val points: Int,
    @SerializedName("Details") val details: String?,
    var MeritType: String?,
    var IsAvailable :Boolean,
    var EffectivityDate: String,
    var Method: String?,
    @SerializedName("Id") var id: Int = 0,
    var UniqueId: String?,
    var CreatedBy: String?,
    var ModifiedBy: String?,
    var DateCreated: String?,
    var DateModified: String?,
    var IsDeleted: Int = 1
) : Parcelable {
    /**
     * Reads each value in the exact order writeToParcel wrote it; the !! on EffectivityDate holds
     * for parcels written by writeToParcel because that property is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    /**
     * If dest is null, nothing is written, since every call here is a safe call.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(Code)
        dest?.writeString(name)
        dest?.writeString(image)
        dest?.writeInt(points)
        dest?.writeString(details)
        dest?.writeString(MeritType)
        // IsAvailable is stored as a single byte of 1 or 0, and the constructor reads any nonzero
        // byte back as true.
        dest?.writeByte(if (IsAvailable) 1 else 0)
        dest?.writeString(EffectivityDate)
        dest?.writeString(Method)
        dest?.writeInt(id)
        dest?.writeString(UniqueId)
        dest?.writeString(CreatedBy)
        dest?.writeString(ModifiedBy)
        dest?.writeString(DateCreated)
        dest?.writeString(DateModified)
        dest?.writeInt(IsDeleted)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the CREATOR name; newArray returns null-filled slots
     * for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CatalogItemDetails> {
        override fun createFromParcel(parcel: Parcel): CatalogItemDetails {
            return CatalogItemDetails(parcel)
        }

        override fun newArray(size: Int): Array<CatalogItemDetails?> {
            return arrayOfNulls(size)
        }
    }

}
