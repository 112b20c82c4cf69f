/*
 * Returns gender labels in Chinese when the default locale's country is China's, and in English
 * otherwise.
 */
package com.sellarel.framework.data.bean;

import android.text.TextUtils;

import java.util.Locale;

/**
 * @描述 用户的性别
 */
public class Gender {

    public static final String MALE = "男";
    public static final String MALE_EN = "Male";
    public static final String FEMALE = "女";
    public static final String FEMALE_EN = "Female";

    /**
     * @描述 获取男的本地化
     */
    public static String getMaleLocale() {
        // Only the country is compared, so zh_TW yields the English label while en_CN yields the
        // Chinese one.
        return TextUtils.equals(Locale.getDefault().getCountry(), Locale.CHINA.getCountry()) ? MALE : MALE_EN;
    }

    /**
     * @描述 获取女的本地化
     */
    public static String getFemaleLocale() {
        return TextUtils.equals(Locale.getDefault().getCountry(), Locale.CHINA.getCountry()) ? FEMALE : FEMALE_EN;
    }

}
