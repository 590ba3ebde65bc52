/*
 * Holds a status code, a message and the Result list of earned-point records.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class EarnedRewardPoints(
    val StatusCode: Int,
    val Message: String,
    @SerializedName("Result") val result: ArrayList<EarnedPointsBody>
)
