/*
 * Statement kinds for triggers; only INSERT and DELETE produce SQL.
 */
package com.sellarel.framework.data;

public enum TriggerAction {
    DELETE,
    INSERT,
    UPDATE;
}
