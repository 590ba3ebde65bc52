/*
 * Top-level response where StatusCode and Message bind by their exact names and Result binds
 * through its annotation.
 */
package com.elvevel.smarthr.module.bankecr.data

import com.google.gson.annotations.SerializedName

data class FundingAccountList(
    val StatusCode: Int,
    val Message: String?,
    @SerializedName("Result") val result: FundingAccountResult
)
