package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.bankecr.data.BankEcrApprovalBody
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetailsBody
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.module.bankecr.data.FundingAccountBody
import com.elvevel.smarthr.module.bankecr.data.PayPeriodBody
import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody

import java.util.ArrayList

import retrofit2.Call

/**
 * Only the sort mode and direction are kept here. All data and api calls go through the shared
 * EmpCompensationDetailsRepository.INSTANCE.
 */
class EmpCompensationDetailsViewModel : ViewModel() {

    /**
     * These stay null until initialize() has been called.
     */
    var mDataBankEcrDetails : LiveData<BankEcrDetailsBody?>? = null
    var mDataPayPeriodListBody : LiveData<ArrayList<PayPeriodDetailsBody>?>? = null
    var mDataFundingAccount : LiveData<ArrayList<FundingAccountBody>?>? = null

    companion object {
        /**
         * flag for sorting by default. No sorting applied in this mode
         */
        const val SORT_DEFAULT = 0

        /**
         * flag for sorting list by name
         */
        const val SORT_NAME = 1

        /**
         * flag for sorting list by netpay
         */
        const val SORT_NETPAY = 2
    }

    /**
     * store what sort mode applied
     * default to SORT_DEFAULT
     */
    var mSortType : Int = SORT_DEFAULT

    /**
     * determines if item list is sorted ascending or descending
     */
    var isSortAscending : Boolean = true

    /**
     * initialize list of emp compensation
     * @param bankEncrItem BankEcrListBody
     * @param token String
     * @param securityStamp String
     * initialize live data assigned to repository
     */
    fun initialize(bankEncrItem: BankEcrListBody?, token : String?, securityStamp: String?) {
        EmpCompensationDetailsRepository.INSTANCE.setUserDetails(token, securityStamp)
        EmpCompensationDetailsRepository.INSTANCE.setMBankEcrItem(bankEncrItem)
        mDataBankEcrDetails = EmpCompensationDetailsRepository.INSTANCE.subscribeBankEcrDetails()
        mDataPayPeriodListBody = EmpCompensationDetailsRepository.INSTANCE.subscribePayPeriodListBody()
        mDataFundingAccount = EmpCompensationDetailsRepository.INSTANCE.subscribeFundingAccountList()
    }

    /**
     * get employee compensation details
     */
    val bankEcrDetails: BankEcrDetailsBody?
        get() = EmpCompensationDetailsRepository.INSTANCE.getBanEcrDetails()

    /**
     * sort list with no specific order
     * @param searchString app the sorting with searched list
     * app will be default search string is empty
     */
    fun sortItemsByDefault(searchString: String) {
        mSortType = SORT_DEFAULT
        isSortAscending = true

        EmpCompensationDetailsRepository.INSTANCE.searchPayPeriodListSortByDefault(searchString)
    }

    /**
     * sort emp compensation list by name
     * @param searchString app the sorting with searched list
     * app will be default search string is empty
     */
    fun sortItemsByName(searchString: String) {

        // Choosing name sort starts ascending. Choosing it again while active flips the direction,
        // so name, name gives descending.
        if (mSortType != SORT_NAME) {
            mSortType = SORT_NAME
            isSortAscending = true
        } else {
            isSortAscending = !isSortAscending //toggle
        }

        EmpCompensationDetailsRepository.INSTANCE.searchPayPeriodListSortByName(searchString, isSortAscending)
    }


    /**
     * sort emp compensation details list by net pay
     * @param searchString app the sorting with searched list
     * app will be default search string is empty
     */
    fun sortItemsByNetpay(searchString: String) {

        // Net pay sort starts descending, unlike name sort. Choosing it again while active flips
        // the direction.
        if (mSortType != SORT_NETPAY) {
            mSortType = SORT_NETPAY
            isSortAscending = false
        } else {
            isSortAscending = !isSortAscending //toggle
        }

        EmpCompensationDetailsRepository.INSTANCE.searchPayPeriodListSortByNetPay(searchString, isSortAscending)
    }


    /**
     * search for given string in emp compensation details list
     * @param searchString determines what to be search in list
     * searchString checks if it is available in any of the field of an item
     */
    fun searchList(searchString: String?) {

        // The current mode and direction are applied to the new search result, so searching keeps
        // the order the user chose.
        when(mSortType) {
            SORT_NAME -> EmpCompensationDetailsRepository.INSTANCE.searchPayPeriodListSortByName(searchString, isSortAscending)
            SORT_NETPAY -> EmpCompensationDetailsRepository.INSTANCE.searchPayPeriodListSortByNetPay(searchString, isSortAscending)
            else -> {
                EmpCompensationDetailsRepository.INSTANCE.searchPayPeriodListSortByDefault(searchString)
            }
        }
    }

    fun getEmpCompensationDetailsFromApi() {
        EmpCompensationDetailsRepository.INSTANCE.getBankEcrDetailsFromApi()
    }

    /**
     * call function in repository that gets the funding bank accounts from the api
     */
    fun getFundingBankAccountsFromApi() {
        EmpCompensationDetailsRepository.INSTANCE.getFundingBankAccountListFromApi()
    }

    /**
     * get list of funding accounts
     * @return list of banks based on funding account list
     */
    val fundingBankAccounts : ArrayList<FundingAccountBody>?
        get() = EmpCompensationDetailsRepository.INSTANCE.getFundingAccount()

    /**
     * clear data livedata in repository
     */
    fun clearData() {
        EmpCompensationDetailsRepository.INSTANCE.clearData()
    }

    /**
     * call repository function that sends selected administering bank to the server
     * @param fundingAcccountId administering bank used for salary payment
     * @param userName employee name of the approver
     * @return call that sends the approval to the server
     */
    fun approveEmpCompensationRequest(fundingAcccountId: Int, userName: String?) : Call<BaseApi>{
        // Details with a pay period id must be loaded first. Otherwise the !! below throws
        // NullPointerException before any request is built.
        val banEcrDetails = EmpCompensationDetailsRepository.INSTANCE.getBanEcrDetails()

        val payPeriod: PayPeriodBody? = banEcrDetails?.payPeriod
        val bankEcrAppprovalBody = BankEcrApprovalBody(payPeriod?.id!!, fundingAcccountId, userName)

        return EmpCompensationDetailsRepository.INSTANCE.sendEmpCompensationApprovalToServer(bankEcrAppprovalBody)
    }
}
