package com.sellarel.cloud.base.questionnaire.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the server answers to a submitted validation questionnaire: the score text to show, blank
 * or "false" when there is none.
 */
public class ValidatorScoreResult implements Serializable {

    /**
     * Filled by Gson from the "score" field; it stays null when the answer lacks that field.
     */
    @SerializedName("score")
    private String score;

    public String getScore() {
        return score;
    }
}
