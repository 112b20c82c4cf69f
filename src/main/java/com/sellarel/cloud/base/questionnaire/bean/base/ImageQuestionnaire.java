/*
 * Image-upload question whose maximum picture count is the number after the colon in the validator
 * (image:6 gives 6), cached in maxImages. newInstance parses a fixed JSON template with Gson, and
 * setMaxImages overrides the parsed limit.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;

/**
 * 选择图片
 *
 * <p>
 * {
 * "profileid":"template_25",
 * "name":"请任意上传N张图片",
 * "title":null,
 * "validator":"image:6",   最大图片数量
 * "cond":null,
 * "rule":null,
 * "unit":null,
 * "showon":null,
 * "private":"Y",
 * "style":0,
 * "required":"Y",
 * "placeholder":null,
 * "value":"",
 * "isExpired":"Y"
 * }
 * </p>
 */
public class ImageQuestionnaire extends BaseQuestionnaire {

    private static final String JSON_SCRIPT_IMAGE = "{\"profileid\":\"template_25\",\"name\":\"请任意上传N张图片\",\"title\":null,\"validator\":\"image:6\",\"cond\":null,\"rule\":null,\"unit\":null,\"showon\":null,\"private\":\"Y\",\"style\":0,\"required\":\"Y\",\"placeholder\":null,\"value\":\"\",\"isExpired\":\"Y\"}";


    /**
     * Any value below 1 means not yet computed; Gson-built instances skip field initializers
     * because the class has no no-argument constructor, so they hold 0 here.
     */
    private int maxImages = -1;

    public ImageQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }

    public static ImageQuestionnaire newInstance() {
        ImageQuestionnaire questionnaire = new Gson().fromJson(JSON_SCRIPT_IMAGE, ImageQuestionnaire.class);
        return questionnaire;
    }

    //获取多选的最大值
    public int getMaxImages() {
        // A value below 1 given to setMaxImages is replaced by the parsed limit on the next read.
        if (maxImages < 1) {
            this.maxImages = getMaxImages(validator);
        }
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * @param formated 类似 image:3，不含 ':' 时返回 100
     */
    private int getMaxImages(String formated) {
        int max = 100;
        if (formated.contains(":")) {
            // Takes everything after the first colon; non-numeric text such as image:x throws
            // NumberFormatException.
            max = Integer.valueOf(formated.substring(formated.indexOf(":") + 1));
        }
        return max;
    }

}
