/*
 * Pairs a type name with its value, read by Gson, and renders them as one display line. The class
 * has no getters, so its text comes out through toString.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.annotations.SerializedName;
import com.sellarel.framework.util.StringUtils;

import java.io.Serializable;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TypeValueItem implements Serializable {

    @SerializedName("typename")
    private String typeName;

    @SerializedName("value")
    private String value;


    @Override
    public String toString() {

        // Joins the two with a full-width colon. A value that StringUtils.isNullOrBlank flags is
        // swapped for a fixed placeholder, so name "Age" with value "  " shows the name, the colon
        // and that placeholder.
        return String.format(Locale.CHINA, "%s：%s",
                typeName,
                StringUtils.isNullOrBlank(value) ? "未填写" : value);
    }

    @Override
    public int hashCode() {
        int result = typeName != null ? typeName.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof TypeValueItem
                && Intrinsics.areEqual(typeName, ((TypeValueItem) other).typeName)
                && Intrinsics.areEqual(value, ((TypeValueItem) other).value));
    }

}
