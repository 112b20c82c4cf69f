package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 判定测量数据异常状态的规则；命中时数据的异常状态取 state。
 */
@DatabaseTable(tableName = "Rule")
public class Rule {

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
