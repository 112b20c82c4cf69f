/*
 * Turns JSON parsed into a ValidaterKeyCheck into an image upload followed by, for each key
 * factor, a value question and a test-date question. Image edits go back to keyCheck and factor
 * edits to that factor. getChildValue serialises keyCheck with toString, so it relies on
 * createChild having set it.
 */
package com.sellarel.cloud.base.questionnaire.bean.combined;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidaterKeyCheck;
import com.sellarel.cloud.base.questionnaire.bean.base.DateQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ENumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ImageQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.NumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.CheckKeyOptions;

/**
 * 关键检查问卷
 * 
 */
public class KeyCheckQuestionnaire extends CombQuestionnaire {

	/** 关键检查 */
	private ValidaterKeyCheck keyCheck;

	/**
	 * 创建
	 * 
	 * @param questionnaire
	 */
	public KeyCheckQuestionnaire(Questionnaire questionnaire) {
		super(questionnaire);
	}

	/**
	 * 获取value
	 */
	@Override
	public void getChildValue() {
		value = keyCheck.toString();
	}

	/**
	 * 创建Child
	 */
	@Override
	public void createChild(String json) {

		keyCheck = new Gson().fromJson(json, ValidaterKeyCheck.class);
		/* 检查图片 */
		ImageQuestionnaire image = ImageQuestionnaire.newInstance();
		image.setMaxImages(3);
		addChild(image, "请拍摄检查单图片并上传：", keyCheck.getValueFile(), "value_file", keyCheck);

		/* 关键检查 */
		for (ValidaterKeyCheck.CheckKeyFactor factor : keyCheck.getCheckKeyFactors()) {
			// Style 0 means a numeric answer with the factor's unit; any other style becomes a
			// choice question whose options come from CheckKeyOptions for that style.
			if (factor.style == 0) {

				NumQuestionnaire num = NumQuestionnaire.newInstance();
				// The unit is set before addChild, because this call uses the overload without a
				// unit.
				num.unit = factor.unit;
				addChild(num, factor.label, factor.value, "value", factor);
			} else {
				ENumQuestionnaire enun = ENumQuestionnaire.newInstance();
				enun.initOptions(CheckKeyOptions.getOptions(factor.style));
				addChild(enun, factor.label, factor.value, "value", factor);
			}
			DateQuestionnaire date = DateQuestionnaire.newInstance();
			addChild(date, "检测日期", factor.date, "date", factor);
		}
	}
}
