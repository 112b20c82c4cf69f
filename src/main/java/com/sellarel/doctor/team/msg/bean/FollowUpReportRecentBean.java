/*
 * Holds a recent follow-up report entry, a type name and a url, read by Gson from the typename and
 * url keys. Equals and hashCode compare both strings null-safely, so two entries with both fields
 * null are equal and both hash to 0.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpReportRecentBean implements Serializable {

    @SerializedName("typename")
    private String typeName;

    @SerializedName("url")
    private String url;

    public final String getTypeName() {
        return this.typeName;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // The label measureTypeName stands for the typeName field; only the label differs.
        return "FollowUpReportRecentBean(measureTypeName=" + typeName + ", url=" + url + ")";
    }

    @Override
    public int hashCode() {
        int result = typeName != null ? typeName.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FollowUpReportRecentBean
                && Intrinsics.areEqual(typeName, ((FollowUpReportRecentBean) other).typeName)
                && Intrinsics.areEqual(url, ((FollowUpReportRecentBean) other).url));
    }
}
