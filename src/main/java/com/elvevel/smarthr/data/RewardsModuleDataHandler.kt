/*
 * Turns the reward-points call from ApiService into a RetrofitLiveData, so callers observe a
 * result instead of handling a raw Call.
 */
package com.elvevel.smarthr.data

import com.elvevel.smarthr.module.rewards.data.RewardPoints

class RewardsModuleDataHandler(val apiService: ApiService) {
    fun getRewardPointsByUser(empId: String, token: String, securityStamp: String):
            RetrofitLiveData<RewardPoints> {
        val call = apiService.getRewardPointsByUser1(empId, token, securityStamp)
        return RetrofitLiveData(call)
    }
}
