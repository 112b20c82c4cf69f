package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 规则中的一条：命中时测量数据的异常状态取 state。
 */
@DatabaseTable(tableName = "RuleItem")
public class RuleItem {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "state")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
