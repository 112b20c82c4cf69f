/*
 * Holds one user of a duty roster entry, read by Gson from six keys, with getters only. Equality
 * compares all six fields, ints directly and strings null-safely. hashCode folds the same six in
 * the same order, so equal items always hash alike.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class UserItem {

    @SerializedName("syncid")
    private int syncId;

    @SerializedName("username")
    private String userName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("messageid")
    private int messageId;

    @SerializedName("type")
    private String type;

    @SerializedName("address")
    private String address;

    public final int getSyncId() {
        return this.syncId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getMessageId() {
        return this.messageId;
    }

    public final String getType() {
        return this.type;
    }

    public final String getAddress() {
        return this.address;
    }

    @Override
    public boolean equals(Object other) {
        // && binds tighter than ||, so every field check sits under the instanceof test before any
        // cast runs.
        return this == other || other instanceof UserItem
                && this.syncId == ((UserItem) other).syncId
                && Intrinsics.areEqual(userName, ((UserItem) other).userName)
                && Intrinsics.areEqual(avatar, ((UserItem) other).avatar)
                && this.messageId == ((UserItem) other).messageId
                && Intrinsics.areEqual(type, ((UserItem) other).type)
                && Intrinsics.areEqual(address, ((UserItem) other).address);
    }


    @Override
    public int hashCode() {
        // The ints go in unchanged and null strings add 0: syncId 1 with everything else zero or
        // null gives 31^5 = 28629151. Large values wrap around silently.
        int result = syncId;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + messageId;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "UserItem(syncid=" + this.syncId + ", username=" + this.userName + ", avatar=" + this.avatar + ", messageid=" + this.messageId + ", type=" + this.type + ", address=" + this.address + ")";
    }
}
