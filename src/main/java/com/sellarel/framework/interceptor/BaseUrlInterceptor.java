/*
 * OkHttp interceptor that sends each request to a host chosen at runtime. The setter reduces a URL
 * to its bare host, and intercept swaps that host in while keeping the path and query.
 */
package com.sellarel.framework.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于动态更新baseUrl
 *
 */

public class BaseUrlInterceptor implements Interceptor {

    private volatile String baseUrl;

    /**
     * Null or empty input is ignored, so the previous host stays in use.
     */
    public void setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            String lowercase = baseUrl.toLowerCase();
            if (lowercase.toLowerCase().contains("http://")) {
                lowercase = lowercase.substring("http://".length());
            }
            if (lowercase.toLowerCase().contains("https://")) {
                lowercase = lowercase.substring("https://".length());
            }
            if (lowercase.contains("/")) {
                lowercase = lowercase.substring(0, lowercase.indexOf('/'));
            }
            this.baseUrl = lowercase;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The volatile field is read once, so the null check and the rewrite use the same value
        // even if another thread calls setBaseUrl meanwhile.
        String baseUrlTemp = this.baseUrl;
        if (baseUrlTemp != null) {
            HttpUrl oldHttpUrl = request.url();
            // The scheme is forced to https whatever the original request used. Until a host has
            // been set, requests pass through unchanged.
            HttpUrl httpUrl = oldHttpUrl.newBuilder().host(baseUrlTemp).scheme("https").build();
            request = request.newBuilder().url(httpUrl).build();
        }
        return chain.proceed(request);
    }
}
