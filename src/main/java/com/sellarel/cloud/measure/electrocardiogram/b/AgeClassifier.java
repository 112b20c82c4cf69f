/*
 * Maps an account's birthday to one of three age groups by age in whole days, then turns that
 * group into a pair of heart-rate limits. getHeartRateLimits computes the age and calls
 * classifyAge to choose the limits, and classifyAge can also be called on its own.
 */
package com.sellarel.cloud.measure.electrocardiogram.b;

import android.util.Log;

import com.sellarel.framework.data.bean.Account;

/**
 * <p>
 * Description: 根据年龄自动分类：{@link AgeGroup}
 *
 */
public class AgeClassifier {

    /**
     * 按年龄天数分组：新生儿小于28天，儿童小于5110天，其余为成人
     */
    public enum AgeGroup {
        NEONATE, CHILD, ADULT;
    }

    /**
     * Each boundary belongs to the older group: 27 days is NEONATE, 28 is CHILD, 5109 is still
     * CHILD and 5110 is ADULT.
     */
    public static AgeGroup classifyAge(float age) {
        Log.d("Recognizer", "年龄的天数：" + age);
        AgeGroup group;
        if (age < 28) {
            group = AgeGroup.NEONATE;
        } else if (age < 5110) {
            group = AgeGroup.CHILD;
        } else {
            group = AgeGroup.ADULT;
        }
        return group;
    }

    /**
     * 数组：【0】是上限，【1】是下限
     */
    public static float[] getHeartRateLimits(Account account) {
        // These adult values, upper 120 and lower 50, are returned unchanged when there is no
        // account or no birthday.
        float[] results = {120, 50};// 默认

        if (account == null) {
            return results;
        }

        if (account.getBirthday() != null) {
            results = new float[2];
            // The millisecond difference is divided by 86400000 as a long, which drops partial
            // days before the float conversion, so a birth 40 hours ago gives 1.0.
            float age = (System.currentTimeMillis() - account.getBirthday().getTime()) / 86400000L;
            Log.d("Recognizer", "判断后的类别：" + AgeClassifier.classifyAge(age));

            switch (AgeClassifier.classifyAge(age)) {
                case ADULT:
                    results[0] = 120f;
                    results[1] = 50f;
                    break;
                case CHILD:
                    results[0] = 160f;
                    results[1] = 75f;
                    break;
                case NEONATE:
                    results[0] = 200f;
                    results[1] = 100f;
                default:
                    break;
            }
            Log.d(AgeClassifier.class.getSimpleName(), "the age is:" + age
                    + ",belong:" + AgeClassifier.classifyAge(age) + ",result:[ "
                    + results[0] + " ][ " + results[1] + " ]");

        }

        return results;
    }
}
