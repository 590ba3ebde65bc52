/*
 * Gives the points screen its three LiveData streams and forwards refresh requests to the shared
 * repository. initialize must run first: it stores the credentials that the fetches send, and it
 * makes the repository create the holders; without the holders, fetched results are dropped.
 * Because the repository is a singleton, these fields point at the same LiveData that any other
 * instance receives.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.elvevel.smarthr.module.rewards.data.EarnedPointsBody
import com.elvevel.smarthr.module.rewards.data.RedeemedPointsBody
import com.elvevel.smarthr.module.rewards.data.RewardPointsBody

class MyPointsViewModel: ViewModel() {

    var mEarnedPoints: LiveData<ArrayList<EarnedPointsBody>>?      = null
    var mRedeemedPoints: LiveData<ArrayList<RedeemedPointsBody>>?  = null
    var mRewardPoints: LiveData<RewardPointsBody>?                 = null

    fun initialize(empId: String?, token: String?, securityStamp: String?) {
        MyPointsRepository.INSTANCE.setUserDetails(empId, token, securityStamp)
        mRewardPoints       = MyPointsRepository.INSTANCE.getRewardPoints()
        mEarnedPoints       = MyPointsRepository.INSTANCE.getEarnedPtsHistoryLiveData()
        mRedeemedPoints     = MyPointsRepository.INSTANCE.getRedeemedPtsHistoryLiveData()
    }

    fun getEarnedPointsThroughApi() {
        MyPointsRepository.INSTANCE.getEarnedPointsApiData()
    }

    fun getRedeemedPointsThroughApi() {
        MyPointsRepository.INSTANCE.getRedeemedPointsApiData()
    }

    fun getRewardsPointsThroughApi() {
        MyPointsRepository.INSTANCE.getRewardPointsApiData()
    }
}
