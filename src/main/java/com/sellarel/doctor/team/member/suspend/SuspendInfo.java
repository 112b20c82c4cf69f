/*
 * Holds a service's suspension state, read by Gson from the suspend, suspend_desc and suspend_time
 * keys; it is Serializable.
 */
package com.sellarel.doctor.team.member.suspend;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuspendInfo implements Serializable {
    @SerializedName("suspend")
    private String suspend;
    @SerializedName("suspend_desc")
    private String suspendDesc;
    @SerializedName("suspend_time")
    private long suspendTime;


    public String getSuspend() {
        return suspend;
    }

    public boolean isSuspended() {
        // Only the exact string Y counts as suspended; null or any other value gives false.
        return TextUtils.equals("Y", suspend);
    }

    public String getSuspendDesc() {
        return suspendDesc;
    }

    public long getSuspendTime() {
        return suspendTime;
    }
}
