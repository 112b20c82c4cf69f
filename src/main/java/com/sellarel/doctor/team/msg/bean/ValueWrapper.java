/*
 * Wraps one string read by Gson from the value1 key; equality and hash follow that string alone.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ValueWrapper implements Serializable {

    @SerializedName("value1")
    private String value1;

    public final String getValue1() {
        return this.value1;
    }

    @Override
    public String toString() {
        // Serializes itself with a fresh Gson, for example {"value1":"a"}. A null value1 gives {}
        // because Gson drops nulls by default.
        String json = new Gson().toJson(this);
        return json;
    }

    @Override
    public int hashCode() {
        return value1 != null ? value1.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ValueWrapper
                && Intrinsics.areEqual(value1, ((ValueWrapper) other).value1));
    }
}
