package com.sellarel.profile.event;

import com.sellarel.profile.base.ProfileItem;

import java.util.List;

/**
 * A member's profile form: which one is asked for (the token, the form's key type, the member's sync id) and,
 * once loaded, its cells, posted on the EventBus.
 */
public class ProfileLoadEvent {

    public final String accessToken;
    public final String keyType;
    public final int syncId;
    /**
     * Null until a load succeeds, and then only on the new event the presenter posts.
     */
    public List<ProfileItem> items;
    /**
     * No setter assigns it, so it stays null.
     */
    private String filterKey;

    public ProfileLoadEvent(String accessToken, String keyType, int syncId) {
        this.accessToken = accessToken;
        this.keyType = keyType;
        this.syncId = syncId;
    }

    /** The text the choice cells narrow their options to; the loaded form names none, so null (all options). */
    public String getFilterKey() {
        return filterKey;
    }
}
