/*
 * Gson maps the response keys imgurl and verifyid onto these two fields.
 */
package com.sellarel.cloud.login.controller;

import com.google.gson.annotations.SerializedName;

public class VerifyImage {

    @SerializedName("imgurl")
    public String imageUrl;

    @SerializedName("verifyid")
    public String verifyId;
}
