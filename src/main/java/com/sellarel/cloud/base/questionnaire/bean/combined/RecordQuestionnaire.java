/*
 * Builds one child question per item of a record template parsed from the validator JSON into a
 * ValidatorRecord. Each item's format picks a number, number range, single-choice or
 * multiple-choice child. The parent's stored value is handed to the record, and children start
 * from record.getValue for their column and write back to the record. getChildValue and
 * isCompleted both read the record, and a fixed code-to-name table is filled at construction for
 * getName lookups.
 */
package com.sellarel.cloud.base.questionnaire.bean.combined;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorRecord;
import com.sellarel.cloud.base.questionnaire.bean.base.ENumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.MBoxQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.NumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.NumRangeQuestionnaire;
import com.sellarel.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录本问卷
 * 
 */
public class RecordQuestionnaire extends CombQuestionnaire {

	/** 记录本 */
	private ValidatorRecord record;

	/**
	 * map缓存
	 */
	private Map<String, String> nameMap = new HashMap<String, String>();

	/**
	 * 创建
	 * 
	 * @param questionnaire
	 */
	public RecordQuestionnaire(Questionnaire questionnaire) {
		super(questionnaire);
		// nameMap is created by its field initializer before this body runs, so initMap can fill
		// it.
		initMap();
	}

	/**
	 * 初始化Map
	 */
	private void initMap() {
		String[] itemstr = "bp=血压,et=耳温,oxy=血氧,oxyl=血氧长期,bs=血糖,fh=胎心,fm=胎动,ecg=心电,tall=身高,weight=体重,wl=腰围,bt=体温,bbt=基础体温,ua=尿检,up=尿量,check=化验,hs=头围,df=引流,hd=血透"
				.split(",");
		for (String str : itemstr) {
			// Skips pieces without "=", so a stray comma or a bare code adds nothing.
			if (StringUtils.isNullOrEmpty(str) || !str.contains("="))
				continue;
			String[] values = str.split("=");
			// Splitting "bp=..." gives the code "bp" as key and the text after "=" as name; a
			// repeated code would overwrite the earlier name.
			nameMap.put(values[0], values[1]);
		}
	}

	/**
	 * 获取名称
	 * 
	 * @param code
	 * @return
	 */
	public String getName(String code) {
		// Returns null for codes not in the table.
		return nameMap.get(code);
	}

	/**
	 * 获取value
	 */
	@Override
	public void getChildValue() {
		value = record.value;
	}

	/**
	 * 获取是否已填写
	 */
	@Override
	public boolean isCompleted() {
		// Needs record from createChild; before that, this line throws NullPointerException.
		return record.isComplete();
	}

	/**
	 * 初始化 child
	 */
	@Override
	public void initChild() {
		// Unlike the base initChild, this always parses the validator template and never the
		// stored value; the stored value is instead copied into record.value in createChild.
		createChild(validator.substring(validator.indexOf(":") + 1));

	}

	/**
	 * 创建child
	 */
	@Override
	public void createChild(String gsonString) {
		record = new Gson().fromJson(gsonString, ValidatorRecord.class);
		// Set before the loop, ahead of the record.getValue calls that seed each child.
		record.value = value;
		for (ValidatorRecord.RecordItem item : record.values) {
			// Types other than 0, 1, 4 and 6 fall to default and produce no child for that item.
			switch (Questionnaire.getTypeByValidator(item.format)) {
			case 0:
				NumQuestionnaire numQuestionnaire = NumQuestionnaire.newInstance();
				numQuestionnaire.unit = item.unit;
				// The item's format becomes the child's validator, so each child takes its rules
				// from its template item.
				numQuestionnaire.validator = item.format;
				addChild(numQuestionnaire, item.typeName, record.getValue(item.colum), item.colum, record);
				break;
			case 1:
				NumRangeQuestionnaire numRangeQuestionnaire = NumRangeQuestionnaire.newInstance();
				numRangeQuestionnaire.unit = item.unit;
				numRangeQuestionnaire.validator = item.format;
				addChild(numRangeQuestionnaire, item.typeName, record.getValue(item.colum), item.colum, record);
				break;
			case 4:
				ENumQuestionnaire eNumQuestionnaire = ENumQuestionnaire.newInstance();
				eNumQuestionnaire.validator = item.format;
				addChild(eNumQuestionnaire, item.typeName, record.getValue(item.colum), item.colum, record);
				break;
			case 6:
				MBoxQuestionnaire mBoxQuestionnaire = MBoxQuestionnaire.newInstance();
				mBoxQuestionnaire.validator = item.format;
				addChild(mBoxQuestionnaire, item.typeName, record.getValue(item.colum), item.colum, record);
				break;
			default:
				break;
			}

		}

	}

}
