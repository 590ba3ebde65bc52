/*
 * Declares what the compensation details screen needs from its data layer. It offers cached
 * getters paired with LiveData streams for the bank ECR details, funding accounts and pay-period
 * list, plus calls that trigger API loads. The rest search and sort the pay-period list, replace
 * it, submit an approval and clear the stored data.
 */
package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.arch.lifecycle.LiveData

import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.bankecr.data.BankEcrApprovalBody
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetailsBody
import com.elvevel.smarthr.module.bankecr.data.FundingAccountBody
import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody

import retrofit2.Call

interface EmpCompensationDetailsDataSource {
    fun getBanEcrDetails(): BankEcrDetailsBody?
    fun subscribeBankEcrDetails(): LiveData<BankEcrDetailsBody?>
    fun getFundingAccount(): ArrayList<FundingAccountBody>?
    fun subscribeFundingAccountList(): LiveData<ArrayList<FundingAccountBody>?>
    fun getFundingBankAccountListFromApi()
    fun getBankEcrDetailsFromApi()
    /**
     * This is the one search that hands its result back directly; the sort variants below return
     * nothing.
     */
    fun searchPayPeriodListBody(searchString: String?): ArrayList<PayPeriodDetailsBody>
    fun subscribePayPeriodListBody(): LiveData<ArrayList<PayPeriodDetailsBody>?>
    fun updatePayPeriodDetails(newList: ArrayList<PayPeriodDetailsBody>)
    /**
     * The approval is returned as a Retrofit Call, which sends nothing until the caller runs
     * execute or enqueue.
     */
    fun sendEmpCompensationApprovalToServer(bankEcrApprovalBody: BankEcrApprovalBody): Call<BaseApi>
    /**
     * Each sort variant takes the same search string alongside its ordering choice.
     */
    fun searchPayPeriodListSortByNetPay(searchString: String?, ascending: Boolean)
    fun searchPayPeriodListSortByName(searchString: String?, ascending: Boolean)
    fun searchPayPeriodListSortByDefault(searchString: String?)
    fun clearData()
}
