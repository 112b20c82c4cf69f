package com.sellarel.doctor.setting.sum;

import android.content.Context;

import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.framework.network.AppConfig;

/**
 * 功能介绍: the app's introduction page, shown in the app's web screen.
 */
public class SettingIntroduceActivity {

    public static void start(Context context) {
        // The page address follows the configured base URL, so it moves with the server the app
        // points at.
        WebActivity.launch(context, "功能介绍", AppConfig.getBaseUrl() + "/page/introduce");
    }
}
