/*
 * Turns a flat list of raw Questionnaire records into typed question objects plus a flattened list
 * of base questions for display. load rebuilds both lists. It converts each record by its type
 * code and keeps it in questionnaires. It then adds the record to baseQuestionnaires directly, or
 * expands a combined one into its children. A TitleQuestionnaire header goes in whenever the rule
 * text changes. findBaseQuestionnaire then maps a position in the typed list to the first
 * unanswered base question under it.
 */
package com.sellarel.cloud.base.questionnaire.controller;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.DateQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ENumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ImageQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.MBoxQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.Num2Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.NumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.NumRangeQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TextQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TitleQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.combined.CheckQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.combined.CombQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.combined.ConsultQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.combined.KeyCheckQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.combined.MedicineQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.combined.RecordQuestionnaire;
import com.sellarel.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireManager {

    /**
     * One entry per input record, in input order; findBaseQuestionnaire takes positions in this
     * list.
     */
    private List<Questionnaire>         questionnaires;
    /**
     * Flattened view holding rule headers, base questions and the children of combined questions,
     * so its indexes do not match those of questionnaires.
     */
    private List<BaseQuestionnaire>     baseQuestionnaires;

    public  QuestionnaireManager() {
        questionnaires     = new ArrayList<>();
        baseQuestionnaires = new ArrayList<>();
    }

    /**
     * Returns the live list; load clears and refills this same instance.
     */
    public List<Questionnaire> getQuestionnaires() {
        return questionnaires;
    }

    public List<BaseQuestionnaire> getBaseQuestionnaires() {
        return baseQuestionnaires;
    }

    public void load(List<Questionnaire> data) {
        // Both lists are cleared first, so a second load replaces the content rather than
        // appending to it.
        questionnaires.clear();
        baseQuestionnaires.clear();

        // Seeded with a marker value so that the first record with a non-null rule starts a
        // header, unless that rule equals the marker ignoring case.
        String rule = "last_rule";
        for(Questionnaire q:data) {
            // Each rule is compared, ignoring case, only with the last rule seen. A record with a
            // null rule adds no header and keeps the previous rule, so rules A, null, A give one
            // header, while A, B, A give three.
            if (q.rule != null && !q.rule.equalsIgnoreCase(rule)) {
                rule = q.rule;
                TitleQuestionnaire tq = new TitleQuestionnaire(100, q.rule);
                baseQuestionnaires.add(tq);
            }
            Questionnaire questionnaire = createQuestionnaire(q);
            questionnaires.add(questionnaire);
            // A non-base result is cast to CombQuestionnaire. initChild is called before its child
            // list is read, and the children, not the combined item, go into baseQuestionnaires.
            if(questionnaire.isBase()) {
                baseQuestionnaires.add((BaseQuestionnaire) questionnaire);
            } else {
                CombQuestionnaire combq = (CombQuestionnaire) questionnaire;
                combq.initChild();
                baseQuestionnaires.addAll(combq.getChildQuestionnaires());
            }

        }
    }

    private Questionnaire createQuestionnaire(Questionnaire questionnaire) {
        Questionnaire t;
        // Type codes 3, 11 and any unknown code fall to the default TextQuestionnaire, the same
        // class used for code 5.
        switch (questionnaire.getType()) {
            case 0:
                t = new NumQuestionnaire(questionnaire);
                break;
            case 1:
                t = new NumRangeQuestionnaire(questionnaire);
                break;
            case 2:
                t = new DateQuestionnaire(questionnaire);
                break;
            case 5:
                t = new TextQuestionnaire(questionnaire);
                break;
            case 6:
                t = new MBoxQuestionnaire(questionnaire);
                break;
            case 7:
                t = new Num2Questionnaire(questionnaire);
                break;
            case 10:
                t = new ImageQuestionnaire(questionnaire);
                break;
            case 4:
                t = new ENumQuestionnaire(questionnaire);
                ((ENumQuestionnaire)t).getOptions();
                break;
            case 8:
                t = new CheckQuestionnaire(questionnaire);
                break;
            case 9:
                t = new RecordQuestionnaire(questionnaire);
                break;
            case 12:
                t = new MedicineQuestionnaire(questionnaire);
                break;
            case 13:
                t = new KeyCheckQuestionnaire(questionnaire);
                break;
            case 14:
                t = new ConsultQuestionnaire(questionnaire);
                break;
            default:
                t = new TextQuestionnaire(questionnaire);
                break;

        }
        return t;
    }

    public BaseQuestionnaire findBaseQuestionnaire(int position) {
        BaseQuestionnaire baseQuestionnaire = null;
        // Out-of-range positions return null, and so does every position when the list is empty.
        if(position < 0 || position > questionnaires.size() -1){
            return baseQuestionnaire;
        }

        String profileId = questionnaires.get(position).profileId;

        // Matches by profileId prefix, so parent id 12 also matches 120 or 12a. The first match in
        // list order whose value is null or empty is returned. Null comes back if every match
        // already has a value.
        for(BaseQuestionnaire bq : baseQuestionnaires){
            if(!StringUtils.isNullOrEmpty(bq.profileId)
                    && bq.profileId.startsWith(profileId)
                    && StringUtils.isNullOrEmpty(bq.getValue())){
                baseQuestionnaire = bq;
                break;
            }
        }
        return baseQuestionnaire;
    }
}
