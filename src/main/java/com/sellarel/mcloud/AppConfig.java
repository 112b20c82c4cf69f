/*
 * Holds app-wide flags. Several debug names share one value, read once from the system property
 * app.debug and true only when it is "true". A test flag comes from app.test. Two run-time
 * switches, fixed feature constants, and the network layer's API base URL complete it.
 */
package com.sellarel.mcloud;

/**
 * 应用的开关。调试开关在各处以多个名字读取，背后是同一个值：系统属性 app.debug（默认关）。
 */
public class AppConfig {

    /** 调试：日志、调试提示与开发者入口 */
    public static final boolean DEBUG = Boolean.getBoolean("app.debug");
    public static final boolean isDebug = DEBUG, debug = DEBUG, debugMode = DEBUG, isDebugMode = DEBUG,
            debugEnabled = DEBUG, DEBUGGING = DEBUG, logEnabled = DEBUG;

    /** 测试环境（系统属性 app.test） */
    public static final boolean isTest = Boolean.getBoolean("app.test");

    /** 开发者页面里切换的开关 */
    public static boolean isDeveloperMode = DEBUG;
    public static boolean useLocalApi = false;

    /** 心电设备连接前须确认设备密码 */
    public static final boolean NEED_DEVICE_PASSWORD = true;

    /** 结果页总是语音播报 */
    public static final boolean ALWAYS_BROADCAST = false;

    /** 体重录入页展开各项明细 */
    public static final boolean showDetail = false;

    /** 点长时血氧页的标题开始测量 */
    public static final boolean titleStartsMeasure = false;

    /** API 服务器地址：设置 api.base.url，与网络层同一个值 */
    public static String getBaseUrl() {
        // Fully qualified because that class has this class's simple name.
        return com.sellarel.framework.network.AppConfig.getBaseUrl();
    }
}
