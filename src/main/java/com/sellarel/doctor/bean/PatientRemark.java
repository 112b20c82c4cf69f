/*
 * Gson-mapped remark about a member, read-only after parsing, with its author held as a nested
 * Doctor.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

public class PatientRemark {

    @SerializedName("id")
    private int id;
    @SerializedName("doctor")
    private Doctor doctor;
    @SerializedName("createtime")
    private long createTime;
    @SerializedName("content")
    private String content;
    @SerializedName("attachment")
    private String attachment;


    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * Returns an empty string, not null, when the payload has no doctor; doctor.name itself may
     * still be null.
     */
    public String getDoctorName() {
        return doctor == null ? "" : doctor.name;
    }

}
