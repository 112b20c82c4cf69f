/*
 * Holds one recipe's detail, which Gson fills from the JSON keys named in each SerializedName,
 * with getters and setters to read and change it. Numbers are boxed Float and Integer, so a key
 * missing from the response leaves the field null rather than zero, and callers must check before
 * unboxing. Being Serializable lets an instance travel in an Intent or Bundle.
 */
package com.sellarel.doctor.team.hemodialysis.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipeDetail implements Serializable{

    /**
     * The JSON key is spelled "frequence" while the Java field is frequency; the field can be
     * renamed, but the annotation value must stay as it is to match the response.
     */
    @SerializedName("frequence")
    private String frequency;

    @SerializedName("duration")
    private Float duration;

    @SerializedName("instrumentid")
    private String instrumentId;

    @SerializedName("weight")
    private Float weight;

    @SerializedName("am_type")
    private String amType;

    @SerializedName("am_name")
    private String amName;

    @SerializedName("am_value")
    private Float amValue;

    @SerializedName("channel_position")
    private String channelPosition;

    @SerializedName("channel_type")
    private String channelType;

    /**
     * The only Integer field, so a fractional JSON number under this key makes Gson fail the whole
     * parse instead of rounding.
     */
    @SerializedName("channel_value")
    private Integer channelValue;

    /**
     * Kept as a String rather than a boolean, so whatever flag value the server sends is stored
     * verbatim and must be compared as text.
     */
    @SerializedName("hdf_open")
    private String hdfOpen;

    /**
     * The hdf_ group repeats the frequence, instrumentid and duration keys under a prefix, and its
     * getter and setter keep the JSON spelling Frequence.
     */
    @SerializedName("hdf_frequence")
    private String hdfFrequence;

    @SerializedName("hdf_instrumentid")
    private String hdfInstrumentId;

    @SerializedName("hdf_duration")
    private Float hdfDuration;

    @SerializedName("remark")
    private String remark;

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getAmType() {
        return amType;
    }

    public void setAmType(String amType) {
        this.amType = amType;
    }

    public String getAmName() {
        return amName;
    }

    public void setAmName(String amName) {
        this.amName = amName;
    }

    public Float getAmValue() {
        return amValue;
    }

    public void setAmValue(Float amValue) {
        this.amValue = amValue;
    }

    public String getChannelPosition() {
        return channelPosition;
    }

    public void setChannelPosition(String channelPosition) {
        this.channelPosition = channelPosition;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Integer getChannelValue() {
        return channelValue;
    }

    public void setChannelValue(Integer channelValue) {
        this.channelValue = channelValue;
    }

    public String getHdfOpen() {
        return hdfOpen;
    }

    public void setHdfOpen(String hdfOpen) {
        this.hdfOpen = hdfOpen;
    }

    public String getHdfFrequence() {
        return hdfFrequence;
    }

    public void setHdfFrequence(String hdfFrequence) {
        this.hdfFrequence = hdfFrequence;
    }

    public String getHdfInstrumentId() {
        return hdfInstrumentId;
    }

    public void setHdfInstrumentId(String hdfInstrumentId) {
        this.hdfInstrumentId = hdfInstrumentId;
    }

    public Float getHdfDuration() {
        return hdfDuration;
    }

    public void setHdfDuration(Float hdfDuration) {
        this.hdfDuration = hdfDuration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
