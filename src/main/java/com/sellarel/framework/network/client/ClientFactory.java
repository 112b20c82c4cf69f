package com.sellarel.framework.network.client;

import com.sellarel.framework.network.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP clients and the Retrofit instances of the app, all aimed at the configured API base URL.
 */
public final class ClientFactory {

    private static final ClientFactory INSTANCE = new ClientFactory();

    private OkHttpClient baseClient;

    private ClientFactory() {
    }

    public static ClientFactory getInstance() {
        return INSTANCE;
    }

    /**
     * One shared client (one connection pool); callers derive their own settings with newBuilder().
     */
    public synchronized OkHttpClient buildHttpClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        return baseClient;
    }

    /** Retrofit whose services return RxJava 1 observables. */
    public Retrofit createRetrofit(OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** Retrofit whose services return RxJava 2 observables. */
    public Retrofit createRxRetrofit(OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static String baseUrl() {
        String url = AppConfig.getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }
}
