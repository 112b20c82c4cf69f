/*
 * Holds a consultation-record answer with a date, description, attachment and numeric record type,
 * serialized by Gson. receiveValue fills the fields by key, and only the value A switches exist
 * on; getValue returns the JSON form only while exist is true. The type code also selects the key
 * from getTypeString and the upload and date prompt texts, so adding a type means updating all
 * three switches.
 */
package com.sellarel.cloud.base.questionnaire.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sellarel.cloud.base.questionnaire.bean.utils.iValueReceiver;

import java.io.Serializable;

/**
 * 会诊控制点
 */
public class ValidatorConsult implements iValueReceiver, Serializable {

    @SerializedName("date")
    public String date;

    public boolean exist;

    /**
     * 描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 附件
     */
    @SerializedName(ValidatorConsult.FIELD_ATTACHMENT)
    public String attachment;

    /**
     * 类型
     */
    @SerializedName("type")
    public int type;

    // 出院记录
    public static final int DISCHARGE = 2;

    // 手术记录
    public static final int OPERATION = 1;

    // 门诊记录
    public static final int CLINIC = 4;

    // 其他记录
    public static final int CONSULTATION_LOG = 3;

    public ValidatorConsult() {
    }

    /*
    类型：1 手术记录 2 出院记录 3 其他记录 4 门诊记录
     */
    public String getTypeString() {
        // A freshly built object has type 0, which falls to the default consult key, as does any
        // code outside 1 to 4.
        switch (type) {
            case DISCHARGE:
                return "discharge";
            case OPERATION:
                return "operation";
            case CLINIC:
                return "clinic";
            case CONSULTATION_LOG:
                return "others";
            default:
                return "consult";
        }
    }

    public String getValue() {
        // Gson skips static constants, so the JSON holds exist, date, desc, attachment and type.
        return !exist ? "" : new Gson().toJson(this);
    }

    public String getImageNameString() {
        switch (type) {
            case DISCHARGE:
                return "请拍照上传出院记录";
            case OPERATION:
                return "请拍照上传手术后的病例记录单";
            case CLINIC:
                return "请拍照上传门诊病历";
            case CONSULTATION_LOG:
                return "请拍照上传相关记录";
            default:
                // The default prompt is the same text used for CLINIC.
                return "请拍照上传门诊病历";
        }
    }

    public String getDateNameString() {

        switch (type) {
            case DISCHARGE:
                return "出院时间";
            case OPERATION:
                return "手术时间";
            case CLINIC:
                return "诊疗时间";
            case CONSULTATION_LOG:
                return "时间";
            default:
                return "诊疗时间";
        }
    }

    /**
     * These are the keys receiveValue accepts; any other key is ignored.
     */
    public static final String FIELD_EXITS = "exist";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_ATTACHMENT = "attachment";
    public static final String FIELD_DESCRIPTION = "desc";

    @Override
    public void receiveValue(String field, String value) {
        switch (field) {
            case FIELD_EXITS:
                // The match is case-insensitive, so a lowercase a also counts, while null clears
                // exist.
                this.exist = value != null && value.equalsIgnoreCase("A");
                break;
            case FIELD_DATE:
                this.date = value;
                break;
            case FIELD_ATTACHMENT:
                this.attachment = value;
                break;
            case FIELD_DESCRIPTION:
                this.desc = value;
                break;
        }
    }
}
