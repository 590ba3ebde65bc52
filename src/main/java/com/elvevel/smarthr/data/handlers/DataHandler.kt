/*
 * Lazily builds one shared ApiService client with 60-second read and connect timeouts and exposes
 * it through ApiLiveData. The setup matches APIDataHandler, with the same base URL, Gson
 * conversion and request-copying interceptor. It still builds its own OkHttp client, so the two
 * singletons keep separate connection pools and settings.
 */
package com.elvevel.smarthr.data.handlers

import com.elvevel.smarthr.data.ApiService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DataHandler private constructor() {
    val apiLiveData: ApiLiveData

    companion object {
        val INSTANCE: DataHandler by lazy { DataHandler() }
    }

    init {
        // These timeouts apply only to this client. Requests through APIDataHandler keep OkHttp's
        // default timeouts.
        val client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                val newBuilder = request.newBuilder()
                newBuilder.method(request.method(), request.body())
                chain.proceed(newBuilder.build())
            }
        val apiService = Retrofit.Builder()
            .baseUrl("http://api.example:777/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client.build())
            .build().create(ApiService::class.java)

        apiLiveData = ApiLiveData(apiService)
    }
}
