package com.elvevel.smarthr.module.rewards.data

/**
 * Every field is nullable, so callers must handle null for any of them, including Points and
 * IsEditable.
 */
data class AwardType(
    val Code : String?,
    val Name : String?,
    val Points : Int?,
    val Details : String?,
    val MeritType : String?,
    val IsEditable : Boolean?,
    val Method : String?,
    val Id: Int?,
    val UniqueId: String?,
    val CreatedBy: String?,
    val ModifiedBy: String?,
    val DateCreated: String?,
    val DateModified: String?,
    val IsDeleted: Int?
)
