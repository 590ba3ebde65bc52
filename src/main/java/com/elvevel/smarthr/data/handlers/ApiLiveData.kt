/*
 * Forwards the rewards and bank ECR requests to ApiService, one method per endpoint, with the
 * arguments unchanged. getRewardPointsByUser1 and getCatalogList wrap the resulting Call in
 * RetrofitLiveData. Every other method returns the Call itself, and that caller must execute or
 * enqueue it. DataHandler creates the single shared instance.
 */
package com.elvevel.smarthr.data.handlers

import com.elvevel.smarthr.data.ApiService
import com.elvevel.smarthr.data.RetrofitLiveData
import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.bankecr.data.BankEcrApprovalBody
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetails
import com.elvevel.smarthr.module.bankecr.data.BankEcrList
import com.elvevel.smarthr.module.bankecr.data.FundingAccountList
import com.elvevel.smarthr.module.rewards.data.AwardTypes
import com.elvevel.smarthr.module.rewards.data.CatalogList
import com.elvevel.smarthr.module.rewards.data.CommendRecords
import com.elvevel.smarthr.module.rewards.data.CommendRequestBody
import com.elvevel.smarthr.module.rewards.data.EarnedRewardPoints
import com.elvevel.smarthr.module.rewards.data.RedeemPointsRequestBody
import com.elvevel.smarthr.module.rewards.data.RedeemedRewardPoints
import com.elvevel.smarthr.module.rewards.data.RewardPoints
import retrofit2.Call

/**
 * Keeps no state besides apiService, and it checks none of its arguments, passing nulls straight
 * to ApiService.
 */
class ApiLiveData(val apiService: ApiService) {

    /**
     * Same endpoint and wrapping as RewardsModuleDataHandler.getRewardPointsByUser, except that
     * these parameters are nullable.
     */
    fun getRewardPointsByUser1(empId: String?, token: String?, securityStamp: String?): RetrofitLiveData<RewardPoints> {
        return RetrofitLiveData(apiService.getRewardPointsByUser1(empId, token, securityStamp))
    }

    /**
     * Uses ApiService's second reward-points method and returns the unstarted Call, so no request
     * goes out until the caller executes or enqueues it.
     */
    fun getRewardPointsByUser2(empId: String?, token: String?, securityStamp: String?): Call<RewardPoints> {
        return apiService.getRewardPointsByUser2(empId, token, securityStamp)
    }

    /**
     * The catalog needs only the token and security stamp, with no employee id.
     */
    fun getCatalogList(token: String?, securityStamp: String?): RetrofitLiveData<CatalogList> {
        return RetrofitLiveData(apiService.getCatalogList(token, securityStamp))
    }

    /**
     * The redeem body is passed through as given and is serialised by the Gson converter.
     */
    fun requestRedeemPoints(token: String?, securityStamp: String?, body: RedeemPointsRequestBody?):
        Call<BaseApi> {
            return apiService.requestRedeemPoints(token, securityStamp, body)
    }

    fun getEarnedPointsHistory(empId: String?, token: String?, securityStamp: String?):
        Call<EarnedRewardPoints> {
            return apiService.getEarnedPointsHistory(empId, token, securityStamp)
    }

    fun getRedeemedPointsHistory(empId: String?, token: String?, securityStamp: String?):
            Call<RedeemedRewardPoints> {
        return apiService.getRedeemedPointsHistory(empId, token, securityStamp)
    }

    fun getCommendRecordsById(empId: String?, token: String?, securityStamp: String?):
            Call<CommendRecords> {
        return apiService.getCommendRecordsById(empId, token, securityStamp)
    }

    /**
     * The first argument is a merit type, not an employee id like the history calls above.
     */
    fun getAwardsListByType(meritType: String?, token: String?, securityStamp: String?):
            Call<AwardTypes> {
        return apiService.getAwardsListByType(meritType, token, securityStamp)
    }

    fun sendAwardRequest(token: String?, securityStamp: String?, body: CommendRequestBody?):
            Call<BaseApi> {
        return apiService.sendAwardRequest(token, securityStamp, body)
    }

    /**
     * The bank ECR methods from here on all return raw Calls, so the caller owns running and
     * cancelling them.
     */
    fun getBankEcrList(token: String?, securityStamp: String?):
            Call<BankEcrList> {
        return apiService.getBankEcrList(token, securityStamp)
    }

    fun getBankEcrDetails(id: String?, token: String?, securityStamp: String?):
            Call<BankEcrDetails> {
        return apiService.getBankEcrDetails(id, token, securityStamp)
    }

    fun getFundingAccountList(token: String?, securityStamp: String?):
            Call<FundingAccountList> {
        return apiService.getFundingAccountList(token, securityStamp)
    }

    /**
     * Forwards to ApiService.sendBankEcrApproval, whose name differs from this method's, which
     * matters when tracing callers.
     */
    fun approveBankEcrRequest(token: String?, securityStamp: String?, body: BankEcrApprovalBody?):
            Call<BaseApi>? {
        return apiService.sendBankEcrApproval(token, securityStamp, body)
    }
}
