/*
 * Builds Retrofit clients that all share one OkHttp client, so every service gets the same
 * connection pool and the same 15-second connect and read timeouts. Each getRetrofit call makes a
 * fresh Retrofit for the base URL it is given.
 */
package com.telrazo.bookshelf.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients over one OkHttp client: bodies as String, calls as RxJava 2 Observables.
 */
public class BaseModelImpl {
    private static final BaseModelImpl INSTANCE = new BaseModelImpl();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static BaseModelImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Retrofit.Builder.baseUrl throws IllegalArgumentException for a URL it cannot parse, and a
     * base URL with a path needs a trailing slash for relative endpoints to resolve under it.
     */
    public Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
