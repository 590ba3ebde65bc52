/*
 * Gson model of an employee's point balance: current points, accumulated earned and accumulated
 * used points, plus audit fields.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName

data class RewardPointsBody(
    val Id: Int,
    val EmployeeNumber: String?,
    @SerializedName("CurrentEarnedPoints") val currentEarnedPoints: Int,
    @SerializedName("AccumulatedEarnedPoints") val accumulatedEarnedPoints: Int,
    @SerializedName("AccumulatedUsedPoints") val accumulatedUsedPoints: Int,
    val Remarks: String?,
    val DateCreated: String?,
    val DateModified: String?,
    val CreatedBy: String?,
    val ModifiedBy: String?,
    val IsDeleted: Int = 1,
    val UniqueId: String?
) {
}
