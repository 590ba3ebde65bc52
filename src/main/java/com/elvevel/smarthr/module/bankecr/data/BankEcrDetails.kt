/*
 * Status code and message with one optional details body that Gson reads from the JSON key
 * "Result".
 */
package com.elvevel.smarthr.module.bankecr.data

import com.google.gson.annotations.SerializedName

data class BankEcrDetails(
    val StatusCode : Int,
    val Message : String?,
    @SerializedName("Result") val result : BankEcrDetailsBody?
)
