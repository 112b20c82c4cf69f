package com.sellarel.doctor.team.food.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A food category of the food guide grid: its id, name and icon.
 */
public class FoodCategory implements Serializable {

    /**
     * Serializable so a category can travel in an intent; id is 0 when categoryid is missing.
     */
    @SerializedName("categoryid")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String iconUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
