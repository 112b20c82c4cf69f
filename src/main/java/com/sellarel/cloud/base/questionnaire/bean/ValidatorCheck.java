/*
 * Holds a check-type answer: a date, an attached-file string, a type and a list of named factors,
 * all bound to JSON by Gson. receiveValue routes the value_exist, value_date and value_file keys
 * into the object. toString produces JSON only once exist is true, so an unanswered check becomes
 * an empty string.
 */
package com.sellarel.cloud.base.questionnaire.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sellarel.cloud.base.questionnaire.bean.utils.iValueReceiver;

import java.io.Serializable;
import java.util.List;

/**
 * 检查类控制点的实体类
 */
public class ValidatorCheck implements iValueReceiver, Serializable {

    @SerializedName("value_date")
    public String date;
    /**
     * 为 true 时才会序列化输出
     */
    public boolean exist;
    /**
     * exist has no SerializedName, so whenever it is output it appears under the key exist.
     */
    public static final String FIELD_FILE = "value_file";
    public static final String FIELD_DATE = "value_date";
    public static final String FIELD_EXIST = "value_exist";

    @SerializedName(ValidatorCheck.FIELD_FILE)
    public String files;

    @SerializedName("value_type")
    public String type;

    @SerializedName("values")
    public List<Factor> factorList;

    public ValidatorCheck() {
    }

    @Override
    public String toString() {
        return exist ? new Gson().toJson(this) : "";
    }

    public class Factor implements Serializable, iValueReceiver {

        @SerializedName("chineseName")
        public String chineseName;

        @SerializedName("name")
        public String name;

        @SerializedName("value")
        public String value;
        @SerializedName("unit")
        public String unit;

        public Factor() {

        }

        @Override
        public void receiveValue(String field, String value) {
            // The field name is ignored here, and every call overwrites value.
            this.value = value;
        }
    }


    @Override
    public void receiveValue(String field, String value) {
        switch (field) {
            case ValidatorCheck.FIELD_EXIST:
                // Only A, in either case, sets exist; null or any other text clears it.
                this.exist = value != null && value.equalsIgnoreCase("A");
                break;
            case ValidatorCheck.FIELD_DATE:
                this.date = value;
                break;
            case ValidatorCheck.FIELD_FILE:
                this.files = value;
                break;
        }
    }


}
