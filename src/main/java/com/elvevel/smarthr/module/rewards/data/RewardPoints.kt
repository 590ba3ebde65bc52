package com.elvevel.smarthr.module.rewards.data

/**
 * Same envelope as RedeemedRewardPoints, but Result is a single RewardPointsBody.
 */
data class RewardPoints(
    val StatusCode: Int,
    val Message: String,
    val Result: RewardPointsBody
) {
}
