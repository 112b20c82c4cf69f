/*
 * Adds to the shared question bean a hook that passes each new value to a registered receiver
 * under a chosen field name, plus a helper that appends skip conditions to the inherited showon
 * list. Call setValueSync before setValue for forwarding to happen; until then, setValue only
 * stores the value.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.iValueReceiver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基础题目，设置值时可同步通知接收者
 */
public class BaseQuestionnaire extends Questionnaire {

    private iValueReceiver receiver;
    private String receiveField;

    public BaseQuestionnaire() {
        super();
    }

    public BaseQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }

    public void setValueSync(String receiveField, iValueReceiver receiver) {
        this.receiveField = receiveField;
        this.receiver = receiver;
    }

    @Override
    public Boolean isBase() {
        return true;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        if (receiver != null)
            receiver.receiveValue(receiveField, value);
    }

    /**
     * 添加跳题规律
     *
     * @param questionnaireId 根据此问题的答案id作为判断依据
     * @param xpr             表达式
     */
    public void addShowOn(String questionnaireId, String xpr) {
        HashMap<String, String> xprMap = new HashMap<>();
        xprMap.put(questionnaireId, xpr);
        // showon may still be null at this point, so the list is created on the first add; each
        // call appends its own one-entry map.
        if (super.showon == null)
            super.showon = new ArrayList<>();
        super.showon.add(xprMap);
    }
}
