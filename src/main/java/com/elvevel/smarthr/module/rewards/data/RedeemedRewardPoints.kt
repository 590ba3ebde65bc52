package com.elvevel.smarthr.module.rewards.data

import java.util.ArrayList

/**
 * Result is a mutable ArrayList, so callers can change it in place.
 */
data class RedeemedRewardPoints (
    val StatusCode: Int,
    val Message: String,
    val Result: ArrayList<RedeemedPointsBody>
){
}
