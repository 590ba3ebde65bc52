package com.elvevel.smarthr.module.rewards.data

/**
 * Points, CatalogId and IsDeleted default to 0; Id is required and every other field is nullable.
 */
data class RedeemedPointsBody(
    val Id: Int,
    val EmployeeNumber: String?,
    val EmployeeName: String?,
    val CatalogName: String?,
    val Points: Int = 0,
    val DateApproved: String?,
    val CatalogId: Int = 0,
    val StatusCode: String?,
    val Method: String?,
    val StatusName: String?,
    val Remarks: String?,
    val Image: String?,
    val UniqueId: String?,
    val DateCreated: String?,
    val DateModified: String?,
    val CreatedBy: String?,
    val ModifiedBy: String?,
    val IsDeleted: Int = 0
) {
}
