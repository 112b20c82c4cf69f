/*
 * Maps one row of the UseLog table: a typed record with a time, an agent id and text data, plus an
 * in-memory entity that is never stored. The type holds one of the TYPE_RECORD constants or
 * TYPE_HEADER. createHeader builds a header row that carries only a time and the header type, for
 * use as a section break in a paged list.
 */
package com.sellarel.framework.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UseLog")
public class UseLog extends BasePagingContent {

    private static final long serialVersionUID = -4438383949459788412L;

    public static final String NAME_FIELD_TYPE = "type";
    public static final String NAME_FIELD_TIME = "time";
    public static final String NAME_FIELD_DATA = "data";
    public static final String NAME_FIELD_AGENT = "agent";

    public static final int TYPE_RECORD_MAX = 99;
    public static final int TYPE_HEADER = 4112;
    /**
     * 血压检测
     */
    public static final int TYPE_RECORD_BP = 1;

    /**
     * 血氧检测
     */
    public static final int TYPE_RECORD_OXY = 2;

    /**
     * 体温监测
     */
    public static final int TYPE_RECORD_ET = 3;

    /**
     * 血糖检测
     */
    public static final int TYPE_RECORD_BS = 4;

    public static final int TYPE_RECORD_FH = 5;

    /**
     * 心电检测
     */
    public static final int TYPE_RECORD_ECG = 6;

    public static final int TYPE_RECORD_OXYL = 7;

    public static final int TYPE_RECORD_FM = 8;

    /**
     * 体重检测
     */
    public static final int TYPE_RECORD_WEIGHT = 9;
    /**
     * 尿液试纸
     */
    public static final int TYPE_RECORD_ULS = 13;
    public static final int TYPE_RECORD_UP = 14;

    @DatabaseField(columnName = NAME_FIELD_TYPE)
    private Integer type;

    /**
     * The column default of 0 applies to rows inserted without a time; in memory the field stays
     * null until it is set or loaded.
     */
    @DatabaseField(columnName = NAME_FIELD_TIME, defaultValue = "0")
    private Long time;

    @DatabaseField(columnName = NAME_FIELD_AGENT)
    private Long agentId;

    @DatabaseField(columnName = NAME_FIELD_DATA, columnDefinition = "TEXT")
    private String data;

    /**
     * This field has no DatabaseField annotation, so it lives only in memory and is lost when the
     * row is reloaded.
     */
    private Object entity;

    /**
     * This unboxes the field, so time must be set, by loading a row or by createHeader, before it
     * is called.
     */
    public long getTime() {
        return time;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    /**
     * A header from createHeader leaves agentId null, so unboxing it here works only on rows
     * loaded with an agent.
     */
    public long getAgentId() {
        return agentId;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    public Object getEntity() {
        return this.entity;
    }

    /**
     * 分割头
     *
     * @param division 分割头的时间
     */
    public static UseLog createHeader(long division) {
        // Only time and type are set here; id, agent, data and the divider flag keep their
        // defaults.
        UseLog useLog = new UseLog();
        useLog.time = division;
        useLog.type = TYPE_HEADER;
        return useLog;
    }

}
