package com.sellarel.framework.api;

import com.google.gson.JsonObject;

import f.b.o;

import g.d_2;

/**
 * 版本信息api
 *
 */
public interface VersionApi {
    @o(a = "/api/version")
    d_2<JsonObject> fetchVersion();
}
