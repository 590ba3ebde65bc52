/*
 * Builds one lazily created Retrofit client for the API and exposes it only through a rewards
 * handler. The init block creates an OkHttp client with a single interceptor, builds the
 * ApiService proxy with Gson conversion, and passes it to RewardsModuleDataHandler, so every user
 * of INSTANCE shares that one client.
 */
package com.elvevel.smarthr.data

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIDataHandler private constructor() {
    val rewardsDataHandler: RewardsModuleDataHandler

    companion object Singleton {
        /**
         * Created on first access to INSTANCE, which runs the init block below once.
         */
        val INSTANCE: APIDataHandler by lazy {
            APIDataHandler()
        }
    }

    init {
        val client = OkHttpClient.Builder()
        // Rebuilds each outgoing request with its own method and body, then proceeds with the
        // copy.
        client.addInterceptor(Interceptor {
            val request = it.request()
            val newBuilder = request.newBuilder()
            newBuilder.method(request.method(), request.body())
            it.proceed(newBuilder.build())
        })
        val apiService = Retrofit.Builder()
            .baseUrl("http://api.example:777/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client.build())
            .build().create(ApiService::class.java)

        rewardsDataHandler = RewardsModuleDataHandler(apiService)
    }

}
