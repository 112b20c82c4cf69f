/*
 * Holds the isread flag as the raw string parsed from JSON, and the getter returns it unchanged.
 * toString prints it inside a labelled wrapper.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadStatus  implements Serializable {

    @SerializedName("isread")
    String isRead;

    public String getIsRead() {
        return isRead;
    }

    @Override
    public String toString() {
        return "IsReadValidation{" +
                "isRead='" + isRead + '\'' +
                '}';
    }

}
