/*
 * Gson wrapper for the list endpoint's body: the page of notices plus the active summary, each
 * null when absent.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoticeListResponse implements Serializable {

    @SerializedName("notices")
    private List<Notice> notices;

    @SerializedName("active")
    private LikeCommentSummary active;

    public List<Notice> getNotices() {
        return notices;
    }

    public LikeCommentSummary getActive() {
        return active;
    }
}
