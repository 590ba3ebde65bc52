package com.elvevel.smarthr.module.bankecr.empcomplist

import android.arch.lifecycle.LiveData

import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody

import java.util.ArrayList

/**
 * The sortBankEcrListBy methods that take a direction return the ordered list. The
 * searchBankEcrListSortBy methods return nothing and update the list instead.
 */
interface EmpCompensationDataSource {

    /**
     * subscribe to ArrayList of emp compensation list.
     * @return LiveData of the emp compensation list
     */
    fun subscribeBankEcrList(): LiveData<ArrayList<BankEcrListBody>>


    /**
     * get value of livedata of emp compensation list
     * @return value of the livedata emp compensation list
     */
    fun getBankEcrList(): ArrayList<BankEcrListBody>?


    /**
     * updated member variable's ArrayList emp compensation list
     * @param updatedList list to be assigned to member's emp compensation list
     */
    fun updateBankEcrList(updatedList: ArrayList<BankEcrListBody>)


    /**
     * get emp compensation list
     */
    fun getBankEcrListFromApi()

    /**
     * get list of emp compensation that matched the string
     * @param searchString string used to search emp compensation list
     * @return emp compensation list that matched the string
     */
    fun searchBankEcrList(searchString: String?): ArrayList<BankEcrListBody>


    /**
     * get emp compensation list ordered by date ascending or descending order
     * @param ascending flag determine if ordered by asc or desc.
     */
    fun sortBankEcrListByPayDate(ascending: Boolean): ArrayList<BankEcrListBody>


    /**
     * get emp compensation list ordered by status ascending
     * @param ascending flag determine if ordered by asc or desc.
     */
    fun sortBankEcrListByStatus(ascending: Boolean): ArrayList<BankEcrListBody>

    /**
     * get emp compensation list ordered by company ascending
     * @param ascending flag determine if ordered by asc or desc.
     */
    fun sortBankEcrListByCompany(ascending: Boolean): ArrayList<BankEcrListBody>

    /**
     * get emp compensation list ordered as default order
     */
    fun sortBankEcrListByDefault()


    /**
     * update emp compensation list sorted by default order
     * @param searchString used to reduce size of the list
     * app will be default search string is empty
     */
    fun searchBankEcrListSortByDefault(searchString: String?)


    /**
     * update emp compensation list sorted by status
     * @param searchString used to reduce size of the list
     * app will be default search string is empty
     * @param ascending order of list
     */
    fun searchBankEcrListSortByStatus(searchString: String?, ascending: Boolean)


    /**
     * update emp compensation list sorted by paydate
     * @param searchString used to reduce size of the list
     * app will be default search string is empty
     * @param ascending order of list
     */
    fun searchBankEcrListSortByPayDate(searchString: String?, ascending: Boolean)


    /**
     * update emp compensation list sorted by company
     * @param searchString used to reduce size of the list
     * app will be default search string is empty
     * @param ascending order of list
     */
    fun searchBankEcrListSortByCompany(searchString: String?, ascending: Boolean)

}
