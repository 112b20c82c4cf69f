/*
 * Contract each questionnaire row holder fulfils: bind a questionnaire to a position, receive its
 * adapter callback, toggle highlighting.
 */
package com.sellarel.cloud.base.questionnaire.item;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;

public interface QuestionnaireItem
{
    void bind(BaseQuestionnaire questionnaire, int position);

    void setAdapter(QuestionnaireCallback adapter);

    void setHighlighted(boolean highlighted);
}
