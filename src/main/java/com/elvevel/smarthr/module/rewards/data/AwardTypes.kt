/*
 * A response envelope that pairs a status code and message with the Result list of AwardType
 * entries.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName

data class AwardTypes(
    val StatusCode: Int,
    val Message: String,
    @SerializedName("Result") val result: ArrayList<AwardType>
)
