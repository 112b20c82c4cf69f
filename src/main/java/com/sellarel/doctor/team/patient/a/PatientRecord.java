/*
 * Gson model for one entry in a patient's record list, filled from JSON keys by the
 * @SerializedName mappings and Serializable so whole records can travel in an Intent or Bundle.
 * One class covers several kinds of entry: the integer type says which kind, and only the fields
 * that kind uses are expected to be present. Measurements arrive as up to three value strings with
 * matching unit strings, and lab results and check items arrive as nested lists of the two inner
 * classes. Keys missing from the JSON leave their fields null, including the boxed Integers.
 */
package com.sellarel.doctor.team.patient.a;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PatientRecord implements Serializable {
    /**
     * Boxed so an absent key stays null; unboxing it into an int throws NullPointerException, so
     * callers that compare it must check for null first.
     */
    @SerializedName(value = "type")
    private Integer type;
    @SerializedName(value = "type_name")
    private String typeName;
    @SerializedName(value = "image")
    private String image;
    @SerializedName(value = "ask_type")
    private String askType;
    @SerializedName(value = "ask_title")
    private String askTitle;
    @SerializedName(value = "content")
    private String content;
    /**
     * The three values are kept exactly as the server sent them; nothing in this class parses,
     * rounds or checks them against the unit fields.
     */
    @SerializedName(value = "value1")
    private String value1;
    @SerializedName(value = "value2")
    private String value2;
    @SerializedName(value = "value3")
    private String value3;
    @SerializedName(value = "measure_unit")
    private String measureUnit;
    @SerializedName(value = "measure_unit2")
    private String measureUnit2;
    @SerializedName(value = "measure_unit3")
    private String measureUnit3;
    /**
     * Nested result rows; null, not empty, when the key is absent, so iterate only after a null
     * check.
     */
    @SerializedName(value = "list")
    private List<CheckResult> list;
    @SerializedName(value = "tags")
    private List<String> tags;
    @SerializedName(value = "ecg_images")
    private String ecgImages;
    @SerializedName(value = "messageid")
    private Integer messageId;
    @SerializedName(value = "check_list")
    private List<CheckItem> checkList;
    /**
     * Kept as the raw server string; nothing here parses it, and the setter lets a caller
     * overwrite it after parsing.
     */
    @SerializedName(value = "createtime")
    private String createTime;
    /**
     * Only sort, type and createTime have setters; every other field is written solely by Gson
     * during deserialization.
     */
    @SerializedName(value = "sort")
    private Integer sort;

    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "attachment")
    private String attachment;
    @SerializedName(value = "tip")
    private String tip;
    /**
     * What a measure record (type 4) measured, e.g. 7 blood oxygen trend, 10 weight.
     */
    @SerializedName(value = "measure_type")
    private Integer measureType;

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * The list adapter marks the day headers it inserts with type -1.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getMeasureType() {
        return measureType;
    }

    public Integer getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTip() {
        return tip;
    }

    public String getImage() {
        return image;
    }

    public String getAskType() {
        return askType;
    }

    public String getAskTitle() {
        return askTitle;
    }

    public String getContent() {
        return content;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public String getMeasureUnit2() {
        return measureUnit2;
    }

    public String getMeasureUnit3() {
        return measureUnit3;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getEcgImages() {
        return ecgImages;
    }

    public List<CheckResult> getList() {
        return list;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public List<CheckItem> getCheckList() {
        return checkList;
    }

    /**
     * One line of a result table: a named value plus an abnormal marker, both held as strings
     * exactly as received.
     */
    public static class CheckResult implements Serializable {
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "value")
        private String value;
        @SerializedName(value = "abnormal")
        private String abnormal;

        public String getName() {
            return name;
        }

        public String getAbnormal() {
            return abnormal;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * One labelled measurement with its unit and date, plus the curve_url string from the JSON.
     */
    public static class CheckItem implements Serializable {
        @SerializedName(value = "label")
        private String label;
        @SerializedName(value = "value")
        private String value;
        @SerializedName(value = "unit")
        private String unit;
        @SerializedName(value = "date")
        private String date;
        @SerializedName(value = "curve_url")
        private String curveUrl;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public String getDate() {
            return date;
        }

        public String getCurveUrl() {
            return curveUrl;
        }
    }
}
