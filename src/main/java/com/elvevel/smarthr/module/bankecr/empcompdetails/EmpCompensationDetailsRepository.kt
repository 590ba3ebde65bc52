/*
 * Holds the state for the employee compensation detail screen in one shared singleton. It caches
 * the selected bank ECR entry, its fetched details, pay period rows and funding accounts, and
 * pushes them to LiveData that screens subscribe to. The expected order is setMBankEcrItem and
 * setUserDetails, then a subscribe call, then the matching FromApi fetch. That fetch's Retrofit
 * callback fills the cache and the subscribed LiveData. Search and sort calls filter the cached
 * pay period rows and republish the result through the same pay period LiveData.
 */
package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.elvevel.smarthr.data.handlers.DataHandler
import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.bankecr.data.BankEcrApprovalBody
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetails
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetailsBody
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.module.bankecr.data.FundingAccountBody
import com.elvevel.smarthr.module.bankecr.data.FundingAccountList
import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmpCompensationDetailsRepository : EmpCompensationDetailsDataSource {

    companion object {
        /**
         * Created on first access, and every caller shares this one instance, so state set by one
         * screen is seen by the next until clearData.
         */
        val INSTANCE : EmpCompensationDetailsRepository by lazy { EmpCompensationDetailsRepository() }
    }

    /**
     * Passed unchanged to every API call, so setUserDetails must run before any fetch or approval
     * request.
     */
    private var mToken : String? = null
    private var mSecurityStamp : String? = null

    private var mBankEcrItem : BankEcrListBody? = null
    private var mBankEcrDetailsBody : BankEcrDetailsBody? = null
    /**
     * Raw rows from the last details response; searches and sorts read from here, not from the
     * LiveData.
     */
    private var mPayPeriodDetails : ArrayList<PayPeriodDetailsBody>? = null
    private var mFundingAccount : ArrayList<FundingAccountBody>? = null

    /**
     * Each subscribe method replaces its LiveData with a fresh one, so only observers of the
     * latest returned object get later updates; until a subscribe call the field is null and
     * pushes to it are skipped.
     */
    private var mDataBankEcrDetails : MutableLiveData<BankEcrDetailsBody?>? = null
    private var mDataPayPeriodListBody  : MutableLiveData<ArrayList<PayPeriodDetailsBody>?>? = null
    private var mDataFundingBankAccount : MutableLiveData<ArrayList<FundingAccountBody>?>? = null

    fun getMBankEcrItem(): BankEcrListBody? {
        return mBankEcrItem
    }

    fun setMBankEcrItem(mBankEcrItem: BankEcrListBody?) {
        this.mBankEcrItem = mBankEcrItem
    }

    fun setUserDetails(token : String?, securityStamp : String?){
        this.mToken = token
        this.mSecurityStamp = securityStamp
    }


    override fun subscribeBankEcrDetails(): LiveData<BankEcrDetailsBody?> {
        mDataBankEcrDetails = MutableLiveData<BankEcrDetailsBody?>()
        // Seeds the new LiveData with whatever is cached, which is null before the first fetch.
        mDataBankEcrDetails!!.value = mBankEcrDetailsBody
        return mDataBankEcrDetails!!
    }

    override fun subscribePayPeriodListBody(): LiveData<ArrayList<PayPeriodDetailsBody>?> {
        mDataPayPeriodListBody = MutableLiveData<ArrayList<PayPeriodDetailsBody>?>()

        // Seeded in server order; only a fetch or a search or sort call publishes a sorted list.
        mDataPayPeriodListBody!!.value = mBankEcrDetailsBody?.payPeriodDetails

        return mDataPayPeriodListBody!!
    }

    override fun subscribeFundingAccountList(): LiveData<ArrayList<FundingAccountBody>?> {
        mDataFundingBankAccount = MutableLiveData<ArrayList<FundingAccountBody>?>()
        mDataFundingBankAccount!!.value = mFundingAccount
        return mDataFundingBankAccount!!
    }

    override fun getBanEcrDetails(): BankEcrDetailsBody? {
        return mBankEcrDetailsBody
    }

    override fun getFundingAccount(): ArrayList<FundingAccountBody>? {
        return mFundingAccount
    }

    // Matches on name or employee number; an empty search returns every entry, a null one returns none.
    override fun searchPayPeriodListBody(searchString: String?): ArrayList<PayPeriodDetailsBody> {

        val outputArray = ArrayList<PayPeriodDetailsBody>()

        if (!searchString.isNullOrEmpty()){
            mPayPeriodDetails?.forEach {
                // Both checks ignore case, and the else-if means a row matching on both name and
                // number is added once.
                if (it.employeename?.contains(searchString, true) == true){
                    outputArray.add(it)
                }else if (it.employeenumber?.contains(searchString, true) == true){
                    outputArray.add(it)
                }
            }
            return outputArray
        }

        if (searchString?.isEmpty() == true){
            mPayPeriodDetails?.forEach {
                outputArray.add(it)
            }
        }

        return outputArray
    }


    override fun searchPayPeriodListSortByDefault(searchString: String?) {

        // Publishes the filtered rows in their stored order, with no re-sorting.
        updatePayPeriodDetails(searchPayPeriodListBody(searchString))
    }

    override fun searchPayPeriodListSortByName(searchString: String?, ascending: Boolean) {

        val dataList = searchPayPeriodListBody(searchString)

        val sortedList = if (ascending) {

            // Null names compare lowest, so they lead an ascending list and trail a descending
            // one.
            dataList.sortedBy {
                it.employeename
            }
        }else{
            dataList.sortedByDescending {
                it?.employeename
            }
        }

        // sortedBy returns a read-only List, so the rows are copied into the ArrayList that
        // updatePayPeriodDetails takes.
        val outputArray = ArrayList<PayPeriodDetailsBody>()
        sortedList.forEach {
            outputArray.add(it)
        }

        updatePayPeriodDetails(outputArray)

    }

    override fun searchPayPeriodListSortByNetPay(searchString: String?, ascending: Boolean) {

        val dataList = searchPayPeriodListBody(searchString).sortedWith(NetPayComparator(ascending))

        val outputArray = ArrayList<PayPeriodDetailsBody>()
        dataList.forEach {
            outputArray.add(it)
        }

        updatePayPeriodDetails(outputArray)
    }

    override fun updatePayPeriodDetails(list: ArrayList<PayPeriodDetailsBody>) {

        // Does nothing when subscribePayPeriodListBody has not been called yet.
        mDataPayPeriodListBody?.value = list
    }

    override fun getBankEcrDetailsFromApi() {

        // On Android, Retrofit runs the request off the main thread and delivers these callbacks
        // on it, which setting LiveData.value requires.
        DataHandler.INSTANCE.apiLiveData.getBankEcrDetails(mBankEcrItem?.id.toString(), mToken, mSecurityStamp).enqueue(object : Callback<BankEcrDetails>{
            override fun onFailure(call: Call<BankEcrDetails>, t: Throwable) {

                // The cached details and rows keep their previous values; only observers see the
                // cleared state.
                mDataBankEcrDetails?.value = null
                mDataPayPeriodListBody?.value = ArrayList()
            }

            override fun onResponse(call: Call<BankEcrDetails>, response: Response<BankEcrDetails>?) {

                // A non-2xx response has no body, so this also clears the cache and publishes null
                // details with an empty list.
                mBankEcrDetailsBody = response?.body()?.result
                mPayPeriodDetails = mBankEcrDetailsBody?.payPeriodDetails
                // Example: rows named Lee, Ahn and null are published as null, Ahn, Lee.
                val sortedArray = mPayPeriodDetails?.sortedBy {
                    it.employeename
                }

                val outputArray = ArrayList<PayPeriodDetailsBody>()
                sortedArray?.forEach {
                    outputArray.add(it)
                }

                mDataPayPeriodListBody?.value = outputArray
                mDataBankEcrDetails?.value = response?.body()?.result
            }
        })

    }

    override fun getFundingBankAccountListFromApi() {

        DataHandler.INSTANCE.apiLiveData.getFundingAccountList(mToken, mSecurityStamp).enqueue(object : Callback<FundingAccountList>{
            override fun onFailure(call: Call<FundingAccountList>, t: Throwable) {
                // mFundingAccount keeps its previous value, so getFundingAccount can differ from
                // what observers see.
                mDataFundingBankAccount?.value = ArrayList()
            }

            override fun onResponse(call: Call<FundingAccountList>, response: Response<FundingAccountList>?) {
                mFundingAccount = response?.body()?.result?.fundingAccounts
                mDataFundingBankAccount?.value = response?.body()?.result?.fundingAccounts
            }

        })

    }

    override fun sendEmpCompensationApprovalToServer(requestBody: BankEcrApprovalBody): Call<BaseApi> {
        // Returns the call unstarted, so the caller decides whether to enqueue or execute it; a
        // null from the API layer throws here.
        val call : Call<BaseApi> = DataHandler.INSTANCE.apiLiveData.approveBankEcrRequest(mToken, mSecurityStamp, requestBody)!!
        return call
    }

    override fun clearData() {
        // mPayPeriodDetails and mFundingAccount are not reset, so a later search still sees the
        // previous rows.
        mBankEcrItem = null
        mBankEcrDetailsBody = null
    }

}
