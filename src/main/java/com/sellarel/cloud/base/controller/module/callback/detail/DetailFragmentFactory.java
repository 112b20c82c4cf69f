package com.sellarel.cloud.base.controller.module.callback.detail;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;

/**
 * Detail模块Fragment的维护工厂。
 */
public interface DetailFragmentFactory<V extends MeasureFragment, T> {

    /**
     * Module的总览界面。
     */
    V createOverview(Bundle args);

    /**
     * Module的测量界面。
     */
    V createMeasure(Bundle args);

    /**
     * Module的测量结果界面。
     */
    V createResult(Bundle args);

    /**
     * Module的历史界面。
     */
    V createHistory(Bundle args);

    /**
     * Module的设置界面。
     */
    V createSetting(Bundle args);

}
