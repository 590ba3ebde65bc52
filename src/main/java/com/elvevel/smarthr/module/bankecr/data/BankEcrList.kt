/*
 * Status code and message with a list of BankEcrListBody items read from the JSON key "Result".
 */
package com.elvevel.smarthr.module.bankecr.data

import com.google.gson.annotations.SerializedName

data class BankEcrList(
    val StatusCode : Int,
    val Message : String?,
    @SerializedName("Result") val result : ArrayList<BankEcrListBody>
)
