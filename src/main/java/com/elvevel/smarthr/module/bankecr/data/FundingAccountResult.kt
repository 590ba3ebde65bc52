/*
 * Holds the account list that Gson reads from the FundingAccounts JSON key.
 */
package com.elvevel.smarthr.module.bankecr.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FundingAccountResult(
    @SerializedName("FundingAccounts") val fundingAccounts: ArrayList<FundingAccountBody>
)
