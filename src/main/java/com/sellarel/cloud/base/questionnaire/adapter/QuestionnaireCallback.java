/*
 * Lets questionnaire holders report that an answer's content has changed.
 */
package com.sellarel.cloud.base.questionnaire.adapter;

/**
 * 功能：问卷适配器回调
 *
 */
public interface QuestionnaireCallback {

    void onContentChanged();

}
