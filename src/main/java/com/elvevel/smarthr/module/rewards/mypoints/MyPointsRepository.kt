/*
 * Keeps the signed-in user's credentials and three LiveData holders for the rewards points screen,
 * and fills the holders from asynchronous Retrofit calls obtained through DataHandler. A caller
 * stores credentials with setUserDetails, obtains each LiveData through its getter, then triggers
 * the matching fetch. Each callback writes its result into the holder, so observers update. The
 * single lazily created INSTANCE means every caller shares the same credentials and holders. A
 * fetch run before its getter has created the holder still sends the request, but the callback's
 * safe call finds null and drops the result.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.elvevel.smarthr.data.handlers.DataHandler
import com.elvevel.smarthr.module.rewards.data.EarnedPointsBody
import com.elvevel.smarthr.module.rewards.data.EarnedRewardPoints
import com.elvevel.smarthr.module.rewards.data.RedeemedPointsBody
import com.elvevel.smarthr.module.rewards.data.RedeemedRewardPoints
import com.elvevel.smarthr.module.rewards.data.RewardPoints
import com.elvevel.smarthr.module.rewards.data.RewardPointsBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyPointsRepository: MyPointsDataSource {

    companion object {
        /**
         * Created on first access, and the same instance is returned afterwards.
         */
        val INSTANCE: MyPointsRepository by lazy { MyPointsRepository() }
    }

    /**
     * Null until the matching getter runs; the getters create these holders, and the fetch
     * callbacks only write to them.
     */
    private var dataEarnedPoints: MutableLiveData<ArrayList<EarnedPointsBody>>?     = null
    private var dataRedeemedPoints: MutableLiveData<ArrayList<RedeemedPointsBody>>? = null
    private var dataRewardPoints: MutableLiveData<RewardPointsBody>?                = null

    /**
     * Every fetch reads these when it builds its call, so they must be set before fetching;
     * setUserDetails overwrites all three, nulls included.
     */
    private var mEmpId: String?         = null
    private var mToken: String?         = null
    private var mSecurityStamp: String? = null


    override fun getEmployeeId(): String? = mEmpId

    override fun getUserToken(): String? = mToken

    override fun getUserSecurityStamp(): String? = mSecurityStamp

    fun setUserDetails(empId: String?, token: String?, securityStamp: String?) {
        mEmpId = empId
        mToken = token
        mSecurityStamp = securityStamp
    }

    override fun getEarnedPointsApiData() {
        val earnedPointsCall = DataHandler.INSTANCE.apiLiveData.getEarnedPointsHistory(mEmpId, mToken, mSecurityStamp)

        // A null call from the API layer means no request is sent and the LiveData keeps its last
        // value.
        earnedPointsCall?.let {
            it.enqueue(object : Callback<EarnedRewardPoints> {
                override fun onFailure(call: Call<EarnedRewardPoints>, t: Throwable) {
                    // Failure publishes an empty list rather than null, so observers can render an
                    // empty history.
                    dataEarnedPoints?.apply { value = arrayListOf() }
                }

                override fun onResponse(call: Call<EarnedRewardPoints>, response: Response<EarnedRewardPoints>) {
                    dataEarnedPoints?.apply {
                        // Retrofit's body() is null for a non-success HTTP response, so observers
                        // can receive null here as well as a list.
                        val points = response.body()?.result
                        value = points
                    }
                }
            })
        }
    }

    override fun getRedeemedPointsApiData() {
        val redeemedPointsCall = DataHandler.INSTANCE.apiLiveData.getRedeemedPointsHistory(mEmpId, mToken, mSecurityStamp)

        redeemedPointsCall?.let {
            it.enqueue(object : Callback<RedeemedRewardPoints> {
                override fun onFailure(call: Call<RedeemedRewardPoints>, t: Throwable) {
                    // Same handling as the earned history: an empty list on failure, and the
                    // response's result, possibly null, otherwise.
                    dataRedeemedPoints?.apply { value = arrayListOf() }
                }

                override fun onResponse(call: Call<RedeemedRewardPoints>, response: Response<RedeemedRewardPoints>) {
                    dataRedeemedPoints?.apply {
                        val redeemedPoints = response.body()?.result
                        value = redeemedPoints
                    }
                }
            })
        }
    }

    override fun getRewardPointsApiData() {
        val rewardPointsCall = DataHandler.INSTANCE.apiLiveData.getRewardPointsByUser2(mEmpId, mToken, mSecurityStamp)
        rewardPointsCall?.let {
            it.enqueue(object : Callback<RewardPoints> {
                override fun onFailure(call: Call<RewardPoints>, t: Throwable) {
                    // Fall back to an empty reward summary when the request fails
                    dataRewardPoints?.apply { value = RewardPointsBody(0, "", 0, 0, 0, "", "",
                            "", "", "", 1 , "") }
                }

                override fun onResponse(call: Call<RewardPoints>, response: Response<RewardPoints>) {
                    dataRewardPoints?.apply {
                        val rewardPts = response.body()?.result
                        value = rewardPts
                    }
                }
            })
        }
    }

    override fun getEarnedPtsHistoryLiveData(): LiveData<ArrayList<EarnedPointsBody>> {
        // Created once and then reused, so repeated calls and every view model get the same
        // instance.
        if (dataEarnedPoints == null) { dataEarnedPoints = MutableLiveData() }
        return dataEarnedPoints!!
    }

    override fun getRedeemedPtsHistoryLiveData(): LiveData<ArrayList<RedeemedPointsBody>> {
        if (dataRedeemedPoints == null) { dataRedeemedPoints = MutableLiveData() }
        return dataRedeemedPoints!!
    }

    override fun getRewardPoints(): LiveData<RewardPointsBody> {
        if (dataRewardPoints == null) { dataRewardPoints = MutableLiveData() }
        return dataRewardPoints!!
    }
}
