package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 尿量（ml）。
 */
@DatabaseTable(tableName = "UrinaryProduction")
public class UrinaryProduction extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "value1")
    private Integer urinaryProduction;

    public Integer getUrinaryProduction() {
        return urinaryProduction;
    }

    public void setUrinaryProduction(Integer urinaryProduction) {
        this.urinaryProduction = urinaryProduction;
    }
}
