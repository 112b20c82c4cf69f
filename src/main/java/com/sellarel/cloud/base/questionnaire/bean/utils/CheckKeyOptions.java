/*
 * Holds fixed lists of option labels for check-result questions and hands them out through static
 * getters. getOptions picks one of eight label scales by a type number, and five named getters
 * each return one further fixed label list.
 */
package com.sellarel.cloud.base.questionnaire.bean.utils;

public class CheckKeyOptions {
    private static final String[] optionTypeOne         = new String[]{"-", "+", "++", "+++","++++"};
    private static final String[] optionTypeTwo         = new String[]{"-", "±", "+", "++", "+++","++++"};
    private static final String[] optionTypeThree       = new String[]{"阴性", "阳性"};
    private static final String[] optionTypeFour        = new String[]{"A型", "B型", "AB型", "O型"};
    private static final String[] optionTypeFive        = new String[]{"∅", "有", "无"};
    private static final String[] optionTypeSix         = new String[]{"阴性", "+", "++", "+++","++++"};
    private static final String[] optionTypeSeven       = new String[]{"-", "+"};
    private static final String[] optionTypeEight       = new String[]{"-", "+", "++", "+++"};

    private static final String[] optionTypeColorUrine          = new String[]{"酱油色", "红葡萄酒色", "黑褐色", "黄色", "淡黄色", "无色", "黄褐色", "深黄色", "桔黄色", "乳向色"};
    private static final String[] optionTypeColorFR             = new String[]{"黄绿色", "鲜红色", "柏油色", "灰白色", "黑色", "白陶土色", "红色", "果酱色", "绿色"};
    private static final String[] optionTypeCharacter           = new String[]{"软","硬","柱状","扁形带状","糊状","液状","淘米水样","血样"};
    private static final String[] optionTypeDefinition           = new String[]{"微浑","清亮","浑浊"};
    private static final String[] optionTypeAppearance           = new String[]{"无色","红色","黄色","绿色","乳白色"};

    public static String[] getOptions(int type) {
        // Indexes 0 and 1 both hold optionTypeOne, so each later type is shifted by one from the
        // field order: type 2 gives optionTypeTwo, type 3 gives optionTypeThree, and type 8 gives
        // optionTypeEight.
        String[][] optionArr = {optionTypeOne, optionTypeOne, optionTypeTwo, optionTypeThree,
                optionTypeFour, optionTypeFive, optionTypeSix, optionTypeSeven, optionTypeEight};
        // Only types 0 to 8 give an array; a negative type, or 9 and above, returns null, so
        // callers must check the result before using it.
        return type > -1 && type < optionArr.length ? optionArr[type] : null;
    }

    public static String[] getUrineColorOptions() {
        return optionTypeColorUrine;
    }

    public static String[] getFRColorOptions(){
        return optionTypeColorFR;
    }

    public static String[] getCharacterOptions() { return optionTypeCharacter;}

    public static String[] getDefinitionOptions(){
        return optionTypeDefinition;
    }

    public static String[] getAppearanceOptions(){
        return optionTypeAppearance;
    }
}
