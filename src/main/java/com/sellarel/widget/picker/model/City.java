/*
 * Holds a city name and its area names, filled by Gson from the JSON keys "name" and "area", with
 * value equality over both fields.
 */
package com.sellarel.widget.picker.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class City {
    @SerializedName("name")
    private String cityName;
    @SerializedName("area")
    private List<String> areaList;

    public final String getCityName() {
        return cityName;
    }

    public final List<String> getAreaList() {
        return areaList;
    }

    public String toString() {
        return "City(cityName=\'" + this.cityName + "\', areaList=" + this.areaList + ")";
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof City) {
                City otherCity = (City) other;
                // areEqual counts two nulls as equal, so cities with missing fields can still
                // match.
                if (Intrinsics.areEqual(this.cityName, otherCity.cityName) && Intrinsics.areEqual(this.areaList, otherCity.areaList)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines the field hashes as name * 31 + areas, counting a null field as 0, so equal cities
     * hash alike.
     */
    public int hashCode() {
        String name = cityName;
        int nameHash = name != null ? name.hashCode() : 0;
        List areas = areaList;
        int areasHash = areas != null ? areas.hashCode() : 0;
        return nameHash * 31 + areasHash;
    }
}
