/*
 * Gson-mapped phrase with a numeric server id and its text; ListResult carries a list of them as a
 * TaskResult.
 */
package com.sellarel.doctor.team.msg.commonlanguage.model;

import com.google.gson.annotations.SerializedName;
import com.sellarel.framework.task.TaskResult;

import java.util.List;

/**
 * 常用语Entity
 */
public class FrequentWord {
    @SerializedName("id")
    public int id;
    @SerializedName("content")
    public String content;

    public static class ListResult extends TaskResult {
        /**
         * Filled by CommonStatementActivity from the raw list that the list request emits.
         */
        public List<FrequentWord> items;
    }
}
