/*
 * Holds reward catalog and reward point data for a screen across configuration changes.
 * Retrofit-backed LiveData is created through DataHandler.INSTANCE.apiLiveData. The points
 * LiveData is stored so that getRewardPtsThroughApi can later push a fresh response into it, which
 * means getRewardPtsLiveData must run first. Redeem requests come back as Calls that the caller
 * still has to run.
 */
package com.elvevel.smarthr.module.rewards.catalog

import android.arch.lifecycle.ViewModel

import com.elvevel.smarthr.data.RetrofitLiveData
import com.elvevel.smarthr.data.handlers.DataHandler
import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.rewards.data.CatalogItemDetails
import com.elvevel.smarthr.module.rewards.data.CatalogList
import com.elvevel.smarthr.module.rewards.data.RedeemPointsRequestBody
import com.elvevel.smarthr.module.rewards.data.RewardPoints

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RewardsCatalogViewModel: ViewModel() {
    var totalEarnedPts = 0
    var totalRedeemedPts = 0
    var currentEarnedPts = 0
    var rewardPtsLiveData: RetrofitLiveData<RewardPoints>? = null
    var catalogItemsLiveData: RetrofitLiveData<CatalogList>? = null

    var catalogItems = ArrayList<CatalogItemDetails>()

    /**
     * Each call creates a new catalog LiveData and overwrites the stored reference.
     */
    fun getCatalogItems(token: String?, securityStamp: String?): RetrofitLiveData<CatalogList> {
        catalogItemsLiveData = DataHandler.INSTANCE.apiLiveData.getCatalogList(token, securityStamp)
        return catalogItemsLiveData as RetrofitLiveData<CatalogList>
    }

    /**
     * A null empId keeps and returns the previous LiveData, which is null before the first call
     * with an id.
     */
    fun getRewardPtsLiveData(empId: String?, token: String?, securityStamp: String?): RetrofitLiveData<RewardPoints>? {
        if (empId != null) {
            this.rewardPtsLiveData = DataHandler.INSTANCE.apiLiveData.getRewardPointsByUser1(empId, token, securityStamp)
        }
        return rewardPtsLiveData
    }

    fun getRewardPtsThroughApi(empId: String?, token: String?, securityStamp: String?) {
        // Results are forwarded to the stored points LiveData; if none exists yet, they are
        // dropped.
        DataHandler.INSTANCE.apiLiveData.getRewardPointsByUser2(empId, token, securityStamp).enqueue(object : Callback<RewardPoints> {
            override fun onResponse(call: Call<RewardPoints>?, response: Response<RewardPoints>?) {
                rewardPtsLiveData?.onResponse(call, response)
            }

            override fun onFailure(call: Call<RewardPoints>?, t: Throwable?) {
                rewardPtsLiveData?.onFailure(call, t)
            }

        })
    }

    /**
     * Returns null for a null body. Otherwise the returned Call has not been executed yet, so the
     * caller must enqueue or execute it.
     */
    fun requestRedeemPoints(body: RedeemPointsRequestBody?, token: String?, securityStamp: String?): Call<BaseApi>? {
        if (body != null) {
            return DataHandler.INSTANCE.apiLiveData.requestRedeemPoints(
                    token,
                    securityStamp,
                    body
            )
        }
        return null
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the points request when the ViewModel is discarded.
        rewardPtsLiveData?.cancel()
    }
}
