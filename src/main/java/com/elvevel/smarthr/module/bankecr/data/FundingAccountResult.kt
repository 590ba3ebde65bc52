package com.elvevel.smarthr.module.bankecr.data

import java.util.ArrayList

/**
 * FundingAccounts is a mutable ArrayList, so holders can change its contents.
 */
data class FundingAccountResult(
    val FundingAccounts: ArrayList<FundingAccountBody>
)
