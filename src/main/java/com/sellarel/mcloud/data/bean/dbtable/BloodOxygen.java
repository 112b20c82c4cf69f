package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 血氧：血氧饱和度（%）与脉率。
 */
@DatabaseTable(tableName = "BloodOxygen")
public class BloodOxygen extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "value1")
    private Integer oxygen;

    @DatabaseField(columnName = "value2")
    private Integer rate;

    public Integer getOxygen() {
        return oxygen;
    }

    public void setOxygen(Integer oxygen) {
        this.oxygen = oxygen;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }
}
