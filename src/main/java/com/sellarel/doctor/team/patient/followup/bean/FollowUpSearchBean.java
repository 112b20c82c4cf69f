/*
 * A search hit from the followSearch endpoint, carrying a plan's followid and title.
 * FollowUpTipViewHolder binds it and hands it back on click.
 */
package com.sellarel.doctor.team.patient.followup.bean;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUpSearchBean extends BaseObservable implements Serializable {

    @SerializedName("followid")
    private Integer followId;
    @SerializedName("title")
    private String title;

    public Integer getFollowId() {
        return followId;
    }

    public String getTitle() {
        return title;
    }
}
