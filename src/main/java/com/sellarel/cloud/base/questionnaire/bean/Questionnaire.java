/*
 * Holds one questionnaire item as Gson reads it from JSON. getTypeByValidator maps the validator
 * string to an integer control type, and getType caches that result. value holds the current
 * answer; initOldValue copies it into oldValue, so oldValue keeps the starting answer while
 * setValue changes value. valueMatch tests the current value against a condition string chosen by
 * its operator prefix, with isNumber and strCmp as helpers. The copy constructor duplicates the
 * public state into a new item.
 */
package com.sellarel.cloud.base.questionnaire.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类表示一个问题
 */
public class Questionnaire implements Serializable {


    /**
     * These are the control type codes produced by getTypeByValidator. Any unrecognised validator
     * falls back to 5, which is VALIDATOR_TYPE_TEXT.
     */
    public final static int VALIDATOR_TYPE_NUM = 0;
    public final static int VALIDATOR_TYPE_NUM_RANGE = 1;
    public final static int VALIDATOR_TYPE_DATE = 2;
    public final static int VALIDATOR_TYPE_CHECK_BOX = 3;

    public final static int VALIDATOR_TYPE_ENUM = 4;
    public final static int VALIDATOR_TYPE_TEXT = 5;
    public final static int VALIDATOR_TYPE_MUBOX = 6;
    public final static int VALIDATOR_TYPE_COMP = 7;

    public final static int VALIDATOR_TYPE_CHECK = 8;
    public final static int VALIDATOR_TYPE_RECORD = 9;
    public final static int VALIDATOR_TYPE_IMAGE = 10;
    public final static int VALIDATOR_TYPE_ADDRESS = 11;
    public final static int VALIDATOR_TYPE_MEDICINE = 12;
    public final static int VALIDATOR_TYPE_CHECK2 = 13;
    public final static int VALIDATOR_TYPE_CONSULT = 14;

    /**
     * getTypeByValidator never returns these two title codes, so an item only carries them when
     * type is assigned directly.
     */
    public final static int VALIDATOR_TYPE_TITLE = 100;
    public final static int VALIDATOR_TYPE_TITLE_SUB = 101;

    public boolean visible = true;

    @SerializedName("rule")
    public String rule;

    /**
     * 缓存的控制点类型，-1 表示尚未根据 validator 解析
     */
    protected int type = -1;

    /**
     * 该属性表示控制点的ID
     */
    @SerializedName("profileid")
    public String profileId;

    /**
     * 项目名
     */
    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("value")
    protected String value;

    @SerializedName("unit")
    public String unit;

    @SerializedName("cond")
    public String cond;

    @SerializedName("validator")
    public String validator;

    @SerializedName("showon")
    public List<Map<String, String>> showon;

    @SerializedName("private")
    public String isPrivate;
    /**
     * 是否作废
     */
    @SerializedName("isExpired")
    public String isExpired;

    /**
     * 是否必填，值为 Y 时表示必填
     */
    @SerializedName("required")
    public String required;

    @SerializedName("placeholder")
    public String hint;

    /**
     * 单在初始化的时候存入，之后通过value字段进行更改信息
     */
    private String oldValue;

    @SerializedName("style")
    public Integer style;

    public Questionnaire() {

    }

    /**
     * Copies every serialized field plus the cached type and the visible flag. oldValue is not
     * copied, so call initOldValue on the copy if it needs a starting value. showon is assigned by
     * reference, so both items share one list.
     */
    public Questionnaire(Questionnaire source) {
        this.profileId = source.profileId;
        this.rule = source.rule;

        this.name = source.name;
        this.title = source.title;
        this.value = source.value;
        this.unit = source.unit;

        this.cond = source.cond;
        this.validator = source.validator;
        this.showon = source.showon;
        this.isPrivate = source.isPrivate;
        this.isExpired = source.isExpired;

        this.required = source.required;
        this.hint = source.hint;
        this.style = source.style;

        this.type = source.type;
        this.visible = source.visible;
    }

    /**
     * 对于已初始化的控制点，通过该方法进行更新
     */
    public void setValue(String value) {
        this.value = value;

    }

    /**
     * 初始化的时候，调用该方法，对原有的value进行存储
     */
    public void initOldValue() {
        this.oldValue = this.value;
    }

    public String getOldValue() {
        return this.oldValue;
    }

    /**
     * 获取当前值，未填写时返回空字符串
     */
    public String getValue() {

        return value == null ? "" : value;
    }

    public Boolean isBase() {
        return null;
    }

    /**
     * 未设置时返回0
     */
    public int getStyle() {
        return style == null ? 0 : style.intValue();
    }

    public int getType() {
        // The cache is reused only when positive, so both the unparsed -1 and VALIDATOR_TYPE_NUM
        // (0) are recomputed from validator on every call.
        if (type > 0) {
            return type;
        } else
            type = getTypeByValidator(validator);
        return type;
    }

    public boolean isRequired() {
        // The check is case-sensitive: only the exact string Y marks the item as required, and
        // null or a lowercase y does not.
        return required != null && required.equals("Y");
    }

    public boolean isCompleted() {
        return true;
    }

