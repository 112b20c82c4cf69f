package com.sellarel.doctor.team.food.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One food of the food guide, passed whole to its detail screen. Values are the strings the
 * server sends; level is the sugar level (1 low, 3 high).
 */
public class Food implements Serializable {

    /**
     * Gson leaves the default 0 when foodid is missing.
     */
    @SerializedName("foodid")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("remark")
    private String remark;

    @SerializedName("image")
    private String imageUrl;

    /**
     * These values are kept as sent and shown unparsed; a missing key leaves null.
     */
    @SerializedName("calorie")
    private String calorie;

    @SerializedName("sugar")
    private String sugar;

    /**
     * 1 is low sugar and 3 high.
     */
    @SerializedName("level")
    private int level;

    @SerializedName("equivalent")
    private String equivalent;

    /**
     * May be null when the server sends no details; FoodSummary is Serializable so the whole Food
     * can go in an intent.
     */
    @SerializedName("details")
    private List<FoodSummary> detailItems;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getSugar() {
        return sugar;
    }

    public int getLevel() {
        return level;
    }

    public String getEquivalent() {
        return equivalent;
    }

    public List<FoodSummary> getDetailItems() {
        return detailItems;
    }

    /**
     * One row of a food's nutrient table: name, value and a label that may hold HTML markup.
     */
    public static class FoodSummary implements Serializable {

        @SerializedName("name")
        private String name;

        @SerializedName("value")
        private String value;

        @SerializedName("label")
        private String label;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
