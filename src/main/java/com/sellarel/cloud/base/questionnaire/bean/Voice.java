/*
 * Serializable Gson bean that pairs a voice clip URL with its length; the constructor takes the
 * length as duration, and JSON stores it under length.
 */
package com.sellarel.cloud.base.questionnaire.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Voice implements Serializable {


    @SerializedName("length")
    private long length;

    @SerializedName("url")
    private String url;

    public Voice(String url, long duration) {
        this.url = url;
        this.length = duration;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }
}
