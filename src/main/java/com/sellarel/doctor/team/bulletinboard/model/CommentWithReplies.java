/*
 * Gson model of a top-level comment: the shared comment fields plus the replies parsed from
 * at_comments. That list is null when the key is absent.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentWithReplies extends CommentBase implements Serializable {

    @SerializedName("at_comments")
    private List<AtComment> atComments;

    public List<AtComment> getAtComments() {
        return atComments;
    }
}
