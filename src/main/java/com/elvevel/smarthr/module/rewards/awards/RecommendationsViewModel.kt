/*
 * Passes the user's credentials to the shared repository and exposes its records LiveData.
 * initialize must run before getCommendRecords so the fetch has credentials and a holder to
 * publish to.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody

class RecommendationsViewModel : ViewModel(){

    var mCommendRecords : LiveData<ArrayList<CommendRecordBody>>? = null;

    fun initialize(empId: String?, token: String?, securityStamp: String?) {
        RecommendationsRepository.INSTANCE.setUserDetails(empId, token, securityStamp)
        mCommendRecords = RecommendationsRepository.INSTANCE.subscribeCommendRecordsLiveData()
    }

    fun getCommendRecords() {
        RecommendationsRepository.INSTANCE.getCommendRecordsThroughApi()
    }

}
