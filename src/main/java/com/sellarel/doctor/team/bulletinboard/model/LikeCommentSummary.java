/*
 * Gson model of the active part of a notice list response, holding two strings named for likes and
 * comments. Both stay null when their keys are missing.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LikeCommentSummary implements Serializable {

    @SerializedName("like_content")
    private String likeContent;

    @SerializedName("comment_content")
    private String commentContent;

    public String getLikeContent() {
        return likeContent;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
