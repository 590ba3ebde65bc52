/*
 * Gson envelope for the redeemed-points list, with status code, message and entries under the
 * Result key.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class RedeemedRewardPoints (
    val StatusCode: Int,
    val Message: String,
    @SerializedName("Result") val result: ArrayList<RedeemedPointsBody>
){
}
