package com.elvevel.smarthr.data

import com.elvevel.smarthr.module.rewards.data.RewardPoints
import com.elvevel.smarthr.module.rewards.data.RewardPointsLiveData

class RewardsModuleDataHandler(val apiService: ApiService) {
    fun getRewardPointsByUser(empId: String, token: String, securityStamp: String):
            RewardPointsLiveData<RewardPoints> {
        val call = apiService.getRewardPointsByUser1(empId, token, securityStamp)
        return RewardPointsLiveData(call)
    }
}
