/*
 * Holds one award type entry as Gson maps it from JSON; properties without @SerializedName bind to
 * JSON keys that match their own names, and every field is nullable.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName

data class AwardType(
    val Code : String?,
    @SerializedName("Name") val name : String?,
    @SerializedName("Points") val points : Int?,
    @SerializedName("Details") val details : String?,
    val MeritType : String?,
    val IsEditable : Boolean?,
    val Method : String?,
    @SerializedName("Id") val id: Int?,
    val UniqueId: String?,
    val CreatedBy: String?,
    val ModifiedBy: String?,
    val DateCreated: String?,
    val DateModified: String?,
    val IsDeleted: Int?
)
