/*
 * Builds an editable group of child questions from a JSON check record. createChild parses the
 * JSON into a ValidatorCheck, then adds a title, a yes/no question, a date, one number per factor
 * and an image upload. Each child is wired back to the check, or to its factor, through addChild.
 * Reading the value serialises the check with toString, so createChild must run before
 * getChildValue.
 */
package com.sellarel.cloud.base.questionnaire.bean.combined;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorCheck;
import com.sellarel.cloud.base.questionnaire.bean.base.DateQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ENumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ImageQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.NumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TitleSubQuestionnaire;

public class CheckQuestionnaire extends CombQuestionnaire {

	public ValidatorCheck check;

	public CheckQuestionnaire(Questionnaire questionnaire) {
		super(questionnaire);
	}

	@Override
	public void getChildValue() {
		// Needs check to have been set by createChild; before that, this line throws
		// NullPointerException.
		value = check.toString();

	}

	@Override
	public void createChild(String gsonString) {
		check = new Gson().fromJson(gsonString, ValidatorCheck.class);
		// Exist comes from the parent's own stored value, not from the JSON: any non-empty value
		// counts as a check already recorded.
		check.exist = (value == null ? false : value.length() > 0);

		addChild(new TitleSubQuestionnaire(101, name), name, name, name, check);

		// check.exist
		ENumQuestionnaire yonC = ENumQuestionnaire.newInstance();
		yonC.style = 0;
		yonC.initOptions("enum:A=是,B=否");
		addChild(yonC, "是否检查", (check.exist ? "A" : "B"), "value_exist", check);

		// check.date

		DateQuestionnaire date = DateQuestionnaire.newInstance();
		addChild(date, "检查时间", check.date, "value_date", check);
		// addChild has already prefixed yonC.profileId, so the date and the later children link to
		// the prefixed id; calling addShowOn before adding yonC would link to the unprefixed one.
		date.addShowOn(yonC.profileId, "A");

		// check.factorlist
		for (ValidatorCheck.Factor factor : check.factorList) {
			NumQuestionnaire num = NumQuestionnaire.newInstance();
			// Uses the overload that takes a unit, so each factor's unit is set on its number
			// child; with n factors the group holds 4 + n children.
			addChild(num, factor.chineseName, factor.value, factor.unit, "value", factor);
			num.addShowOn(yonC.profileId, "A");
		}

		// file

		ImageQuestionnaire image = ImageQuestionnaire.newInstance();
		image.setMaxImages(3);
		addChild(image, "上传图片", check.files, "value_file", check);
		image.addShowOn(yonC.profileId, "A");
	}
}
