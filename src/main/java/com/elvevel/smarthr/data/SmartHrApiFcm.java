/*
 * Creates one ApiService eagerly, when the class loads, from a Retrofit instance with a Gson
 * converter and an OkHttp client left at its default settings. Every call to
 * getInstance().getClient() returns that same object.
 */
package com.elvevel.smarthr.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmartHrApiFcm {
    private static SmartHrApiFcm ourInstance = new SmartHrApiFcm();

    private final ApiService client;

    public static SmartHrApiFcm getInstance() {
        return ourInstance;
    }

    private SmartHrApiFcm() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okClient = builder.build();



        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example:2200/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        client = retrofit.create(ApiService.class);
    }


    public ApiService getClient() {
        return client;
    }

}
