/*
 * Gson-mapped drug entry with an id, a name, a url and a checked flag; extending BaseObservable
 * lets data-binding layouts observe it.
 */
package com.sellarel.doctor.team.drug.model;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Drug extends BaseObservable implements Serializable{
    /**
     * Has no SerializedName, so Gson matches it by its field name; no setter is defined in this
     * class.
     */
    private boolean checked;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }


    public String getUrl() {
        return url;
    }
}
