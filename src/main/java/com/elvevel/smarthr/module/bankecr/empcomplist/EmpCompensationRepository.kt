/*
 * Keeps one shared, in-memory list of bank ECR entries fetched through Retrofit and publishes a
 * working view of it through LiveData. Callers set credentials with setUserDetails and call
 * subscribeBankEcrList before getBankEcrListFromApi, because the callback writes into the LiveData
 * that subscribe creates; without a subscription only the master copy is filled. Every search
 * filters the master copy, while the plain sort methods reorder the current LiveData value and
 * return the result without publishing it. The search-and-sort methods combine both steps and
 * publish through updateBankEcrList.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.util.Log
import com.elvevel.smarthr.data.handlers.DataHandler
import com.elvevel.smarthr.module.bankecr.data.BankEcrList
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.util.Util
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmpCompensationRepository: EmpCompensationDataSource {
    companion object {
        /**
         * Lazily created singleton, so every caller shares the token, flag and both lists below.
         */
        val INSTANCE: EmpCompensationRepository by lazy { EmpCompensationRepository() }
    }

    private var mToken: String? = null
    private var mSecurityStamp: String? = null
    /**
     * When true, searches also match against the control number.
     */
    private var enableSearchControlNo = false
    /**
     * Observable working view, possibly filtered or reordered; stays null until
     * subscribeBankEcrList runs.
     */
    private var mDataBankEcrList: MutableLiveData<ArrayList<BankEcrListBody>>? = null
    /**
     * Master copy: null before any reply, newest pay date first after a response, empty after a
     * failure.
     */
    private var mBankEcr: ArrayList<BankEcrListBody>? = null

    fun setUserDetails(token: String?, securityStamp: String?, enableSearchControlNo: Boolean) {
        mToken = token
        mSecurityStamp = securityStamp
        this.enableSearchControlNo = enableSearchControlNo
    }

    override fun subscribeBankEcrList(): LiveData<ArrayList<BankEcrListBody>> {
        // Each call replaces the LiveData, so observers of an earlier instance stop getting
        // updates; the new one starts with the master copy, which may be null.
        mDataBankEcrList = MutableLiveData<ArrayList<BankEcrListBody>>()
        mDataBankEcrList?.value = mBankEcr
        return mDataBankEcrList!!
    }

    override fun getBankEcrListFromApi() {
        val apiInterface = DataHandler.INSTANCE.apiLiveData
        apiInterface.getBankEcrList(mToken, mSecurityStamp).enqueue(object : Callback<BankEcrList> {
            override fun onFailure(call: Call<BankEcrList>, t: Throwable?) {
                // Both copies become empty on failure, so observers and searches see no entries.
                mBankEcr = ArrayList<BankEcrListBody>()
                mDataBankEcrList?.value = ArrayList<BankEcrListBody>()
                t?.printStackTrace()
                Log.e("TEST", "Bank ECR list failed")
            }

            override fun onResponse(call: Call<BankEcrList>, response: Response<BankEcrList>?) {
                val resultRaw: ArrayList<BankEcrListBody> =
                    response?.body()?.result ?: ArrayList<BankEcrListBody>()
                // Newest pay date first; entries with a null pay date sort last, since Kotlin's
                // compareValues treats null as smallest.
                val result = resultRaw.sortedByDescending {
                    it.paydate
                }
                mBankEcr = ArrayList<BankEcrListBody>()
                result.forEach {
                    mBankEcr?.add(it)
                }
                // The published list is a separate instance from the master copy, so the view and
                // the master do not share one list.
                val temp = ArrayList<BankEcrListBody>()
                result.forEach {
                    temp.add(it)
                }
                mDataBankEcrList?.value = temp
            }
        })
    }

    override fun getBankEcrList(): ArrayList<BankEcrListBody>? {
        return mBankEcr
    }

    override fun sortBankEcrListByPayDate(ascending: Boolean): ArrayList<BankEcrListBody> {
        // Sorts whatever the view currently holds, including an active filter; a null view gives
        // an empty list.
        var temp: List<BankEcrListBody>? = mDataBankEcrList?.value
        when(ascending) {
            true -> temp = temp?.sortedBy { it.paydate }
            false -> temp = temp?.sortedByDescending { it.paydate }
        }
        return ArrayList(temp.orEmpty())
    }

    override fun sortBankEcrListByCompany(ascending: Boolean): ArrayList<BankEcrListBody> {
        var temp: List<BankEcrListBody>? = mDataBankEcrList?.value
        when(ascending) {
            true -> temp = temp?.sortedBy { it.companyname }
            false -> temp = temp?.sortedByDescending { it.companyname }
        }
        return ArrayList(temp.orEmpty())
    }

    override fun sortBankEcrListByStatus(ascending: Boolean): ArrayList<BankEcrListBody> {
        var temp: List<BankEcrListBody>? = mDataBankEcrList?.value
        when(ascending) {
            // Uses the natural order of statusid, unlike the search variant, which uses
            // StatusComparator.
            true -> temp = temp?.sortedBy { it.statusid }
            false -> temp = temp?.sortedByDescending { it.statusid }
        }
        return ArrayList(temp.orEmpty())
    }

    override fun sortBankEcrListByDefault() {
        // Publishes the master list instance itself, which drops any filter and restores
        // newest-first order.
        mDataBankEcrList?.value = mBankEcr
    }

    override fun searchBankEcrList(searchString: String?): ArrayList<BankEcrListBody> {
        val searchResults = ArrayList<BankEcrListBody>()
        // A non-empty query filters, an empty string returns every entry, and null returns an
        // empty list.
        if (searchString != null && searchString.isNotEmpty()) {
            if (mBankEcr != null) {
                for (item in mBankEcr!!) {
                    // Case-insensitive substring match; the continue after a hit adds each item at
                    // most once, and a null companyname throws.
                    if (item.companyname!!.contains(searchString, true)) {
                        searchResults.add(item)
                        continue
                    }
                    if (item.paydate != null) {
                        // Dates are matched in the text form produced by Util.convertTimeFormat3,
                        // not in their raw stored form.
                        if (Util.convertTimeFormat3(item.paydate!!).contains(searchString, true)) {
                            searchResults.add(item)
                            continue
                        }
                    }
                    if (item.payperiodstart != null) {
                        if (Util.convertTimeFormat3(item.payperiodstart!!).contains(
                                searchString,
                                true
                            )
                        ) {
                            searchResults.add(item)
                            continue
                        }
                    }
                    if (item.payperiodend != null) {
                        if (Util.convertTimeFormat3(item.payperiodend!!).contains(
                                searchString,
                                true
                            )
                        ) {
                            searchResults.add(item)
                            continue
                        }
                    }
                    // The control number is checked only when the flag is set, and it must then be
                    // non-null.
                    if (enableSearchControlNo) {
                        if (item.controlnumber!!
                                .contains(searchString, true)
                        ) {
                            searchResults.add(item)
                            continue
                        }
                    }
                }
            }
        }
        else {
            // The empty-query result is a copy of the master list in its current order.
            if (searchString != null && searchString.isEmpty()) {
                if (mBankEcr != null) {
                    for (item in mBankEcr!!) {
                        searchResults.add(item)
                    }
                }
            }
        }
        return searchResults
    }

    override fun searchBankEcrListSortByPayDate(
        searchString: String?, ascending: Boolean
    ) {
        // For example, "acme" with ascending false keeps matching entries, orders them newest
        // first and publishes them.
        val results = searchBankEcrList(searchString)
        val sortedResults = when(ascending) {
            true -> results.sortedBy { e -> e.paydate }
            false -> results.sortedByDescending { e -> e.paydate }
        }
        updateBankEcrList(ArrayList(sortedResults))
    }

    override fun searchBankEcrListSortByDefault(searchString: String?) {
        val results = searchBankEcrList(searchString)
        // Results keep the master order, newest pay date first after a successful fetch.
        updateBankEcrList(results)
    }

    override fun searchBankEcrListSortByCompany(
        searchString: String?,
        ascending: Boolean
    ) {
        val results = searchBankEcrList(searchString)
        val sortedResults = when(ascending) {
            true -> results.sortedBy { e -> e.companyname }
            false -> results.sortedByDescending { e -> e.companyname }
        }
        updateBankEcrList(ArrayList(sortedResults))
    }

    override fun searchBankEcrListSortByStatus(
        searchString: String?,
        ascending: Boolean
    ) {
        val results = searchBankEcrList(searchString)
        // The status order comes from StatusComparator rather than from statusid's natural order.
        val comparator = StatusComparator(ascending)
        val sortedResults = results.sortedWith(comparator)
        updateBankEcrList(ArrayList(sortedResults))
    }


    override fun updateBankEcrList(bankEcrList: ArrayList<BankEcrListBody>) {
        // Does nothing before subscribeBankEcrList; LiveData.setValue must be called on the main
        // thread.
        mDataBankEcrList?.value = bankEcrList
    }
}
