/*
 * ORMLite row for one condition of a rule. It links to its Rule by ruleId and holds a field name,
 * an optional numeric range and an optional text value. It has plain accessors and no logic of its
 * own.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 规则中的一条：命中时测量数据的异常状态取 state。
 * 条件：测量数据的 field 值（数字）落在 [min, max) 之内（缺一端不限），或与 value 相同（文字）。
 * ruleId 指向所属的 {@link Rule}，state 与之相同。
 */
@DatabaseTable(tableName = "RuleItem")
public class RuleItem {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Indexed so that a rule's conditions can be looked up quickly by ruleId.
     */
    @DatabaseField(columnName = "ruleId", index = true)
    private int ruleId;

    @DatabaseField(columnName = "state")
    private int state;

    @DatabaseField(columnName = "field")
    private String field;

    /**
     * Boxed so that a missing bound can be stored as null, which leaves that end of the range
     * open.
     */
    @DatabaseField(columnName = "min")
    private Float min;

    @DatabaseField(columnName = "max")
    private Float max;

    /**
     * Holds the text to compare against, for fields that are matched as text rather than by range.
     */
    @DatabaseField(columnName = "value")
    private String value;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Float getMin() {
        return min;
    }

    public void setMin(Float min) {
        this.min = min;
    }

    public Float getMax() {
        return max;
    }

    public void setMax(Float max) {
        this.max = max;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
