/*
 * Gson model of the fields every comment and reply share: id, text and author name, read through
 * getters only. Getters return null for any key missing from the JSON.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentBase implements Serializable {

    @SerializedName("commentid")
    private Integer commentId;

    @SerializedName("content")
    private String content;

    @SerializedName("username")
    private String username;

    public Integer getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }
}
