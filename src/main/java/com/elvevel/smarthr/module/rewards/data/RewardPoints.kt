/*
 * Gson envelope holding one points summary under Result, plus status code and message.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName

data class RewardPoints(
    val StatusCode: Int,
    val Message: String,
    @SerializedName("Result") val result: RewardPointsBody
) {
}
