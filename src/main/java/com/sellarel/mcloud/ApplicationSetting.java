package com.sellarel.mcloud;

/**
 * 应用设置。
 */
public class ApplicationSetting {

    /** 推送服务启动后取注册ID并存入登录偏好 */
    public static boolean fetchRegistrationId = true;
}
