/*
 * Gson-mapped medication entry with its dose settings, plus hand-written converters back to
 * org.json for upload. Responses fill the fields through @SerializedName, where alternate names
 * let two payload shapes map onto one field. toJsonArray and toJson walk a list of entries and
 * each entry's MedicineSetting list to build the request JSON. The action field controls how much
 * is written, and formatFloat serves both classes to show whole quantities without a decimal part.
 */
package com.sellarel.doctor.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Medicine implements Serializable {

    @SerializedName("id")
    public int medicineId;
    @SerializedName(value = "medicinename", alternate = "name")
    public String medicineName;
    @SerializedName("drugid")
    public int drugId;
    @SerializedName(value = "company", alternate = "factory")
    public String company;

    @SerializedName("specification")
    public String specification;

    @SerializedName("isclock")
    public String isClock;

    @SerializedName("freq")
    public int frequency;
    @SerializedName("unit")
    public String unit;
    @SerializedName("dose")
    public String dose;

    @SerializedName("_action")
    public String action;

    @SerializedName("starttime")
    public String startTime;
    @SerializedName("stoptime")
    public String stopTime;
    @SerializedName("days")
    public int days;
    @SerializedName("restnum")
    public float restNum;

    @SerializedName("setting")
    public List<MedicineSetting> settings;

    @SerializedName(value = "istaking", alternate = "isStart")
    public String taking;

    @SerializedName("url")
    public String url;

    public String getRestNumText() {
        return formatFloat(restNum);
    }

    /**
     * Compares the taking string with "Y", so null or any other value reads as not taking.
     */
    public boolean isTaking() {
        return TextUtils.equals(taking, "Y");
    }

    /**
     * Defaulting isClock to "N" means toJson sends a value even if it is never set; Gson
     * overwrites it when the payload carries isclock.
     */
    public Medicine() {
        isClock = "N";
    }

    public static class MedicineSetting implements Serializable {
        @SerializedName("week")
        public int week;
        @SerializedName("time")
        public int time;
        @SerializedName("num")
        public float num;

        public String getNumText() {
            return formatFloat(num);
        }

        public MedicineSetting() {
        }

        public MedicineSetting(int week, int time) {
            this.week = week;
            this.time = time;
            // The quantity starts at zero for a newly built week and time slot.
            this.num = 0.f;
        }

        /**
         * A throw from toJson ends the loop, and the entries converted so far are returned. A null
         * list throws inside the try and yields an empty array.
         */
        public static JSONArray toJsonArray(List<MedicineSetting> list) {
            JSONArray array = new JSONArray();
            try {
                for (MedicineSetting medicineSetting : list) {
                    array.put(toJson(medicineSetting));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            return array;
        }

        public static JSONObject toJson(MedicineSetting medicineSetting) throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("week", medicineSetting.week);
            jsonObject.put("time", medicineSetting.time);
            jsonObject.put("num", medicineSetting.num);

            return jsonObject;
        }
    }

    public static class MedicineItem {
        public static int defaultType = 1;

        public Medicine medicine;
        public int count;
    }


    // 整数值时不带小数部分
    private static String formatFloat(float num) {
        // Compares the value with its int truncation: 3.0f gives "3" and 2.5f gives "2.5". Values
        // beyond int range are clamped by the cast, so they fall to the decimal branch.
        if (Float.compare(num, (int) num) == 0) {
            return String.valueOf("" + (int) num);
        } else {
            return String.valueOf(num);
        }
    }


    /**
     * Error handling matches MedicineSetting.toJsonArray: a failure keeps the earlier entries, and
     * a null list gives an empty array.
     */
    public static JSONArray toJsonArray(List<Medicine> list) {
        JSONArray array = new JSONArray();
        try {
            for (Medicine medicine : list) {
                array.put(toJson(medicine));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return array;
    }

    public static JSONObject toJson(Medicine medicine) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("_action", medicine.action);
        // id is written only for entries with a positive server id, so new entries are sent
        // without one.
        if (medicine.medicineId > 0) {
            jsonObject.put("id", medicine.medicineId);
        }
        // An action of "delete" sends only _action and id. Any other action, including null,
        // writes the full entry.
        if (!TextUtils.equals("delete", medicine.action)) {
            jsonObject.put("medicinename", medicine.medicineName);
            jsonObject.put("freq", medicine.frequency);
            // A null settings list produces an empty setting array rather than an exception.
            jsonObject.put("setting", MedicineSetting.toJsonArray(medicine.settings));
            jsonObject.put("unit", medicine.unit);
            jsonObject.put("isclock", medicine.isClock);
            if (medicine.drugId > 0) {
                jsonObject.put("drugid", medicine.drugId);
            }
            jsonObject.put("starttime", medicine.startTime);
            jsonObject.put("stoptime", medicine.stopTime);
            jsonObject.put("days", medicine.days);
            jsonObject.put("restnum", medicine.restNum);
            jsonObject.put("specification", medicine.specification);
        }

        return jsonObject;
    }
}
