/*
 * Adds a divider flag to account-owned content so paged lists can mix placeholder entries with
 * real rows.
 */
package com.sellarel.framework.data.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * @描述 翻页支持
 */
public abstract class BasePagingContent<K> extends BaseIdDatabaseContent<K> {

    private static final long serialVersionUID = 1262845122815734031L;

    public static final String NAME_FIELD_IS_DIVIDER = "isDivider";
    /**
     * 当前 datum 是否是分隔点<br/>
     * true 是一个dummy点，false 正常数据
     */
    @DatabaseField
    protected boolean isDivider = false;

    public boolean isDivider() {
        return isDivider;
    }

    public void setDivider(boolean isDivider) {
        this.isDivider = isDivider;
    }

}
