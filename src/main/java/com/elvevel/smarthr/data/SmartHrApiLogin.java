/*
 * Creates one ApiService eagerly at class load, using Gson and a default OkHttp client. Unlike
 * ServiceGenerator, it sets no 60-second timeouts and no interceptor. Every call to
 * getInstance().getClient() returns that same object.
 */
package com.elvevel.smarthr.data;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmartHrApiLogin {
    private static SmartHrApiLogin ourInstance = new SmartHrApiLogin();
    private final ApiService client;

    public static SmartHrApiLogin getInstance() {
        return ourInstance;
    }

    private SmartHrApiLogin() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okClient = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example:777/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();

        client = retrofit.create(ApiService.class);
    }


    public ApiService getClient() {
        return client;
    }

}
