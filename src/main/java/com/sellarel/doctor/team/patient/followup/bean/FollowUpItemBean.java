/*
 * Holds one follow-up questionnaire item read from JSON, plus two local fields, order and done,
 * that the app sets itself. Setters for the editable values notify data-binding observers so bound
 * views refresh.
 */
package com.sellarel.doctor.team.patient.followup.bean;

import android.databinding.BaseObservable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUpItemBean extends BaseObservable implements Serializable {

    private Integer order;
    @Expose
    @SerializedName("id")
    private Integer itemId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("asktitle")
    private String askTitle;

    @Expose
    @SerializedName("asktype")
    private String askType;

    @Expose
    @SerializedName("times")
    private Integer times;

    @Expose
    @SerializedName("freq")
    private String freq;

    @Expose
    @SerializedName("date")
    private String date;

    private Integer done;

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
        // Each setter passes its own fixed property id to notifyPropertyChanged. Reusing another
        // property's id would refresh the wrong bound views.
        notifyPropertyChanged(51);
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getAskTitle() {
        return askTitle;
    }

    public String getAskType() {
        return askType;
    }

    public Integer getTimes() {
        return times;
    }

    /**
     * FollowUpSummaryViewHolder later reads times with intValue, so leaving it null breaks that
     * display.
     */
    public void setTimes(Integer times) {
        this.times = times;
        notifyPropertyChanged(64);
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
        notifyPropertyChanged(31);
    }

    public String getDate() {
        return date;
    }

    public Integer getDone() {
        return done;
    }

    public void setDone(Integer done) {
        this.done = done;
        notifyPropertyChanged(38);
    }
}
