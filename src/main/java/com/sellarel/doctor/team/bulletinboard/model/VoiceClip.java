/*
 * Voice clip of a notice, as a url and a length. It can be built by Gson or by the constructor
 * when preparing one in code.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceClip implements Serializable {

    @SerializedName("url")
    private String url;

    /**
     * A primitive long, so a clip without length parses as 0 rather than null.
     */
    @SerializedName("length")
    private long length;

    public VoiceClip(String url, long length) {
        this.url = url;
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }
}
