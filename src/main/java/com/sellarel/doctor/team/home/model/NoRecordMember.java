/*
 * Gson-mapped row of the no-record list. Unlike the other rows, its noRecord and lastRecord JSON
 * keys are camel case, so changing those annotation values would stop these fields from being
 * filled.
 */
package com.sellarel.doctor.team.home.model;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.io.Serializable;

/**
 * 未录入记录实体
 */
public class NoRecordMember extends BaseObservable implements PatientConvertible, Serializable {
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("noRecord")
    private String noRecord;
    @SerializedName("lastRecord")
    private String lastRecord;
    @SerializedName("value")
    private String value;
    @SerializedName("syncid")
    private int syncId;


    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNoRecord() {
        return noRecord;
    }

    public String getLastRecord() {
        return lastRecord;
    }

    public String getValue() {
        return value;
    }

    /**
     * A fresh Patient is built on every call from syncId, nickname and avatar; noRecord,
     * lastRecord and value are not carried over.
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
