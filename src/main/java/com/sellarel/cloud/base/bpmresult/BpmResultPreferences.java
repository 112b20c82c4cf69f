/*
 * Singleton over a preference file named "bpm_result_page" that holds a guide page version and a
 * show count. Writes build a map with obtainMap and pass it to saveToPreferences, and reads use
 * getFromPreferences with a default supplied by the caller.
 */
package com.sellarel.cloud.base.bpmresult;

import android.content.Context;

import com.sellarel.CloudApplication;
import com.sellarel.base.preference.AbstractPreferenceWrapper;

import java.util.HashMap;

/**
 * 血压详情引导界面Preference
 */

public class BpmResultPreferences extends AbstractPreferenceWrapper {

    private static BpmResultPreferences bpmPreferences;

    private BpmResultPreferences(){
    }

    /**
     * 血压详情界面Preference 单例
     */

    public static synchronized BpmResultPreferences getInstance() {
        // The instance is created lazily under the class lock on the first call.
        if (bpmPreferences == null) {
            bpmPreferences = new BpmResultPreferences();
        }
        return bpmPreferences;
    }

    @Override
    protected String setupPreferenceName() {
        return "bpm_result_page"; // 保存到preference文件的名字
    }

    @Override
    protected Context setupContext() {
        // The application context is used, so the wrapper is not tied to any screen.
        return CloudApplication.getInstance();
    }

    /**
     * 保存引导页版本号
     */
    public void setVersion(int version) {
        HashMap<String, Object> params = obtainMap();
        params.put("version", version);
        saveToPreferences(params);
    }

    /**
     * 读取当前的引导页版本号
     */
    public int getVersion(int defaultVersion) {
        return getFromPreferences("version", defaultVersion);
    }

    /**
     * 设置显示的几次数
     */
    public void setShowCounts(int showCounts) {
        HashMap<String, Object> params = obtainMap();
        // The value is written under "show_counts", a key no method here reads back.
        params.put("show_counts", showCounts);
        saveToPreferences(params);
    }

    /**
     * 读取现已显示的引导页版本号
     */
    public int getStoredVersion(int defaultVersion){
        // This reads the same "version" key as getVersion, so both return the same value for the
        // same default.
        return getFromPreferences("version", defaultVersion);
    }
}
