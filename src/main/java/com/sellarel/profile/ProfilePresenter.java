/*
 * Runs the member profile request on a background task, both to load and to save. loadProfile
 * sends no data and, on success, posts a new event with the parsed cells. saveProfile sends the
 * given cells' values and reports the outcome to a callback. Both show a progress dialog while the
 * task runs, and the request that loadProfile uses is fixed when the presenter is made.
 */
package com.sellarel.profile;

import android.content.Context;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.profile.base.ProfileItem;
import com.sellarel.profile.event.ProfileLoadEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Loads and saves a member's profile form through the member profile request (its type = the form's key type,
 * otherid = the member's sync id): the loaded cells are posted as a {@link ProfileLoadEvent}; saving sends the
 * cells' values as a JSON object of key → value.
 */
public class ProfilePresenter {

    private final ProfileLoadEvent request;

    public ProfilePresenter(ProfileLoadEvent request) {
        this.request = request;
    }

    public void loadProfile(Context context) {
        // Null items make the task send no data, which is what tells a load from a save.
        ProfileTask task = new ProfileTask(request, null);
        task.setProgress(new CustomDialogProgress(context, "loading"));
        task.setTaskCallback(new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                // An event is posted only for an ApiResponse with error code 0; any other result
                // posts nothing.
                if (result instanceof ApiResponse && result.getErrorCode() == 0) {
                    // A new event is built from the request's token, key type and sync id instead
                    // of posting the request itself, so the request object never gets items.
                    ProfileLoadEvent loaded = new ProfileLoadEvent(request.accessToken, request.keyType, request.syncId);
                    loaded.items = ProfileItem.parseList(((ApiResponse) result).getJson());
                    EventBus.getDefault().post(loaded);
                }
            }
        });
        task.execute();
    }

    /** Sends the cells' values; the callback gets 0 when saved, else the error code and the result. */
    public void saveProfile(Context context, ProfileLoadEvent profile, List<ProfileItem> items, final TaskCallback callback) {
        ProfileTask task = new ProfileTask(profile, items);
        task.setProgress(new CustomDialogProgress(context, "loading"));
        task.setTaskCallback(new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                // A null result is reported as code 10001, so the callback always gets a code.
                callback.onResult(result == null ? 10001 : result.getErrorCode(), result);
            }
        });
        task.execute();
    }

    private static final class ProfileTask extends BaseAsyncTask {

        private final ProfileLoadEvent profile;
        private final List<ProfileItem> items;

        ProfileTask(ProfileLoadEvent profile, List<ProfileItem> items) {
            super(0);
            this.profile = profile;
            this.items = items;
        }

        @Override
        protected TaskResult executeRequest(Void... params) {
            String upData = null;
            if (items != null) {
                JSONObject values = new JSONObject();
                try {
                    for (ProfileItem item : items) {
                        // Cells without a key, such as the section title cells, are left out. A
                        // null value is sent as an empty string, so a cell with key h and no value
                        // gives {"h":""}.
                        if (item.key != null) {
                            values.put(item.key, item.value == null ? "" : item.value);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error stops the save before any request is made and returns code
                    // 10002 with the message.
                    return new TaskResult(10002, e.getMessage());
                }
                upData = values.toString();
            }
            return DoctorApi.getInstance().getMemberProfile(profile.accessToken, profile.keyType, upData,
                    profile.syncId, null, null);
        }
    }
}
