package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

/**
 * 耳温（摄氏度）。
 */
@DatabaseTable(tableName = "EarTemperature")
public class EarTemperature extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "value1")
    private Float temperature;

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    /** 一位小数，如 36.5；无值时为空串 */
    public String getTemperatureDisplay() {
        return temperature == null ? "" : String.format(Locale.US, "%.1f", temperature);
    }
}
