package com.elvevel.smarthr.module.rewards.data

import java.util.ArrayList

/**
 * StatusCode here is an Int, while the request bodies send String status codes.
 */
data class EarnedRewardPoints(
    val StatusCode: Int,
    val Message: String,
    val Result: ArrayList<EarnedPointsBody>
)
