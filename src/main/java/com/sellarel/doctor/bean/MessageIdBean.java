/*
 * Holds the message id parsed from JSON. The getter returns null when the key was absent.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息id
 */
public class MessageIdBean implements Serializable {

    @SerializedName("messageid")
    Integer messageId;

    public Integer getMessageId() {
        return messageId;
    }
}
