package com.sellarel.cloud.measure.electrocardiogram;

/**
 * @Description 心电模块的开关 <br>
 * */
public class EcgConfig {

    /**
     * enable，true：启用 false：禁用.
     */
    public static boolean isEnabled = true;

    /**
     * isDebug，true：调试模式。
     */
    public static boolean isDebug = false;

    /**
     * isShortSlice，true：心电片段每通道30个采样；false：40个采样。
     */
    public static boolean isShortSlice = false;

}
