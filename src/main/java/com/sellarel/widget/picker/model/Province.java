/*
 * Models a province with its cities, filled by Gson from the JSON keys "name" and "city", and
 * shown in a picker by its name. Position-based getters read a city or area name by index, and
 * getFullName joins province, city and area into a hyphenated string through the companion's
 * joinAddress. The companion's findIndexes does the reverse, turning such a string back into
 * province, city and area positions within a province list. Equality and hashing use the name and
 * the city list.
 */
package com.sellarel.widget.picker.model;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public final class Province implements IPickerViewData {
    /**
     * Single shared instance through which the static-style helpers are called.
     */
    public static final Province.Companion Companion = new Province.Companion((DefaultConstructorMarker) null);

    @Override
    public final String getPickerViewText() {
        return provinceName;
    }

    /**
     * Appends each city's text with no separator between them.
     */
    public String toString() {
        StringBuilder cityBuilder = new StringBuilder();
        Iterator cityIterator = cityList.iterator();

        while (cityIterator.hasNext()) {
            City city = (City) cityIterator.next();
            cityBuilder.append(city.toString());
        }
        return "Province(provinceName=\'" + provinceName + "\', cityLists=" + cityBuilder + ")";
    }

    @SerializedName("name")
    private String provinceName;
    @SerializedName("city")
    private List<City> cityList;

    public final String getProvinceName() {
        return provinceName;
    }

    public final List<City> getCityList() {
        return cityList;
    }

    /**
     * Throws if cityPosition falls outside the city list.
     */
    public final String getCityName(int cityPosition) {
        return cityList.get(cityPosition).getCityName();
    }

    /**
     * Returns null when the city has no area list; an out-of-range position still throws.
     */
    public final String getAreaName(int cityPosition, int areaPosition) {
        List list = cityList.get(cityPosition).getAreaList();
        return list != null ? (String) list.get(areaPosition) : null;
    }

    /**
     * Yields "province-city-area", or "province-city" when the city has no area list.
     */
    public final String getFullName(int cityPosition, int areaPosition) {
        return Companion.joinAddress(provinceName, getCityName(cityPosition), getAreaName(cityPosition, areaPosition));
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Province) {
                Province otherProvince = (Province) other;
                if (Intrinsics.areEqual(provinceName, otherProvince.provinceName) && Intrinsics.areEqual(cityList, otherProvince.cityList)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String name = provinceName;
        int nameHash = name != null ? name.hashCode() : 0;
        List cities = cityList;
        int citiesHash = cities != null ? cities.hashCode() : 0;
        return nameHash * 31 + citiesHash;
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Looks up the province, city and area positions of a "province-city[-area]" string.
         */
        public final int[] findIndexes(List<Province> provinceList, String districtString) {
            Intrinsics.checkParameterIsNotNull(provinceList, "provinces");
            // Stays {0, 0, 0} when the string is empty or contains no hyphen.
            int[] indexes = new int[3];
            if (!TextUtils.isEmpty((CharSequence) districtString)) {
                if (districtString == null) {
                    Intrinsics.throwNpe();
                }

                if (districtString.contains("-")) {
                    // The limit -1 keeps trailing empty parts, so a string containing a hyphen
                    // always splits into at least two parts, which keeps parts.get(1) below in
                    // range.
                    List parts = java.util.Arrays.asList(districtString.split("-", -1));

                    int provinceIndex;
                    if (parts.size() >= 0) {
                        int position = 0;
                        provinceIndex = -1;
                        // There is no break, so when names repeat the last matching province wins;
                        // -1 means no match.
                        for (Province province : provinceList) {
                            if (Intrinsics.areEqual((String) parts.get(0), province.getProvinceName())) {
                                provinceIndex = position;
                            }
                            position++;
                        }
                    } else {
                        provinceIndex = -1;
                    }

                    int cityIndex = -1;
                    // Cities are searched only inside a found province; otherwise cityIndex stays
                    // -1.
                    if (parts.size() >= 1 && provinceIndex >= 0) {
                        int position = 0;
                        for (City city : provinceList.get(provinceIndex).getCityList()) {
                            if (Intrinsics.areEqual((String) parts.get(1), city.getCityName())) {
                                cityIndex = position;
                            }
                            position++;
                        }
                    }

                    // Unlike province and city, an unmatched area defaults to 0 rather than -1;
                    // for example "P-C" with both found gives {p, c, 0}.
                    int areaIndex = 0;
                    List<String> areaList;
                    if (parts.size() > 2 && cityIndex >= 0
                            && (areaList = provinceList.get(provinceIndex).getCityList().get(cityIndex).getAreaList()) != null) {
                        int position = 0;
                        for (String area : areaList) {
                            if (Intrinsics.areEqual((String) parts.get(2), area)) {
                                areaIndex = position;
                            }
                            position++;
                        }
                    }

                    indexes[0] = provinceIndex;
                    indexes[1] = cityIndex;
                    indexes[2] = areaIndex;
                }
            }
            return indexes;
        }

        /**
         * Rejects a null province or city name; a null areaName drops the last part.
         */
        public final String joinAddress(String provinceName, String cityName, String areaName) {
            Intrinsics.checkParameterIsNotNull(provinceName, "provinceName");
            Intrinsics.checkParameterIsNotNull(cityName, "cityName");
            return "" + provinceName + '-' + cityName + (areaName != null ? "-" + areaName : "");
        }
    }
}
