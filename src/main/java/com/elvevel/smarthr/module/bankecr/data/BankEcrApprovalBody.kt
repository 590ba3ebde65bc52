/*
 * Holds pay period and funding account IDs plus an optional modifier name.
 */
package com.elvevel.smarthr.module.bankecr.data

data class BankEcrApprovalBody (
    val PayPeriodId : Int,
    val FundingAccountId : Int,
    val ModifiedBy : String?
)
