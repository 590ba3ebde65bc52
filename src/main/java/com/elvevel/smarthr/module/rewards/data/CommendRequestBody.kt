/*
 * Carries the fields of a commendation request: requesting and recommended employee numbers,
 * merit, points, status, justification and remarks.
 */
package com.elvevel.smarthr.module.rewards.data

/**
 * Every field is nullable, and only id is mutable and defaults to null.
 */
class CommendRequestBody(
    val meritid : Int?,
    val requestoremployeenumber : String?,
    val recommendedemployeenumber : String?,
    val meritname : String?,
    val points : Int?,
    val statuscode : String?,
    val justification : String?,
    val remarks : String?,
    val method : String?,
    val createdby : String?,
    val modifiedby : String?,
    var id : Int? = null,
    val uniqueId : String?,
)
