/*
 * Gson-mapped row of the join-time list, holding a member's avatar, nickname, join time and sync
 * id; toPatient turns it into a Patient for screens that take one.
 */
package com.sellarel.doctor.team.home.model;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.io.Serializable;

/**
 * 加入时间实体
 */
public class JoinMember extends BaseObservable implements PatientConvertible, Serializable {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("jointime")
    private String joinTime;
    /**
     * Read from syncid; it has no getter and is only used as the Patient id in toPatient.
     */
    @SerializedName("syncid")
    private int syncId;


    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getJoinTime() {
        return joinTime;
    }

    @Override
    public Patient toPatient() {
        Patient patient = new Patient();
        patient.setId(syncId);
        patient.setNickName(nickname);
        patient.setAvatar(avatar);
        return patient;
    }
}
