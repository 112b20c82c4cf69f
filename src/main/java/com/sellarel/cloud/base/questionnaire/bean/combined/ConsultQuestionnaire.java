/*
 * Builds a yes/no question plus date, optional description and image children from JSON parsed
 * into a ValidatorConsult. Each child writes back to the consult under the keys exist, date, desc
 * and attachment. getChildValue takes the value from consult.getValue, so createChild must run
 * first.
 */
package com.sellarel.cloud.base.questionnaire.bean.combined;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorConsult;
import com.sellarel.cloud.base.questionnaire.bean.base.DateQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ENumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ImageQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TextQuestionnaire;

public class ConsultQuestionnaire extends CombQuestionnaire {

	private ValidatorConsult consult;

	public ConsultQuestionnaire(Questionnaire questionnaire) {
		super(questionnaire);
	}

	@Override
	public void getChildValue() {
		value = consult.getValue();

	}

	@Override
	public void createChild(String json) {
		consult = new Gson().fromJson(json, ValidatorConsult.class);
		boolean isChecked = false;
		// The answer starts as A when the parent already has a non-empty value, otherwise as B.
		isChecked = (value == null ? false : value.length() > 0);
		ENumQuestionnaire num = ENumQuestionnaire.newInstance();
		num.initOptions("enum:A=是,B=否");
		addChild(num, name, isChecked ? "A" : "B", "exist", consult);

		DateQuestionnaire date = DateQuestionnaire.newInstance();
		addChild(date, consult.getDateNameString(), consult.date, "date", consult);
		// num.profileId is read after addChild, so the link uses the prefixed id.
		date.addShowOn(num.profileId, "A");
		// The description child is added only when the JSON carried desc, so the group has three
		// or four children.
		if (consult.desc != null) {
			TextQuestionnaire desc = TextQuestionnaire.newInstance();
			addChild(desc, "描述", consult.desc, "desc", consult);
			desc.addShowOn(num.profileId, "A");

		}
		ImageQuestionnaire images = ImageQuestionnaire.newInstance();
		addChild(images, consult.getImageNameString(), consult.attachment, "attachment", consult);
		images.addShowOn(num.profileId, "A");
	}

}
