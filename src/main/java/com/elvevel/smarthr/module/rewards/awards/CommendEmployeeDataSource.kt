/*
 * Contract for commend-employee data: the pending commend record, employee names, award types by
 * merit type, and the user's id, token and security stamp.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.arch.lifecycle.LiveData
import android.content.Context

import com.elvevel.smarthr.module.rewards.data.AwardType
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody

interface CommendEmployeeDataSource {
    fun setEmployeeList(context: Context?)
    fun getCommendRequest(): LiveData<CommendRecordBody>
    fun getEmployeeList(): LiveData<ArrayList<String>>
    fun getAwardTypes(meritType : String?): LiveData<ArrayList<AwardType>>
    fun getEmployeeId(): String?
    fun getUserToken(): String?
    fun getUserSecurityStamp(): String?

}
