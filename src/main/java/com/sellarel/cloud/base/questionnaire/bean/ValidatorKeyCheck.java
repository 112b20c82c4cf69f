/*
 * Gson bean for a key-check answer: a list of factors under values and a file string under
 * value_file, with plain getters and setters. toString serializes the object, factors included, to
 * JSON with a new Gson instance.
 */
package com.sellarel.cloud.base.questionnaire.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ValidatorKeyCheck implements Serializable {

    @SerializedName("values")
    private List<CheckKeyFactor> checkFactors;

    @SerializedName("value_file")
    private String valueFile;

    public ValidatorKeyCheck() {

    }

    public String getValueFile() {
        return valueFile;
    }

    public void setValueFile(String valueFile) {
        this.valueFile = valueFile;
    }

    public List<CheckKeyFactor> getCheckKeyFactors() {
        return checkFactors;
    }

    public void setCheckKeyFactors(List<CheckKeyFactor> checkFactors) {
        this.checkFactors = checkFactors;
    }


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * A non-static inner class whose fields map one-to-one to the JSON keys type, label, unit,
     * value, style and date.
     */
    public class CheckKeyFactor implements Serializable {


        @SerializedName("type")
        public String type;

        @SerializedName("label")
        public String label;

        @SerializedName("unit")
        public String unit;

        @SerializedName("value")
        public String value;

        @SerializedName("style")
        public int style;

        @SerializedName("date")
        public String date;

    }
}
