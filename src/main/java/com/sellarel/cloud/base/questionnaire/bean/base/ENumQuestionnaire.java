/*
 * Single-choice question whose options are parsed lazily from a validator such as enum:A=x,B=y,
 * and whose display style is derived from them. Parsing rebuilds the list and then overwrites the
 * inherited style, so a style read from JSON is replaced once options are parsed. Any option with
 * a URL gives the image popup. Exactly two options whose titles are both shorter than two
 * characters give radio buttons. Anything else gives the text popup.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.EnumOptions;
import com.sellarel.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 枚举类型的问题项
 *
 * {
 "profileid":"template_7",  所属的Profile ID
 "name":"吸烟情况",
 "title":null,
 "validator":"enum:A=仍在吸烟,B=已戒烟,C=从未戒烟",  选项表
 "cond":null,
 "rule":"一、基本信息",  题组名称
 "unit":"",
 "showon":null,
 "private":"Y",
 "style":0,
 "required":"Y",
 "placeholder":null,
 "value":"B",
 "isExpired":"Y"
 }

 选项带有 URL 时显示为图片Popup形式；
 只有两个选项且标题都短于两个字时显示为RadioButton形式，
 否则显示为一般的Popup对话框形式

 style 详细请见 @link ENumQuestionnaire.ENUM_POPUP_TEXT
 **/
public class ENumQuestionnaire extends BaseQuestionnaire {
    private static final String JSON_SCRIPT_ENUM = "{\"profileid\":\"template_7\",\"name\":\"吸烟情况\",\"title\":null,\"validator\":\"enum:A=仍在吸烟,B=已戒烟,C=从未戒烟\",\"cond\":null,\"rule\":\"一、基本信息\",\"unit\":\"\",\"showon\":null,\"private\":\"Y\",\"style\":0,\"required\":\"Y\",\"placeholder\":null,\"value\":\"B\",\"isExpired\":\"Y\"}";


    /**
     * 类似 男 女
     */
    public static final int ENUM_RADIO_SUBTYPE = 201;
    /**
     * 类似性别
     */
    public static final int ENUM_POPUP_TEXT = 0;
    public static final int ENUM_POPUP_IMAGE = 202;

    /**
     * Null until the first parse; both getOptions and getEnumStyle start a parse when it is null.
     */
    private List<EnumOptions> options;

    public static ENumQuestionnaire newInstance() {
        ENumQuestionnaire eNumQuestionnaire = new Gson().fromJson(JSON_SCRIPT_ENUM, ENumQuestionnaire.class);
        return eNumQuestionnaire;
    }

    public ENumQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }

    public List<EnumOptions> getOptions() {
        if (options == null) {
            initOptions();
        }
        return options;
    }

    /**
     * demo，参数不使用，固定为 是/否 两个选项
     */
    public void initOptions(String enumShowon) {
        // Replacing the validator and then reparsing also recomputes style from the new yes/no
        // list.
        super.validator = "enum:A=是,B=否";
        initOptions();
    }

    /**
     * Each string is passed as both arguments to EnumOptions; unlike the validator parse, this
     * path leaves style unchanged.
     */
    public void initOptions(String[] enums) {
        options = new ArrayList<>();
        for (String item : enums) {
            EnumOptions option = new EnumOptions(item, item);
            options.add(option);
        }
    }

    private void initOptions() {
        options = new ArrayList<>();
        // Only the prefix is removed, so enum:A=是,B=否 yields the items A=是 and B=否, each passed
        // whole to EnumOptions.
        String formattedOption = validator.replace("enum:", "");
        if (!StringUtils.isNullOrBlank(formattedOption)) {
            String[] items = formattedOption.split(",");
            for (String item : items) {
                // Skips empty items, such as the one between two adjacent commas.
                if (item.length() > 0) {
                    EnumOptions option = new EnumOptions(item);
                    options.add(option);
                }
            }
        }
        // Runs after the list is filled, so getEnumStyle sees a non-null list and does not call
        // back into initOptions.
        super.style = getEnumStyle();
    }

    private int getEnumStyle() {
        if (options == null) {
            this.initOptions();
        }
        int iEnumStyle = ENUM_POPUP_TEXT;
        if (!options.isEmpty()) {
            boolean hasImage = false;

            // A single option with a non-empty url is enough for image style, and it takes
            // priority over the two-option check.
            for (EnumOptions option : options) {
                if (!StringUtils.isNullOrEmpty(option.url)) {
                    hasImage = true;
                    break;
                }
            }

            if (hasImage) {
                iEnumStyle = ENUM_POPUP_IMAGE;
            } else if (options.size() == 2) {
                // For example, two titles 男 and 女 have length 1 each and give ENUM_RADIO_SUBTYPE;
                // three options stay ENUM_POPUP_TEXT.
                if (options.get(0).title.length() < 2 && options.get(1).title.length() < 2) {
                    iEnumStyle = ENUM_RADIO_SUBTYPE;
                }
            }
        }
        return iEnumStyle;
    }

}
