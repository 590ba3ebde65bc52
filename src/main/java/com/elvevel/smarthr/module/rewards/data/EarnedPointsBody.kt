/*
 * Holds one earned-merit record as Gson reads it, with requestor and recommended employees, merit,
 * status, points and approval dates.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName

data class EarnedPointsBody(
    val MeritId: Int,
    @SerializedName("MeritName") val meritName: String?,
    val RequestorEmployeeNumber: String?,
    val RequestorEmployeeName: String?,
    val RecommendedEmployeeNumber: String?,
    val RecommendedEmployeeName: String?,
    val MeritType: String?,
    val Details: String?,
    val Department: String?,
    @SerializedName("StatusCode") val statusCode: String?,
    val StatusName: String?,
    @SerializedName("Points") val points: Int = 0,
    val Justification: String?,
    val Remarks: String?,
    @SerializedName("DateApproved") val dateApproved: String?,
    @SerializedName("DateModified") val dateModified: String?,
    val Method: String?,
    val Id: Int = 1,
    val UniqueId: String?,
    val CreatedBy: String?,
    val ModifiedBy: String?,
    val DateCreated: String,
    val IsDeleted: Int = 0
)
