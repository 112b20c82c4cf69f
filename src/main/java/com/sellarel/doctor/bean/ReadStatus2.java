/*
 * Gson-mapped read flag. isRead is true only when isread is exactly "Y", so a missing value counts
 * as unread.
 */
package com.sellarel.doctor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadStatus2 implements Serializable {

    @SerializedName("isread")
    private String read;

    public boolean isRead() {
        return TextUtils.equals("Y", read);
    }
}
