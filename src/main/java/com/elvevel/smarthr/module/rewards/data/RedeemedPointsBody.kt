/*
 * Gson model for one redeemed reward entry; annotated properties map capitalised JSON keys to
 * camelCase names, and the rest use the JSON key as the name.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName

data class RedeemedPointsBody(
    val Id: Int,
    val EmployeeNumber: String?,
    val EmployeeName: String?,
    @SerializedName("CatalogName") val catalogName: String?,
    @SerializedName("Points") val points: Int = 0,
    @SerializedName("DateApproved") val dateApproved: String?,
    val CatalogId: Int = 0,
    @SerializedName("StatusCode") val statusCode: String?,
    val Method: String?,
    val StatusName: String?,
    @SerializedName("Remarks") val remarks: String?,
    val Image: String?,
    val UniqueId: String?,
    val DateCreated: String?,
    @SerializedName("DateModified") val dateModified: String?,
    val CreatedBy: String?,
    val ModifiedBy: String?,
    val IsDeleted: Int = 0
) {
}
