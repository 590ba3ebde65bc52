/*
 * Keeps one shared copy of the current employee's credentials and a LiveData of their commend
 * records, filled by an asynchronous API call. Callers set the credentials, subscribe to get the
 * LiveData, then start the fetch, whose callback publishes the filtered records or an empty list
 * on failure. The LiveData reference is shared state that subscribing swaps out, so only the
 * newest subscriber sees later results.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.elvevel.smarthr.data.handlers.DataHandler
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody
import com.elvevel.smarthr.module.rewards.data.CommendRecords
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendationsRepository : RecommendationsDataSource{

    companion object {
        val INSTANCE : RecommendationsRepository by lazy {
            RecommendationsRepository()
        }
    }

    private var mEmpId : String? = null
    private var mToken : String? = null
    private var mSecurityStamp : String? = null
    private var dataCommendRecords : MutableLiveData<ArrayList<CommendRecordBody>>? = null
    private var mCommendRecords : ArrayList<CommendRecordBody>? = null;

    fun setUserDetails(empId: String?, token: String?, securityStamp: String?) {
        mEmpId = empId
        mToken = token
        mSecurityStamp = securityStamp
    }

    override fun getEmployeeId(): String? {
        return mEmpId
    }

    override fun getUserToken(): String? {
        return mToken
    }

    override fun getUserSecurityStamp(): String? {
        return mSecurityStamp
    }

    override fun getCommendRecordsThroughApi() {


        // A holder is created only if nobody has subscribed yet, so a fetch before subscribing
        // still has somewhere to publish.
        if (dataCommendRecords == null) {
            dataCommendRecords = MutableLiveData()
        }

        // Credentials are read when the call starts, so setUserDetails must run first; the
        // callback writes to whichever LiveData is current when the response arrives.
        DataHandler.INSTANCE.apiLiveData.getCommendRecordsById(getEmployeeId(), getUserToken(), getUserSecurityStamp()).enqueue(object :
            Callback<CommendRecords> {
            override fun onFailure(call: Call<CommendRecords>?, t: Throwable?) {
                // On failure an empty list replaces any earlier value, so observers show no
                // records.
                dataCommendRecords?.value = ArrayList()
            }

            override fun onResponse(call: Call<CommendRecords>?, response: Response<CommendRecords>?) {
                var commendRecordsResponse = response?.body()
                var commendRecords = commendRecordsResponse?.result

                // Only recommendations are shown; a missing body yields an empty list
                dataCommendRecords?.value = commendRecords?.filterTo(ArrayList()) { it.meritType == "Recommendation" } ?: ArrayList()
            }
        })
    }

    override fun subscribeCommendRecordsLiveData(): LiveData<ArrayList<CommendRecordBody>> {

        val newData = MutableLiveData<ArrayList<CommendRecordBody>>()

        // Each subscription replaces the shared holder, so earlier observers keep the old object
        // and get no more updates.
        dataCommendRecords = newData

        return dataCommendRecords as MutableLiveData<ArrayList<CommendRecordBody>>
    }



}
