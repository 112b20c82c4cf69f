/*
 * Grades a blood sugar reading in mmol/L into a state from 1 to 7, plus a matching suggestion
 * string resource id. People with and without diabetes get separate threshold tables.
 * calculateState first maps the raw meal state through toMealCategory, then picks the table by
 * isDiabetes. Both tables test the low thresholds first, then the meal-specific normal band, then
 * the high bands.
 */
package com.sellarel.cloud.measure.bloodsugar.util;

import com.sellarel.doctor.kidney.R;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SugarStateCalculator {

    // mmol/L
    private static Map<String, Integer> buildNormalState(double value, int mealCategory) {
        // Without diabetes the lowest state is 2 (at or below 2.8). The normal state 4 exists only
        // for category 1 up to 6.1 or category 2 up to 7.7, so with category 0 a reading of 5.0
        // falls through to state 5.
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (value <= 2.8) {
            map.put("state", 2);
            map.put("suggestion", R.string.no_diabetes_low_sugar);
        } else if (value < 3.9) {
            map.put("state", 3);
            map.put("suggestion", R.string.no_diabetes_light_low_sugar);
        } else if (mealCategory == 1 && value <= 6.1) { // 空腹正常
            map.put("state", 4);
            map.put("suggestion", R.string.no_diabetes_normal_sugar);
        } else if (mealCategory == 2 && value <= 7.7) { // 餐后正常
            map.put("state", 4);
            map.put("suggestion", R.string.no_diabetes_normal_sugar);
        } else if (value < 16.7) { // 血糖升高
            map.put("state", 5);
            map.put("suggestion", R.string.no_diabetes_light_high_sugar);
        } else if (value < 33.3) { // 血糖异常
            map.put("state", 6);
            map.put("suggestion", R.string.no_diabetes_over_high_sugar);
        } else { // 血糖超高
            map.put("state", 7);
            map.put("suggestion", R.string.no_diabetes_polar_high_sugar);
        }

        return map;
    }

    private static Map<String, Integer> buildDiabetesState(double value, int mealCategory) {
        // With diabetes, 2.8 itself is state 2 rather than 1, and the normal bands are wider: 8.5
        // is state 4 after a meal (category 2) but state 5 when fasting (category 1).
        Map<String, Integer> map = new HashMap<String, Integer>();
        if (value < 2.8) {
            map.put("state", 1);
            map.put("suggestion", R.string.have_diabetes_polar_low_sugar);
        } else if (value <= 3.9) {
            map.put("state", 2);
            map.put("suggestion", R.string.have_diabetes_low_sugar);
        } else if (value < 4.4) {
            map.put("state", 3);
            map.put("suggestion", R.string.have_diabetes_flat_low_sugar);
        } else if (mealCategory == 1 && value <= 7.0) {
            map.put("state", 4); // 空腹正常
            map.put("suggestion", R.string.have_diabetes_normal_sugar);
        } else if (mealCategory == 2 && value <= 10.0) {
            map.put("state", 4); // 餐后正常
            map.put("suggestion", R.string.have_diabetes_normal_sugar);
        } else if (value < 16.7) {
            map.put("state", 5);
            map.put("suggestion", R.string.have_diabetes_light_high_sugar);
        } else if (value < 33.3) {
            map.put("state", 6);
            map.put("suggestion", R.string.have_diabetes_over_high_sugar);
        } else {
            map.put("state", 7);
            map.put("suggestion", R.string.have_diabetes_polar_high_sugar);
        }
        return map;
    }

    public static int toMealCategory(int mealState) {

        // Anything not reassigned below stays category 1. States 0 and 1 give 0; states 2, 4, 6
        // and 7 give 2; states -1, 3, 5, 8, 9 and any unlisted value stay 1.
        int mealCategory = 1;
        switch (mealState) {
            case -1:
                break;

            case 0:
                mealCategory = 0;
                break;

            case 1:
                mealCategory = 0;
                break;

            case 2:
                mealCategory = 2;
                break;

            case 3:
                break;

            case 4:
                mealCategory = 2;
                break;

            case 5:

                break;

            case 6:
                mealCategory = 2;
                break;

            case 7:
                mealCategory = 2;
                break;

            case 8:

                break;

            case 9:

                break;

            default:
                break;
        }
        return mealCategory;
    }

    /**
     * 返回<quot>state</quot>表征健康状态<br/>
     * <quot>suggestion</quot>表征<b>相应字符串资源的id</b>，而非字符串
     *
     * @param value        血糖值
     * @param mealCategory 测量状态，经{@link #toMealCategory(int)}转换后使用
     * @param isDiabetes   是否为糖尿病患者
     * @return 包含state与suggestion的Map
     */
    public static Map<String, Integer> calculateState(double value, int mealCategory, boolean isDiabetes) {

        // The incoming value is always remapped, so callers must pass a raw meal state; an already
        // converted 1 would become 0 and lose the normal band.
        mealCategory = toMealCategory(mealCategory);
        return isDiabetes ? buildDiabetesState(value, mealCategory) : buildNormalState(value, mealCategory);
    }
}
