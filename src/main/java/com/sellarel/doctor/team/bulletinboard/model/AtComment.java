/*
 * Gson model of a reply nested under a comment; on top of the shared comment fields it adds the
 * name of the user being replied to.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AtComment extends CommentBase implements Serializable {

    @SerializedName("at_username")
    private String atUsername;

    public String getAtUsername() {
        return atUsername;
    }
}
