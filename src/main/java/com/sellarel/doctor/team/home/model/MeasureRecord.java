/*
 * Gson-mapped row of the measurement list with a member's nickname, avatar, time and the bs and bp
 * strings as sent by the server, convertible to a Patient through PatientConvertible.
 */
package com.sellarel.doctor.team.home.model;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.io.Serializable;

public class MeasureRecord extends BaseObservable implements PatientConvertible, Serializable {
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    /**
     * No getter exists for it; it only becomes the Patient id.
     */
    @SerializedName("syncid")
    private int syncId;
    @SerializedName("time")
    private String time;
    @SerializedName("bs")
    private String bs;
    @SerializedName("bp")
    private String bp;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }

    public String getBs() {
        return bs;
    }

    public String getBp() {
        return bp;
    }

    /**
     * Only syncId, nickname and avatar reach the Patient; time, bs and bp are dropped.
     */
    @Override
    public Patient toPatient() {
        Patient patient = new Patient();
        patient.setId(syncId);
        patient.setNickName(nickname);
        patient.setAvatar(avatar);
        return patient;
    }
}
