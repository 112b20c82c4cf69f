/*
 * Holds a follow-up questionnaire reference, read by Gson from the messageid, type and title keys,
 * and implements Serializable. Equals and hashCode cover all three fields, and two null strings
 * count as equal.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpPlanQuestionnaire implements Serializable {

    /**
     * Stays 0 when the JSON has no messageid, since it is a primitive int.
     */
    @SerializedName("messageid")
    private int messageId;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    public final int getMessageId() {
        return this.messageId;
    }

    public final String getType() {
        return this.type;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        return "FollowUpPlanQuestionnaire(msgId=" + messageId + ", type=" + type + ", title=" + title + ")";
    }

    @Override
    public int hashCode() {
        // Example: messageId 5 with null type and title gives 5 × 31 × 31 = 4805.
        int result = messageId;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FollowUpPlanQuestionnaire
                && messageId == ((FollowUpPlanQuestionnaire) other).messageId
                && Intrinsics.areEqual(type, ((FollowUpPlanQuestionnaire) other).type)
                && Intrinsics.areEqual(title, ((FollowUpPlanQuestionnaire) other).title));
    }
}
