/*
 * Declares the employee id, token and security stamp getters, a fetch method with no result, and a
 * LiveData of commend record lists.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.arch.lifecycle.LiveData

import com.elvevel.smarthr.module.rewards.data.CommendRecordBody

interface RecommendationsDataSource {

    fun getEmployeeId(): String?
    fun getUserToken(): String?
    fun getUserSecurityStamp(): String?

    fun getCommendRecordsThroughApi()
    fun subscribeCommendRecordsLiveData() : LiveData<ArrayList<CommendRecordBody>>

}
