/*
 * Builds one shared Retrofit instance when the class loads and hands out API interfaces from it
 * through createService. The Retrofit instance uses an OkHttp client with 60-second read and
 * connect timeouts and a pass-through interceptor. All fields are static and initialise in textual
 * order, so the base URL, client builder and Retrofit builder must stay declared above the
 * Retrofit field that reads them.
 */
package com.elvevel.smarthr.data;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static String API_BASE_URL = "http://api.example:777/";

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The rebuilt request keeps the original's method, body, URL and headers, so the
                // call goes on unchanged.
                Request original = chain.request();

                // Rebuilds the request with its original method and body
                Request.Builder requestBuilder = original.newBuilder()
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());


    private static Retrofit retrofit = builder.client(httpClient.build()).build();

    /**
     * Retrofit generates the implementation at run time, so serviceClass must be an interface.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
