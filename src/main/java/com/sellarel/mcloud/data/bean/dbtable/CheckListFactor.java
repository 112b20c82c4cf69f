/*
 * A check or lab report stored with its descriptive fields, with its items kept as one JSON array
 * text in valueJson. Items are either written by parseCheckList2Json from CheckFactor objects or
 * copied from the server's values array. getValueJson reads them back by parsing the text on each
 * call. No normal-state rule is defined here, so any non-zero state counts as not normal through
 * the base class.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 一次检查/化验单：类型、时间、医院、影像文件与各项指标（valueJson，JSON 数组，每项 name/cname/unit/value）。
 */
@DatabaseTable(tableName = "CheckListFactor")
public class CheckListFactor extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<CheckListFactor> CREATOR = creator(CheckListFactor.class);

    /** 检查单上的一项指标，服务器以 name/cname/unit/value 给出 */
    public static class CheckFactor implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String cname;
        public String unit;
        public String value;
    }

    @DatabaseField(columnName = "value_type")
    private String valueType;

    @DatabaseField(columnName = "value_date")
    private String valueDate;

    @DatabaseField(columnName = "value_origin")
    private String valueOrigin;

    @DatabaseField(columnName = "upload_file")
    private String uploadFile;

    @DatabaseField(columnName = "item_label")
    private String itemLabel;

    /**
     * Raw JSON text; null when the server record had no values array.
     */
    @DatabaseField(columnName = "valueJson")
    private String valueJson;

    /** 把填好的指标写入 factor 的 valueJson */
    public static void parseCheckList2Json(CheckListFactor factor, List<CheckFactor> list) {
        JSONArray array = new JSONArray();
        // A null list still writes "[]", which replaces any earlier items.
        if (list != null) {
            try {
                for (CheckFactor item : list) {
                    JSONObject object = new JSONObject();
                    // org.json removes a key when put is given a null value, so null fields are
                    // left out of the item rather than written as JSON null.
                    object.put("name", item.name);
                    object.put("cname", item.cname);
                    object.put("unit", item.unit);
                    object.put("value", item.value);
                    array.put(object);
                }
            } catch (JSONException e) {
                // put throws only for a null key or a non-finite number, and neither can occur
                // with these string values, so the failure is wrapped as unchecked.
                throw new IllegalStateException(e);
            }
        }
        factor.valueJson = array.toString();
    }

    public JSONArray getValueJson() {
        try {
            // Each call returns a new array, so changes to it are not saved. Null or malformed
            // text gives an empty array.
            return valueJson == null ? new JSONArray() : new JSONArray(valueJson);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getValueOrigin() {
        return valueOrigin;
    }

    public void setValueOrigin(String valueOrigin) {
        this.valueOrigin = valueOrigin;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    /** 服务器的检查单：value_type、value_date、value_origin、upload_file、item_label 与 values */
    public static List<CheckListFactor> createCheckListFactorList(JSONArray array, Account account)
            throws JSONException {
        return parseList(array, account, CheckListFactor.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        valueType = optString(o, "value_type");
        valueDate = optString(o, "value_date");
        valueOrigin = optString(o, "value_origin");
        uploadFile = optString(o, "upload_file");
        itemLabel = optString(o, "item_label");
        // optJSONArray returns null when values is missing or is not an array; otherwise the array
        // is stored as its text.
        JSONArray values = o.optJSONArray("values");
        valueJson = values == null ? null : values.toString();
    }
}
