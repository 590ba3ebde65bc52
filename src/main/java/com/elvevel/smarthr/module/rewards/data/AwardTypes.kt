package com.elvevel.smarthr.module.rewards.data

/**
 * Wraps a list of AwardType entries with the StatusCode and Message returned alongside them.
 */
data class AwardTypes(
    val StatusCode: Int,
    val Message: String,
    val Result: ArrayList<AwardType>
)
