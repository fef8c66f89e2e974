/*
 * Builds the app's Retrofit client once, on first demand, and hands out the Router proxy it
 * generates. Callers go through getInstance().getRouter(), so every call shares one OkHttpClient
 * and the base URL read when Constants was loaded.
 */
package com.elbedor.api.service;

import com.elbedor.api.Router;
import com.elbedor.app.Constants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app: the Router on the gym server, JSON by Gson, calls as RxJava
 * Observables.
 */
public class WebService {

    private static WebService instance;

    private final Router router;

    private WebService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.APP_BASE_URL)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        router = retrofit.create(Router.class);
    }

    /**
     * synchronized so that two threads arriving at first use cannot each build a client; after
     * that it only returns the cached instance.
     */
    public static synchronized WebService getInstance() {
        if (instance == null) {
            instance = new WebService();
        }
        return instance;
    }

    public Router getRouter() {
        return router;
    }
}
