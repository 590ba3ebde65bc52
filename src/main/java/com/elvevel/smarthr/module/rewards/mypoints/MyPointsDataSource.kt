/*
 * Declares the data access used by the points screens. It offers LiveData for reward points and
 * for the earned and redeemed history lists, nullable getters for the user's token, security stamp
 * and employee id, and three ApiData methods that return nothing.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.arch.lifecycle.LiveData

import com.elvevel.smarthr.module.rewards.data.EarnedPointsBody
import com.elvevel.smarthr.module.rewards.data.RedeemedPointsBody
import com.elvevel.smarthr.module.rewards.data.RewardPointsBody

interface MyPointsDataSource {

    fun getRewardPoints(): LiveData<RewardPointsBody>
    fun getEarnedPtsHistoryLiveData(): LiveData<ArrayList<EarnedPointsBody>>
    fun getRedeemedPtsHistoryLiveData(): LiveData<ArrayList<RedeemedPointsBody>>

    fun getUserToken(): String?
    fun getUserSecurityStamp(): String?
    fun getEmployeeId(): String?

    fun getEarnedPointsApiData()
    fun getRedeemedPointsApiData()
    fun getRewardPointsApiData()
}
