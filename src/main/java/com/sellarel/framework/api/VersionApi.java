/*
 * Retrofit endpoint whose call POSTs to the version path and emits the JSON reply as one
 * observable value.
 */
package com.sellarel.framework.api;

import com.google.gson.JsonObject;

import retrofit2.http.POST;

import rx.Observable;

/**
 * 版本信息api
 *
 */
public interface VersionApi {
    @POST("/api/version")
    Observable<JsonObject> fetchVersion();
}
