package com.telrazo.bookshelf.network.api;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

public interface HttpGetApi {

    /** url is absolute; it replaces the Retrofit base URL. */
    @GET
    Observable<Response<String>> get(@Url String url, @HeaderMap Map<String, String> headers);
}
