/*
 * Holds a record-type answer: values describes the columns, and value keeps the entered data for
 * all of them as one JSON object string keyed by column name. receiveValue and getValue parse that
 * string again on every call, and isComplete checks each described column through getValue.
 */
package com.sellarel.cloud.base.questionnaire.bean;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.sellarel.cloud.base.questionnaire.bean.utils.iValueReceiver;
import com.sellarel.framework.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录类控制点，各列的值以 JSON 形式保存在 value 中
 */
public class ValidatorRecord implements iValueReceiver, Serializable {

    @SerializedName("module")
    public String module;

    @SerializedName("values")
    public List<RecordItem> values;

    @SerializedName("value")
    public String value;

    public ValidatorRecord() {

    }

    @Override
    public void receiveValue(String field, String value) {
        try {
            JSONObject jo;
            // Existing entries are kept and only the given key is replaced. On a JSONException,
            // for example when value is not a JSON object, value is left unchanged and the error
            // is logged.
            if (!StringUtils.isNullOrEmpty(this.value)) {
                jo = new JSONObject(this.value);
            } else {
                jo = new JSONObject();
            }

            jo.put(field, value);
            this.value = jo.toString();
        } catch (JSONException e) {
            Log.e("record", "set value error" + this.value + ", filed=" + field + ", value =" + value + "\nerror =" + e);
        }
    }

    public String getValue(String field) {
        String fiedValue = "";
        if (StringUtils.isNullOrEmpty(this.value)) {
            return fiedValue;
        } else {
            try {
                // A missing key also throws JSONException, so it yields an empty string, the same
                // as an unparsable value.
                return new JSONObject(this.value).getString(field);
            } catch (JSONException e) {
                Log.e("record", "get value error" + this.value + ", filed=" + field + "\nerror =" + e);
                return fiedValue;
            }
        }
    }

    public boolean isComplete() {
        boolean flag = true;
        // Example: columns a and b with value {"a":"1"} give false because b is missing, while an
        // empty values list gives true.
        for (RecordItem item : values) {
            if (StringUtils.isNullOrEmpty(getValue(item.colum))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public class RecordItem implements Serializable {

        @SerializedName("type_name")
        public String typeName;

        @SerializedName("column")
        public String colum;

        @SerializedName("unit")
        public String unit;

        @SerializedName("format")
        public String format;

        public RecordItem() {

        }
    }


}
