package com.elvevel.smarthr.module.rewards.data

/**
 * IsDeleted defaults to 1 here, unlike RedeemedPointsBody where it defaults to 0.
 */
data class RewardPointsBody(
    val Id: Int,
    val EmployeeNumber: String?,
    val CurrentEarnedPoints: Int,
    val AccumulatedEarnedPoints: Int,
    val AccumulatedUsedPoints: Int,
    val Remarks: String?,
    val DateCreated: String?,
    val DateModified: String?,
    val CreatedBy: String?,
    val ModifiedBy: String?,
    val IsDeleted: Int = 1,
    val UniqueId: String?
) {
}
