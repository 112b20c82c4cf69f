/*
 * When a trigger fires; the constant's name is written into the SQL.
 */
package com.sellarel.framework.data;

/**
 * 枚举类型：触发事件发生时机。
 */
public enum TriggerTiming {
    AFTER,
    BEFORE;
}
