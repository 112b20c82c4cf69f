/*
 * Holds one message menu entry read by Gson. Count is the only field with a setter, and the last
 * two accessors turn raw JSON values into plain answers.
 */
package com.sellarel.doctor.team.msg.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageMenu implements Serializable {
    @SerializedName("label")
    private String label;
    @SerializedName("count")
    private Integer count;
    @SerializedName("image")
    private String image;
    @SerializedName("msgtype")
    private Integer msgType;
    @SerializedName("custom_serviceid")
    private Integer customServiceId;

    @SerializedName("is_deleted")
    private String isDeleted;


    public String getLabel() {
        return this.label;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getImage() {
        return this.image;
    }

    public Integer getMsgType() {
        return this.msgType;
    }

    public int getCustomServiceId() {
        // A missing custom_serviceid yields 0 instead of a null unboxing error.
        return customServiceId == null ? 0 : customServiceId;
    }

    public boolean isDeleted() {
        // Only the exact string "Y" counts as deleted; null, empty, "y" or "N" all give false.
        return !TextUtils.isEmpty(isDeleted) && TextUtils.equals(isDeleted, "Y");
    }
}
