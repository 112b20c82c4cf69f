/*
 * ORMLite table row for one rule: a generated id, the data type tag it applies to, the resulting
 * state and an image address, with plain accessors.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 判定测量数据异常状态的规则；命中时数据的异常状态取 state。
 * 规则来自服务器（/doctor/ruleList），按 type（测量数据的标签，如 "bp"、"bs"）区分，image 为该状态的图片地址；
 * 规则的条件见 {@link RuleItem}，全部成立时命中。
 */
@DatabaseTable(tableName = "Rule")
public class Rule {

    /**
     * There is no setter; ORMLite assigns the generated id when the row is created, so it is null
     * before insertion.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "state")
    private int state;

    @DatabaseField(columnName = "image")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