    public static int getTypeByValidator(String validator) {
        // Each pattern must match the whole string, as String.matches requires, and the first hit
        // wins. For example, num gives 0, num:0-100 gives 1, and both image and image:x give 10.
        // Any other string keeps the default 5.
        int vt = 5;
        if (validator.matches("num")) {
            vt = VALIDATOR_TYPE_NUM;
        } else if (validator.matches("num:(.*)")) {
            vt = VALIDATOR_TYPE_NUM_RANGE;
        } else if (validator.matches("date")) {
            vt = VALIDATOR_TYPE_DATE;
        } else if (validator.matches("checkbox")) {
            vt = VALIDATOR_TYPE_CHECK_BOX;
        } else if (validator.matches("enum:(.*)")) {
            vt = VALIDATOR_TYPE_ENUM;
        } else if (validator.matches("mubox:(.*)")) {
            vt = VALIDATOR_TYPE_MUBOX;
        } else if (validator.matches("text")) {
            vt = VALIDATOR_TYPE_TEXT;
        } else if (validator.matches("comp:(.*)")) {
            vt = VALIDATOR_TYPE_COMP;
        } else if (validator.matches("check:(.*)")) {
            vt = VALIDATOR_TYPE_CHECK;
        } else if (validator.matches("record:(.*)")) {
            vt = VALIDATOR_TYPE_RECORD;
        } else if (validator.matches("image")) {
            vt = VALIDATOR_TYPE_IMAGE;
        } else if (validator.matches("image:(.*)")) {
            vt = VALIDATOR_TYPE_IMAGE;
        } else if (validator.matches("address")) {
            vt = VALIDATOR_TYPE_ADDRESS;
        } else if (validator.matches("medicine")) {
            vt = VALIDATOR_TYPE_MEDICINE;
        } else if (validator.matches("check2:(.*)")) {
            vt = VALIDATOR_TYPE_CHECK2;
        } else if (validator.matches("consult:(.*)")) {
            vt = VALIDATOR_TYPE_CONSULT;
        }
        return vt;
    }

    /**
     * 按条件前缀（~/ 正则、<>、>=、<=、>、<、=）将当前值与条件比较；无前缀时按字符串相等比较
     */
    public boolean valueMatch(String valid) {

        boolean match = false;
        String value = this.value;
        // A null or empty answer never matches any condition, even one like <>x.
        if (TextUtils.isEmpty(value)) {
            return match;
        }

        // Two-character operators are tested before > and <, so >=5 is compared numerically
        // instead of being read as > with the operand =5. With the ~/ prefix, the rest is a
        // regular expression matched against the whole value; for example, ~/[0-9]+ matches 42.
        if (strCmp(valid, "~/", 2)) {
            String reqex = valid.substring(2, valid.length());
            return value.matches(reqex);
        }
        if (strCmp(valid, "<>", 2)) {
            String reqex = valid.substring(2, valid.length());
            return !TextUtils.equals(value, reqex);
        }
        if (strCmp(valid, ">=", 2)) {
            String reqex = valid.substring(2, valid.length());
            // Numeric operators apply only when both sides pass isNumber; otherwise the check
            // falls through to the later branches and finally to plain string equality. Example:
            // value 7.5 with >=6 returns 7.5 >= 6, which is true.
            if (isNumber(value) && isNumber(reqex)) {
                return Float.valueOf(value) >= Float.valueOf(reqex);
            }
        }
        if (strCmp(valid, "<=", 2)) {
            String reqex = valid.substring(2, valid.length());
            if (isNumber(value) && isNumber(reqex)) {
                return Float.valueOf(value) <= Float.valueOf(reqex);
            }
        }
        if (strCmp(valid, ">", 1)) {
            String reqex = valid.substring(1, valid.length());
            if (isNumber(value) && isNumber(reqex)) {
                return Float.valueOf(value) > Float.valueOf(reqex);
            }
        }
        if (strCmp(valid, "<", 1)) {
            String reqex = valid.substring(1, valid.length());
            if (isNumber(value) && isNumber(reqex)) {
                return Float.valueOf(value) < Float.valueOf(reqex);
            }
        }
        if (strCmp(valid, "=", 1)) {
            String reqex = valid.substring(1, valid.length());
            return TextUtils.equals(reqex, value);
        }

        // With no recognised prefix, the whole condition is compared to the value, so the
        // condition 3 matches only the value 3 exactly.
        return TextUtils.equals(valid, value);
    }

    /**
     * 判断文本是否为合法的数字
     */
    private boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // The pattern accepts an optional minus, digits, and an optional fraction with at least
        // one digit, such as -12.5 or 3. It rejects +3, .5, 1. and exponent forms.
        String reg = "^(-?\\d+)(\\.\\d+)?";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            return true;
        }
        return false;

    }

    private boolean strCmp(String text, String cmp, int length) {
        // Returns true only when text starts with cmp. The contains test also guarantees text is
        // at least as long as cmp, and every call here passes cmp's own length, so the substring
        // below stays in range.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(cmp) || !text.contains(cmp)) {
            return false;
        }
        if (length < 0) {
            return false;
        }

        String other = text.substring(0, length);

        return TextUtils.equals(cmp, other);

    }

}
