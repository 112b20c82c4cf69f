/*
 * Holds one entry of the recipe history list as Gson parses it: an id, a creation time and a tip,
 * all kept as strings and exposed only through getters.
 */
package com.sellarel.doctor.team.hemodialysis.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipeHistory implements Serializable {

    /**
     * Parsed to an int only when its row is tapped in RecipeHistoryAdapter.
     */
    @SerializedName("id")
    private String recipeId;

    public String getRecipeId() {
        return recipeId;
    }

    /**
     * Holds seconds as a digit string; RecipeHistoryAdapter multiplies it by 1000 before
     * formatting it as a date.
     */
    @SerializedName("createtime")
    private String createTime;

    @SerializedName("tip")
    private String tip;

    public String getCreateTime() {
        return createTime;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public String toString() {
        return "HemodialysisRecipeHistory{" +
                "id='" + recipeId + '\'' +
                ", createtime='" + createTime + '\'' +
                ", tip='" + tip + '\'' +
                '}';
    }
}
