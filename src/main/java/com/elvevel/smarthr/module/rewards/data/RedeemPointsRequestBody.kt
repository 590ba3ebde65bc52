/*
 * Carries a redemption request naming the employee, catalog item, points, status and method, plus
 * audit names.
 */
package com.elvevel.smarthr.module.rewards.data

open class RedeemPointsRequestBody(
    val employeenumber: String?,
    val employeename: String?,
    val catalogname: String?,
    val catalogid: Int?,
    val createdby: String?,
    val modifiedby: String?,
    val points: Int,
    val statuscode: String?,
    val method: String?,
)
