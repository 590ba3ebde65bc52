/*
 * Single shared implementation of CommendEmployeeDataSource. setUserDetails stores the credentials
 * that getAwardTypes sends, so it must be called first. getCommendRequest and getEmployeeList wrap
 * the field's current value in a new MutableLiveData on each call, so a later change to the field
 * does not reach earlier observers. getAwardTypes returns its LiveData at once and fills it when
 * the network call finishes.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context

import com.elvevel.smarthr.data.handlers.DataHandler
import com.elvevel.smarthr.module.request.Employee
import com.elvevel.smarthr.module.rewards.data.AwardType
import com.elvevel.smarthr.module.rewards.data.AwardTypes
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommendEmployeeRepository : CommendEmployeeDataSource {
    var mCommendRequest : CommendRecordBody? = null
    var mEmployeeNames : ArrayList<String>? = null
    var mEmployeeDetails : ArrayList<Employee>? = null
    private var mEmpId : String? = null
    private var mToken : String? = null
    private var mSecurityStamp : String? = null

    companion object {
        /**
         * Built on first access of INSTANCE; lazy's default mode synchronizes that first creation.
         */
        val INSTANCE : CommendEmployeeRepository by lazy {
            CommendEmployeeRepository()
        }
    }

    override fun getCommendRequest(): LiveData<CommendRecordBody> {
        val applyLeaveRequest = MutableLiveData<CommendRecordBody>()
        applyLeaveRequest.value = mCommendRequest
        return applyLeaveRequest
    }

    override fun setEmployeeList(context: Context?) {
    }

    override fun getEmployeeList(): LiveData<ArrayList<String>> {
        val empNames : MutableLiveData<ArrayList<String>> = MutableLiveData()
        empNames.value = mEmployeeNames
        return empNames
    }

    override fun getAwardTypes(meritType : String?): LiveData<ArrayList<AwardType>> {
        val awardTypes : MutableLiveData<ArrayList<AwardType>> = MutableLiveData()
        DataHandler.INSTANCE.apiLiveData.getAwardsListByType(meritType, mToken, mSecurityStamp)
                .enqueue(object : Callback<AwardTypes> {
                    // On failure observers receive an empty list rather than no value.
                    override fun onFailure(call: Call<AwardTypes>?, t: Throwable?) {
                        awardTypes.value = ArrayList()
                    }

                    // Retrofit calls back on the Android main thread by default, as setValue
                    // requires; a non-2xx response has a null body, so observers then receive null
                    // instead of an empty list.
                    override fun onResponse(call: Call<AwardTypes>?, response: Response<AwardTypes>?) {
                        awardTypes.value = response?.body()?.result
                    }
                })
        // This LiveData holds no value until one of the callbacks runs.
        return awardTypes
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

    fun setUserDetails (empId : String?, token : String?, securityStamp: String?) {
        mEmpId = empId
        mToken = token
        mSecurityStamp = securityStamp
    }

}
