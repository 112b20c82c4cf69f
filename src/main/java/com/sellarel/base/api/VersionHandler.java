package com.sellarel.base.api;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.CloudApplication;
import com.sellarel.LoginPreferences;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.UpdateActivity;
import com.sellarel.framework.Logger;

import org.json.JSONObject;

/**
 * 处理服务器回复中附带的版本信息（见 DoctorApi 的 Handler）：
 * <li>apiversion：服务器接口的版本，比本应用的接口版本新时，以附带的 message（标题、内容、按钮）提示更新；
 * <li>ruleversion：监测数据规则的版本，记录最新的版本号。
 */
final class VersionHandler {

    private static final String TAG = VersionHandler.class.getSimpleName();

    private VersionHandler() {
    }

    /**
     * Shows the update prompt for each reply that announces a newer version (UpdateActivity, single-top, is not
     * stacked twice) until the doctor closes it (HAS_CHECKED_VERSION, for this launch); without a message there is
     * nothing to show.
     */
    static void handleApiVersion(Context context, String apiVersion, JSONObject message) {
        DoctorApi api = DoctorApi.getInstance();
        String current = api == null ? null : api.getVersion();
        // Equal or older versions show nothing, e.g. "3.2" against "3.2.0".
        if (current == null || compare(apiVersion, current) <= 0 || message == null
                || CloudApplication.HAS_CHECKED_VERSION) {
            return;
        }
        Logger.info(TAG, "api version " + apiVersion + " > " + current);
        UpdateActivity.launch(context, message.toString());
    }

    /** A rule version other than the cached rules' one: fetches the rules, and records the version once stored. */
    static void handleRuleVersion(Context context, final String ruleVersion) {
        if (!TextUtils.equals(ruleVersion, LoginPreferences.getInstance().getValue("rule_version", ""))) {
            Logger.info(TAG, "rule version " + ruleVersion);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The version is recorded only after the rules are stored, so a failed update
                    // is tried again on the next reply that carries the version.
                    if (ResourceUriManager.getInstance().getCache().update().getErrorCode() == 0) {
                        LoginPreferences.getInstance().saveValue("rule_version", ruleVersion);
                    }
                }
            }, "rule-update").start();
        }
    }

    /**
     * Compares dotted version numbers part by part as numbers: "3.2.24.1" &lt; "3.2.25" &lt; "3.10".
     */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        // Missing parts count as 0, so "3.2" equals "3.2.0".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Keeps only the digits: "24b" is 24; a part with no digits, or too large for an int, is 0.
     */
    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
