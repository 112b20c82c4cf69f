/*
 * Gson model pairing a category code with its display name, read from the JSON keys category and
 * category_name.
 */
package com.sellarel.doctor.team.drug.model;

import com.google.gson.annotations.SerializedName;

public class DrugCategory {
    @SerializedName("category")
    public String category;

    @SerializedName("category_name")
    public String categoryName;
}
