/*
 * Maps one urine-volume measurement to the UrinaryProduction table, keeping its single value in
 * column value1. createUrinaryProductionList hands server JSON to the base helper parseList, and
 * parseValues is the hook this class overrides to read value1 from one server object.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 尿量（ml）。
 */
@DatabaseTable(tableName = "UrinaryProduction")
public class UrinaryProduction extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<UrinaryProduction> CREATOR = creator(UrinaryProduction.class);

    /**
     * The column is named value1, the same key parseValues reads from the server JSON, so table
     * and payload use one name.
     */
    @DatabaseField(columnName = "value1")
    private Integer urinaryProduction;

    public Integer getUrinaryProduction() {
        return urinaryProduction;
    }

    public void setUrinaryProduction(Integer urinaryProduction) {
        this.urinaryProduction = urinaryProduction;
    }

    /** 服务器的尿量：value1 */
    public static List<UrinaryProduction> createUrinaryProductionList(JSONArray array, Account account)
            throws JSONException {
        return parseList(array, account, UrinaryProduction.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        // Assigns on every call, so parsing again replaces any earlier value rather than merging
        // with it.
        urinaryProduction = optInteger(o, "value1");
    }
}
