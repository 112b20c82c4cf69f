/*
 * Holds one day of a duty roster, read by Gson from the date, week, count and users keys. It has
 * read-only getters, since nothing else sets the fields. Equality and hashing cover all four
 * fields and treat null as a value. The users list compares element by element through
 * UserItem.equals.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DutyRosterItem {

    @SerializedName("date")
    private String date;

    @SerializedName("week")
    private String week;

    @SerializedName("count")
    private String count;

    @SerializedName("users")
    private List<UserItem> users;

    public final String getDate() {
        return this.date;
    }

    public final String getWeek() {
        return this.week;
    }

    public final String getCount() {
        return this.count;
    }

    public final List<UserItem> getUsers() {
        return this.users;
    }

    @Override
    public String toString() {
        return "DutyRosterItem(date='" + this.date + "', week='" + this.week + "', count='" + this.count + "', users=" + this.users + ")";
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0, so with every field null the hash is 0. The factor 31
        // folds the fields in order, matching the four fields that equals compares.
        int result = this.date != null ? this.date.hashCode() : 0;
        result = result * 31 + (this.week != null ? this.week.hashCode() : 0);
        result = result * 31 + (this.count != null ? this.count.hashCode() : 0);
        result = result * 31 + (this.users != null ? this.users.hashCode() : 0);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DutyRosterItem) {
                DutyRosterItem item = (DutyRosterItem) o;
                if (Intrinsics.areEqual(this.date, item.date) && Intrinsics.areEqual(this.week, item.week) && Intrinsics.areEqual(this.count, item.count) && Intrinsics.areEqual(this.users, item.users)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
