/*
 * A follow-up record with date, title and content that has no setters. It is compared and hashed
 * by all three values, so equal records collapse into one entry in hash collections.
 */
package com.sellarel.doctor.team.patient.followup.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class FollowUpRecordBean implements Serializable {


    @SerializedName("date")
    private String date;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public final String getDate() {
        return date;
    }

    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    @Override
    public boolean equals(final Object other) {
        // Identity returns true at once. Otherwise the other object must be a FollowUpRecordBean
        // whose three fields match by null-safe equality, so two beans with every field null are
        // equal.
        if (this != other) {
            if (other instanceof FollowUpRecordBean) {
                final FollowUpRecordBean item = (FollowUpRecordBean) other;
                if (Intrinsics.areEqual(this.date, item.date) && Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.content, item.content)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the three field hashes as ((date*31)+title)*31+content, counting null as 0. For
        // example, date and title null with content "a" gives 97.
        int result = this.date != null ? this.date.hashCode() : 0;
        result *= 31;
        final String titleValue = this.title;
        result = (result + (titleValue != null ? titleValue.hashCode() : 0)) * 31;
        final String contentValue = this.content;
        return result + (contentValue != null ? contentValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FollowUpRecordBean(date=" + this.date + ", title=" + this.title + ", content=" + this.content + ")";
    }
}
