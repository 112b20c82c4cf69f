/*
 * Gson-mapped row of the off-date list, reading nickname, avatar, off_date and syncid, and
 * convertible to a Patient that keeps only the id, nickname and avatar.
 */
package com.sellarel.doctor.team.home.model;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.io.Serializable;

public class OffDateMember extends BaseObservable implements PatientConvertible, Serializable {
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    /**
     * Kept as the raw string the server sends; nothing here parses it as a date.
     */
    @SerializedName("off_date")
    private String offDate;
    @SerializedName("syncid")
    private int syncId;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOffDate() {
        return offDate;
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
