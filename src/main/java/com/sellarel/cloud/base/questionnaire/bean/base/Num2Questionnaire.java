/*
 * Two-number question whose validator, e.g. comp:&#num:1-1000#&小时&#num:1-1000#&分, holds a rule and
 * a unit for each number. getValidators extracts the rules, getUnits the units, and getRange turns
 * one rule into bounds. The value is stored as text such as 3小时20分. setValue(pre, last) builds
 * that text from the units and getValues splits it back; both need getUnits to return at least two
 * units.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 双数字控件
 * 验证格式
 * comp:&#num:1-1000#&小时&#num:1-1000#&分
 *
 * &#  #& 之间为数字规则，其后为单位
 */
public class Num2Questionnaire extends BaseQuestionnaire {
    private static final String JSON_SCRIPT_NUM2 = "{" +
            "   \"profileid\":\"template_12\"," +
            "\"name\":\"数字题目\"," +
            "\"title\":null," +
            "\"validator\":\"comp:&#num:1-1000#&小时&#num:1-1000#&分\"," +
            "\"cond\":null," +
            "\"rule\":\"总标题\"," +
            "\"unit\":\"\"," +
            "\"showon\":null," +
            "\"private\":\"Y\"," +
            "\"style\":0," +
            "\"required\":\"Y\"," +
            "\"placeholder\":null," +
            "\"value\":\"1,3\"," +
            "\"isExpired\":\"Y\"" +
            "}";

    public static Num2Questionnaire newInstance() {
        return new Gson().fromJson(JSON_SCRIPT_NUM2, Num2Questionnaire.class);
    }

    public Num2Questionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }

    /**
     * 获取当前的值，
     * 需要先验证好是否有这两种规则才转换为过来
     *
     * @return 0:前单位的值，1：后单位的值
     */
    public List<String> getValues() {
        ArrayList<String> list = new ArrayList<>();
        List<String> units = getUnits();

        // Throws IndexOutOfBoundsException when the validator yields fewer than two units.
        String preUnit = units.get(0);
        String lastUnit = units.get(1);

        String formattedData = getValue();
        // With units 小时 and 分: 3小时20分 gives [3, 20], 3小时 gives [3, ""], 20分 gives ["", 20], and
        // text with neither unit gives two empty strings.
        boolean isContainPreUNIT = formattedData.contains(preUnit);
        boolean isContainLastUnit = formattedData.contains(lastUnit);

        if (!isContainPreUNIT && !isContainLastUnit) {
            list.add("");
            list.add("");
        } else if (isContainPreUNIT && !isContainLastUnit) {
            String preValue = formattedData.substring(0, formattedData.indexOf(preUnit));
            list.add(preValue.trim());
            list.add("");
        } else if (!isContainPreUNIT && isContainLastUnit) {
            String lastValue = formattedData.substring(0, formattedData.indexOf(lastUnit));
            list.add("");
            list.add(lastValue.trim());
        } else {
            String preValue = formattedData.substring(0, formattedData.indexOf(preUnit));
            int preUnitLengh = formattedData.indexOf(preUnit) + preUnit.length();
            int lastUnitIndex = formattedData.indexOf(lastUnit);
            // The second number is the text between the end of the first unit and the start of the
            // second, so the second unit must appear after the first.
            String lastValue = formattedData.substring(preUnitLengh, lastUnitIndex);
            list.add(preValue.trim());
            list.add(lastValue.trim());
        }
        return list;
    }

    /**
     * A null or empty part is left out together with its unit, so ("3", "") gives 3小时 and ("",
     * "20") gives 20分.
     */
    public void setValue(String preValue, String lastValue) {
        List<String> units = getUnits();


        String preUnit = units.get(0);
        String lastUnit = units.get(1);
        String pre = "";
        if (!StringUtils.isNullOrEmpty(preValue)) {
            pre = preValue + preUnit;
        }
        String result = pre;
        if (!StringUtils.isNullOrEmpty(lastValue)) {
            result += lastValue + lastUnit;
        }
        // Assigns the field directly rather than calling setValue(String), so a receiver
        // registered through setValueSync is not notified.
        value = result;
    }


    /**
     * 获取验证格式中带有&#   #&
     * 的规则
     */
    public List<String> getValidators() {

        ArrayList<String> list = new ArrayList<>();

        // The match is non-greedy, so each &#...#& pair is captured on its own; the sample
        // validator yields num:1-1000 twice.
        Pattern pattern = Pattern.compile("&#(.+?)#&");
        Matcher matcher = pattern.matcher(validator);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }

        return list;
    }

    /**
     * 获取验证格式去除&#xx#&留下的规则
     */
    public List<String> getUnits() {

        ArrayList<String> list = new ArrayList<>();

        // Splitting on the rule markers leaves the prefix first and then each unit; the sample
        // gives [comp:, 小时, 分].
        String[] lists = validator.split("&#(.+?)#&");

        // The first piece counts only if it is longer than five characters, and those five are cut
        // as the comp: prefix; a bare comp: adds no unit.
        if (lists[0].length() > 5) {
            list.add(lists[0].substring(5));
        }

        // A marker at the very end adds no empty unit, because split drops trailing empty strings.
        for (int i = 1; i < lists.length; i++) {
            list.add(lists[i]);
        }
        return list;
    }


    /**
     * Parses num:1-1000 into [1.0, 1000.0]; with no dash both slots stay null. A leading minus, as
     * in num:-5-10, leaves the first part empty, and Float.valueOf then throws.
     */
    public static Float[] getRange(String validator) {
        Float[] range = new Float[2];
        validator = validator.replace("num:", "");
        if (validator.contains("-")) {
            String[] tmap = validator.split("-");
            if (tmap.length >= 2) {
                String p1 = tmap[0];
                String p2 = tmap[1];
                range[0] = Float.valueOf(p1);
                range[1] = Float.valueOf(p2);
            }
        }
        return range;
    }
}
