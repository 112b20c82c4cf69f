package com.sellarel.profile.model;

import com.sellarel.profile.base.ProfileItem2;

import java.io.Serializable;
import java.util.List;

/**
 * A profile form of a member: whose it is (profile id), which form (sub type), extra data sent with it, and its
 * items once loaded.
 */
public class ProfileModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String profileId;

    private String subType;

    private String extra;

    /**
     * Not set by the constructor, so it is null until assigned.
     */
    public List<ProfileItem2> items;

    public ProfileModel(String profileId, String subType, String extra) {
        this.profileId = profileId;
        this.subType = subType;
        this.extra = extra;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * The sub type is the only field that can change after construction.
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getExtra() {
        return extra;
    }
}
