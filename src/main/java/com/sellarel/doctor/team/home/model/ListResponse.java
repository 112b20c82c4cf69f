/*
 * Generic Gson envelope for the paged team home lists; it accepts several JSON key spellings so
 * one class serves every list endpoint.
 */
package com.sellarel.doctor.team.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListResponse<T> implements Serializable {

    @SerializedName(value = "list", alternate = "data")
    List<T> list;
    @SerializedName("measure_count")
    String measureCount;
    @SerializedName(value = "num", alternate = {"measure_users", "off_drug_users"})
    String num;
    /**
     * TeamHomePresenter sets this to its list type (1 to 4) after the response arrives, so the
     * view can tell which list the data belongs to.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<T> getList() {
        return list;
    }

    public String getNum() {
        return num;
    }

    public String getMeasureCount() {
        return measureCount;
    }
}
