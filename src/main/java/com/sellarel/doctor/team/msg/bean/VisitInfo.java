/*
 * Holds visit details in public fields filled by Gson; without an equals override, instances
 * compare by identity.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitInfo implements Serializable {

    @SerializedName("address")
    public String address;

    @SerializedName("time")
    public String time;

    /**
     * Stays 0 when absent.
     */
    @SerializedName("duration")
    public int duration;

    @SerializedName("order")
    public int order;

    @SerializedName("remark")
    public String remark;
}
