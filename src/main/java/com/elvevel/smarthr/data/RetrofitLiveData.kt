/*
 * Wraps one Retrofit call as LiveData: the request starts when the first observer becomes active,
 * and the response body becomes the observed value.
 */
package com.elvevel.smarthr.data

import android.arch.lifecycle.LiveData
import android.util.Log

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RetrofitLiveData<T>(private val call: Call<T>) : LiveData<T>(), Callback<T> {

    override fun onActive() {
        // Only enqueue a call that hasn't run or been cancelled yet
        if (!call.isCanceled && !call.isExecuted) {
            call.enqueue(this)
            Log.d("TEST", "Live Data success enqueue")
        }else{
            Log.d("TEST", "Live Data success not enqueue")
        }
        Log.d("TEST", "Live Data success")
    }

    /**
     * Failure only logs, and the value stays unchanged, so observers are not notified.
     */
    override fun onFailure(call: Call<T>?, t: Throwable?) {
        Log.e("failure", t?.message)
        Log.d("TEST", "Live Data Failed")
    }

    override fun onResponse(call: Call<T>?, response: Response<T>?) {
        // A non-success response has a null body, so observers then receive null.
        value = response?.body()
        Log.d("TEST", "Live Data response: ${value}" )
    }

    fun cancel() {
        if(!call.isCanceled)
            call.cancel()
    }

}
