package com.sellarel.doctor.team.patient.karte.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One karte (medical record) entry of a patient: its kind (1 surgery, 2 discharge summary, 3 other,
 * 4 outpatient note), the day it records, a description and the uploaded images (comma-joined).
 */
public class Karte implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public int type;

    @SerializedName("type_name")
    public String typeName;

    /**
     * Kept as the server's string and shown as sent.
     */
    @SerializedName("recordtime")
    public String recordTime;

    @SerializedName("desc")
    public String desc;

    /**
     * May be null or empty for an entry without images. KarteListAdapter then hides the image
     * grid.
     */
    @SerializedName("attachment")
    public String attachment;
}
