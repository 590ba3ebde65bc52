/*
 * Keeps the sort column and direction chosen for the bank ECR list and forwards fetch, search and
 * sort requests to the shared EmpCompensationRepository.INSTANCE. initialize must run first. It
 * hands the user details to the repository and stores the LiveData that the screen observes. Later
 * calls put their results into that same LiveData. Picking a new column sets a fixed starting
 * direction, and picking the same column again flips it.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody

class EmpCompensationViewModel : ViewModel() {

    /**
     * Holds one of the SORT_ constants; searchList reads it to choose the repository call, and any
     * other value falls back to the default search.
     */
    var mSortType: Int = SORT_DEFAULT
    var isSortAscending: Boolean = true

    /**
     * Stays null until initialize runs, so observers attached before then see nothing.
     */
    var mDataBankEcrList: LiveData<ArrayList<BankEcrListBody>>? = null

    fun initialize(token: String?, securityStamp: String?, enableSearchControlNo: Boolean) {
        EmpCompensationRepository.INSTANCE.setUserDetails(token, securityStamp, enableSearchControlNo)
        mDataBankEcrList = EmpCompensationRepository.INSTANCE.subscribeBankEcrList()
    }

    fun getBankEcrListFromApi() {
        EmpCompensationRepository.INSTANCE.getBankEcrListFromApi()
    }

    fun sortItemsByDefault(searchString: String?) {
        val sortType = SORT_DEFAULT
        mSortType = sortType
        this.isSortAscending = true
        EmpCompensationRepository.INSTANCE.searchBankEcrListSortByDefault(searchString)
    }

    /**
     * Pay date starts descending: the first tap gives descending, the second ascending, the third
     * descending again.
     */
    fun sortItemsByPayDate(searchString: String?) {
        if (mSortType != SORT_PAYDATE) {
            mSortType = SORT_PAYDATE
            isSortAscending = false
        } else {
            isSortAscending = !isSortAscending
        }
        EmpCompensationRepository.INSTANCE.searchBankEcrListSortByPayDate(searchString, isSortAscending)
    }

    /**
     * Company is the only column that starts ascending.
     */
    fun sortItemsByCompany(searchString: String?) {
        if (mSortType != SORT_COMPANY) {
            mSortType = SORT_COMPANY
            isSortAscending = true
        } else {
            isSortAscending = !isSortAscending
        }
        EmpCompensationRepository.INSTANCE.searchBankEcrListSortByCompany(searchString, isSortAscending)
    }

    fun sortItemsByStatus(searchString: String?) {
        if (mSortType != SORT_STATUS) {
            mSortType = SORT_STATUS
            isSortAscending = false
        } else {
            isSortAscending = !isSortAscending
        }
        EmpCompensationRepository.INSTANCE.searchBankEcrListSortByStatus(searchString, isSortAscending)
    }

    /**
     * Reapplies the current sort to a new search string without changing the column or direction.
     */
    fun searchList(searchString: String?) {
        when (mSortType) {
            SORT_COMPANY -> EmpCompensationRepository.INSTANCE.searchBankEcrListSortByCompany(searchString, isSortAscending)
            SORT_STATUS -> EmpCompensationRepository.INSTANCE.searchBankEcrListSortByStatus(searchString, isSortAscending)
            SORT_PAYDATE -> EmpCompensationRepository.INSTANCE.searchBankEcrListSortByPayDate(searchString, isSortAscending)
            else -> EmpCompensationRepository.INSTANCE.searchBankEcrListSortByDefault(searchString)
        }
    }


    companion object {

        const val SORT_DEFAULT = 0
        const val SORT_PAYDATE = 1
        const val SORT_COMPANY = 2
        const val SORT_STATUS = 3
    }

}
