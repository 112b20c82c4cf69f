/*
 * Receiver for fetched item lists with empty default methods, so a caller overrides only the stage
 * it needs.
 */
package com.sellarel.cloud.base.task;

import com.sellarel.framework.data.bean.BaseDatabaseObject;

import java.util.List;

/**
 * 异步的回调
 *
 * @param <T>
 */
public class ListCallback<T extends BaseDatabaseObject> {
    public void onBackgroundLoaded(List<T> items) {

    }

    public void onLoaded(List<T> items) {

    }
}
