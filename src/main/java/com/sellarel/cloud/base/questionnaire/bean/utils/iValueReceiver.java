package com.sellarel.cloud.base.questionnaire.bean.utils;

/**
 * Callback that receives a value together with the field it belongs to.
 */
public interface iValueReceiver {
    void receiveValue(String field, String value);
}
