package com.elvevel.smarthr.module.bankecr.data

/**
 * Only Message may be null; StatusCode and Result are declared non-null.
 */
data class FundingAccountList(
    val StatusCode: Int,
    val Message: String?,
    val Result: FundingAccountResult
)
