package com.sellarel.mcloud.background;

/**
 * BFactory keys its device registry by these constants. Each constant maps to at most one
 * registered MeasureDevice.
 */
public enum DeviceType {
    BLOOD_PRESSURE,         // 血压
    BLOOD_OXYGEN,           // 血氧
    TEMPERATURE,            // 耳温
    BLOOD_SUGURE,           // 血糖
    FETAL_HEART,            // 胎心
    HOLTER,                 // 动态心电
    URINE_ANALYSIS,         // 尿常规
    BASE_TEMPERATURE,       // 基础体温
    BODAY_FAT,              // 体成分仪
    BLOOD_PRESSURE_TWO,     // 血压--上臂血压计
    BLOOD_PRESSURE_ARM,     // 血压--蓝牙血压计
    BLOOD_PRESSURE_ALL,     // 血压--血压cvr
    ELECTRONIC_SCALE,       // 电子秤
    BLOOD_OXYGEN_TWO,       // 血氧--血氧mCloud-o4
    BLOOD_OXYGEN_ALL,       // 血氧--血氧cvr
    OTC_GLU,                // OTC 血糖
    ID_CARD,                // 双屏仪
    WELFARE_CARD,           // 福利手环OLD
    WELFARE_CARD2,          // 福利手环NEW
    OXYGEN_RING,            // 血氧戒指
    SJM,                    // 女性健康管理系统
    /**
     * SEARCH has no device label, unlike the other constants.
     */
    SEARCH,
    HOLTER2 //Holter2.0
}
