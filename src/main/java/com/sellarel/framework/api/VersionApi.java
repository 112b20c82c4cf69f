package com.sellarel.framework.api;

import com.google.gson.JsonObject;

import retrofit2.http.POST;

import g.d_2;

/**
 * 版本信息api
 *
 */
public interface VersionApi {
    @POST("/api/version")
    d_2<JsonObject> fetchVersion();
}
