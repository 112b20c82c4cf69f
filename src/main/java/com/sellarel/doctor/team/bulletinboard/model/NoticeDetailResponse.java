/*
 * Gson wrapper for the detail endpoint's body; the notice is null if the key is missing.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeDetailResponse implements Serializable {

    @SerializedName("notice")
    private Notice notice;

    public Notice getNotice() {
        return notice;
    }
}
