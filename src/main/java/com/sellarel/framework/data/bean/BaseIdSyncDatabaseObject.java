/*
 * Adds sync bookkeeping to an id-keyed ORMLite entity: an update time, a state flag and an action
 * flag. Each is mapped to a column whose name is exposed as a constant for queries. All three are
 * boxed, so each reads as null until it is set or loaded.
 */
package com.sellarel.framework.data.bean;

import com.j256.ormlite.field.DatabaseField;

public class BaseIdSyncDatabaseObject<K> extends BaseIdDatabaseObject<K> {

    private static final long serialVersionUID = -3764344525784479859L;

    protected static final int STATE_BASE = 0;

    /**
     * This is derived from STATE_BASE, so not synchronized is 1 and synchronized is 2.
     */
    public static final int STATE_NOT_SYNCHRONIZED = STATE_BASE + 1;

    public static final int STATE_SYNCHRONIZED = STATE_BASE + 2;
    
    public static final int ACTION_NORMAL = 1000;

    public static final String NAME_FIELD_UPTIME = "uptime";
    public static final String NAME_FIELD_STATE_FLAG = "stateFlag";
    public static final String NAME_FIELD_ACTION_FLAG = "actionFlag";

    @DatabaseField(columnName = NAME_FIELD_UPTIME)
    protected Long uptime;

    @DatabaseField(columnName = NAME_FIELD_STATE_FLAG)
    private Integer stateFlag;

  
    @DatabaseField(columnName=NAME_FIELD_ACTION_FLAG)
    private Integer actionFlag;

	
    public Integer getActionFlag() {  
	      return actionFlag;
	}
	public void setActionFlag(Integer actionFlag) {
		this.actionFlag=actionFlag;
	}
    
    public Long getUptime() {
        return uptime;
    }

    /**
     * This takes a primitive, so uptime can be set but never cleared back to null through this
     * setter.
     */
    public void setUptime(long uptime) {
        this.uptime = uptime;
    }
    
    public Integer getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(Integer stateFlag) {
        this.stateFlag = stateFlag;
    }

}
