/*
 * Holds a key-check answer as a list of factors plus one attached-file field, which Gson binds to
 * the keys values and value_file. Values arrive through receiveValue: the outer object accepts
 * only value_file, and each factor accepts value and date, ignoring any other field name. toString
 * serializes the whole tree back to JSON with a new Gson.
 */
package com.sellarel.cloud.base.questionnaire.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sellarel.cloud.base.questionnaire.bean.utils.iValueReceiver;

import java.io.Serializable;
import java.util.List;

public class ValidaterKeyCheck implements iValueReceiver, Serializable {

    public static final String FILE_FIELD = "value_file";
    @SerializedName("values")
    private List<CheckKeyFactor> checkFactors;

    @SerializedName(FILE_FIELD)
    private String valueFile;

    public ValidaterKeyCheck() {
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

    public boolean isValid() {
        // Returns false as soon as any factor lacks a type; an empty list counts as valid.
        for (int i = 0; i < checkFactors.size(); i++) {
            if (checkFactors.get(i).type == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void receiveValue(String field, String value) {
        switch (field) {
            case FILE_FIELD:
                valueFile = value;
                break;
        }
    }

    public void setCheckKeyFactors(List<CheckKeyFactor> checkFactors) {
        this.checkFactors = checkFactors;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * This is a non-static inner class, so each factor is bound to an enclosing ValidaterKeyCheck
     * instance.
     */
    public class CheckKeyFactor implements iValueReceiver, Serializable {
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

        /**
         * These are the keys receiveValue accepts, and they equal the JSON names of value and
         * date.
         */
        public static final String VALUE_FILED = "value";
        public static final String DATE_FIELD = "date";

        @Override
        public void receiveValue(String field, String value) {
            switch (field) {
                case VALUE_FILED:
                    this.value = value;
                    break;
                case DATE_FIELD:
                    this.date = value;
                    break;
            }
        }
    }

}
