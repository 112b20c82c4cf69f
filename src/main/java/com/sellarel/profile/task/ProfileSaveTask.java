/*
 * Sends one member profile request; its result comes back to the caller. When items are given,
 * their keyed values become a JSON object sent as the update; otherwise no update data is sent and
 * the form is only loaded. The profile id is sent as a number, and the type is the sub type with
 * any extra appended.
 */
package com.sellarel.profile.task;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.profile.base.ProfileItem2;
import com.sellarel.profile.base.ProfileSectionItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads a member's profile form (no items given) or saves the given items' values, as the member profile
 * request does it: the form's type, its values as a JSON object of key → value, the member's id.
 */
public class ProfileSaveTask extends BaseAsyncTask {

    private final String profileId;

    private final String subType;

    private final List<ProfileItem2> items;

    private final String extra;

    private final boolean full;

    private final String prefix;

    public ProfileSaveTask(String profileId, String subType, List<ProfileItem2> items, String extra, boolean full, String prefix) {
        super(0);
        this.profileId = profileId;
        this.subType = subType;
        this.items = items;
        this.extra = extra;
        this.full = full;
        this.prefix = prefix;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        String upData = null;
        if (items != null) {
            JSONObject values = new JSONObject();
            try {
                for (ProfileItem2 item : items) {
                    // Section items and items without a key are left out; a null value is sent as
                    // an empty string, so the key still appears with "" rather than being dropped.
                    if (!(item instanceof ProfileSectionItem) && item.getKey() != null) {
                        values.put(item.getKey(), item.getValue() == null ? "" : item.getValue());
                    }
                }
            } catch (JSONException e) {
                // A JSON failure ends the task with code 10002 and the exception's message, before
                // any request is made.
                return new TaskResult(10002, e.getMessage());
            }
            upData = values.toString();
        }
        Integer otherId;
        try {
            // A profile id that is null or not a whole number, such as "abc", leaves the other id
            // null instead of failing the task.
            otherId = profileId == null ? null : Integer.valueOf(profileId);
        } catch (NumberFormatException e) {
            otherId = null;
        }
        String type = extra == null ? subType : subType + extra;
        return DoctorApi.getInstance().getMemberProfile(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                type, upData, otherId, full ? "Y" : null, prefix);
    }
}
