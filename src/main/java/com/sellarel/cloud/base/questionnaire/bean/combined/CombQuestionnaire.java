/*
 * Base for questions made of child questions. initChild picks the JSON source and hands it to the
 * subclass's createChild, which builds the children through addChild. getValue asks getChildValue
 * to refresh value before returning it. Children are kept in order of addition in
 * childQuestionnaires.
 */
package com.sellarel.cloud.base.questionnaire.bean.combined;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.iValueReceiver;
import com.sellarel.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合类问卷基类
 * 
 */
public abstract class CombQuestionnaire extends Questionnaire {

	/** 直系child list **/
	protected List<BaseQuestionnaire> childQuestionnaires;

	public CombQuestionnaire(Questionnaire questionnaire) {
		super(questionnaire);
		childQuestionnaires = new ArrayList<BaseQuestionnaire>();
	}

	@Override
	public Boolean isBase() {
		return false;
	}

	/**
	 * 获取原始value Gson 字符串
	 */
	@Override
	public String getValue() {
		getChildValue();
		return value;
	}

	public abstract void getChildValue();

	/**
	 * 获取child列表
	 */
	public List<BaseQuestionnaire> getChildQuestionnaires() {
		return childQuestionnaires;
	}

	public void initChild() {
		// Uses the stored value when non-empty, otherwise the validator text after its first
		// colon: for "k:{...}" that is "{...}", and with no colon indexOf gives -1, so the whole
		// validator is used.
		createChild(StringUtils.isNullOrEmpty(value) ? (validator.substring(validator.indexOf(":") + 1)) : value);
	}

	/**
	 * 根据gson字串创建一个组合类问卷，并创建出child
	 * 
	 * @param json
	 */
	public abstract void createChild(String json);

	public void addChild(BaseQuestionnaire questionnaire, String title, String value, String colum, iValueReceiver receiver) {

		// Prefixes the child's own id with this question's id and "_sub_", keeping ids distinct
		// per parent; callers must read profileId after this call to get the prefixed form.
		questionnaire.profileId = profileId + "_sub_" + questionnaire.profileId;
		questionnaire.name = title;
		questionnaire.setValue(value);
		questionnaire.setValueSync(colum, receiver);
		// Children share the parent's rule and always start visible.
		questionnaire.rule = this.rule;
		questionnaire.visible = true;
		childQuestionnaires.add(questionnaire);
	}

	public void addChild(BaseQuestionnaire baseQuestionnaire, String title, String value, String unit, String colum, iValueReceiver receiver) {
		addChild(baseQuestionnaire, title, value, colum, receiver);
		// Unit is set after the base addChild, replacing any unit the child already held.
		baseQuestionnaire.unit = unit;
	}
}
