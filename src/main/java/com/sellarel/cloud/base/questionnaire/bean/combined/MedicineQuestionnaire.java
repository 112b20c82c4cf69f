/*
 * Wraps one free-text child under a fixed title, passing this object as receiver so edits reach
 * value through receiveValue.
 */
package com.sellarel.cloud.base.questionnaire.bean.combined;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TextQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.iValueReceiver;

public class MedicineQuestionnaire extends CombQuestionnaire implements iValueReceiver {

	public MedicineQuestionnaire(Questionnaire questionnaire) {
		super(questionnaire);
	}

	@Override
	public void getChildValue() {

	}

	@Override
	public void createChild(String gsonString) {
		// The JSON argument is ignored; the child is seeded from value and takes the parent's
		// hint.
		TextQuestionnaire textQuestionnaire = TextQuestionnaire.newInstance();
		textQuestionnaire.hint = hint;
		addChild(textQuestionnaire, "您最近用药", value, "value", this);
	}

	@Override
	public void receiveValue(String field, String value) {
		this.value = value;
	}

}
