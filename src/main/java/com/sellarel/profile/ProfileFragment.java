/*
 * Shows a profile form in a RecyclerView and saves it. When the arguments carry a ProfileModel
 * under FRAGMENT_TAG, onViewCreated asks ProfileSubmitter to load the form; the submitter posts
 * the filled model on EventBus, and the ProfileModel subscriber hands its items to ProfileAdapter.
 * A ProfileRefreshEvent makes the fragment check and save the adapter's current items. It then
 * either finishes the activity or, for a "_manage" profile opened from a task, loads assignments
 * and switches the form to an allowed one. The fragment stays registered on EventBus from
 * onViewCreated until onDestroy so these posts reach it.
 */
package com.sellarel.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.base.event.ManageProfileSavedEvent;
import com.sellarel.base.fragment.TitleBindable;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.Assignment;
import com.sellarel.profile.model.ProfileModel;
import com.sellarel.profile.model.ProfileRefreshEvent;
import com.sellarel.profile.adapter.ProfileAdapter;
import com.sellarel.profile.task.AssignmentListTask;
import com.sellarel.profile.task.ProfileDescriptionTask;
import com.sellarel.profile.base.ProfileItem2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ProfileFragment extends Fragment implements TitleBindable {
    /**
     * Serves both as the fragment tag and as the arguments key under which the serialized
     * ProfileModel is expected.
     */
    public static String FRAGMENT_TAG = "ProfileFragment";

    /**
     * Set in onAttach from the arguments and shared by reference with the submitter; its subtype
     * is overwritten when an assignment is loaded.
     */
    ProfileModel profile;

    /**
     * The list most recently received on EventBus; here it is only read by showDebugInfo.
     */
    private List<ProfileItem2> items;
    private ProfileSubmitter submitter;
    private ProfileAdapter adapter;

    private RecyclerView recyclerView;
    private boolean hasCustomTitle = false;
    private String customTitle;

    /**
     * Subtypes for which a description is loaded and assignments are accepted, matched as exact,
     * case-sensitive text.
     */
    private String[] allowedSubTypes;

    public ProfileFragment() {
        allowedSubTypes = new String[]{"_msyz", "_mbs", "_mbp", "_manage", "_dynamic"};
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, profile and submitter stay null and the list remains empty.
        if (getArguments() == null) {
            return;
        }
        Bundle bundle = getArguments();
        // Without this key profile and submitter stay null; onViewCreated then skips submit and
        // the description.
        if (bundle.containsKey(FRAGMENT_TAG)) {
            profile = (ProfileModel) bundle.getSerializable(FRAGMENT_TAG);
            submitter = new ProfileSubmitter(profile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout_* attributes of the layout root are not applied
        // against the container.
        return inflater.inflate(R.layout.profile_fragment_content, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_profile_content);
        adapter = new ProfileAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Guarded because onViewCreated can run again for a new view while this instance, and its
        // registration, live on until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (submitter != null) {
            // The load runs asynchronously; its items arrive later through
            // onEventMainThread(ProfileModel).
            submitter.submit(getView());
        }

        if (profile != null && isSubTypeAllowed(profile.getSubType())) {
            // The task id comes from the hosting activity's intent and is 0 when the extra is
            // absent.
            loadDescription(getActivity().getIntent().getIntExtra("key_taskId", 0));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one "key==>value" line per item, or "no data" when items is null or empty, and shows
     * it in a short toast; the refresh handler calls it when AppConfig.DEBUG is set.
     */
    public void showDebugInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                ProfileItem2 item = items.get(i);
                stringBuilder.append("").append(item.getKey()).append("==>").append(item.getValue()).append("\n");
            }
        } else {
            stringBuilder.append("no data");
        }
        Toast.makeText(getActivity(), stringBuilder.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the model posted by ProfileSubmitter after a successful load; a null model or one
     * without items is ignored, leaving the current list in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileModel model) {
        if (model != null && model.items != null) {
            items = model.items;
            adapter.setItems(model.items);
            adapter.setSubType(model.getSubType());
        }
    }

    /**
     * Submits what the adapter holds now, not the list last loaded, so the user's edits are what
     * get checked and saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileRefreshEvent event) {
        if (AppConfig.DEBUG) {
            showDebugInfo();
        }

        if (submitter != null) {
            submitter.submitItems(getActivity(), submitter.getProfile(), adapter.getItems(), new TaskCallback() {
                @Override
                public void onResult(int what, Object obj) {
                    // Codes come from submitItems: 0 for success, 71002 for missing values, 71003
                    // for an out-of-range value with its message as obj, and 10001 for any failed
                    // save request; 11617 (no items or no profile id) falls to the default branch.
                    switch (what) {
                        case 0:
                            // Other screens are told that a managed profile was saved before the
                            // fragment decides whether to stay open.
                            if (submitter.getProfile().getSubType().equals("_manage")) {
                                EventBus.getDefault().post(new ManageProfileSavedEvent());
                            }
                            // When a "_manage" save was opened from a task, the page stays open
                            // and loads the assignments; otherwise the result is set to RESULT_OK and the
                            // activity finishes.
                            if (submitter.getProfile().getSubType().equals("_manage")
                                    && getActivity().getIntent().hasExtra("jump_from") && TextUtils.equals(getActivity().getIntent().getStringExtra("jump_from"), "task")) {
                                loadAssignments(submitter.getProfile().getProfileId());
                            } else {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish(); // 提交成功，即退出本页面; ---->
                            }
                            return;
                        case 10001:
                            // The save can finish after the view is destroyed, so each message
                            // checks getView() first.
                            if (getView() != null) {
                                Snackbar.make(getView(), "当前网络不可用,请检查网络设置", Snackbar.LENGTH_SHORT).show();
                            }
                            return;
                        case 71002:
                            if (getView() != null) {
                                if (submitter.getProfile().getSubType().equals("_manage")) {
                                    Snackbar.make(getView(), "您还未选择方案", Snackbar.LENGTH_SHORT).show();
                                } else {
                                    Snackbar.make(getView(), "信息没有填写完整", Snackbar.LENGTH_SHORT).show();
                                }
                            }
                            return;
                        case 71003:
                            if (getView() != null) {
                                // submitItems passes the message built by findRangeError; the
                                // fixed text is only a fallback.
                                if (obj instanceof CharSequence) {
                                    Snackbar.make(getView(), (CharSequence) obj, Snackbar.LENGTH_SHORT).show();
                                } else {
                                    Snackbar.make(getView(), "填写的数字不在范围内", Snackbar.LENGTH_SHORT).show();
                                }
                            }
                            return;
                        default:
                            if (getView() != null) {
                                Snackbar.make(getView(), "保存失败", Snackbar.LENGTH_SHORT).show();
                            }
                            return;
                    }
                }
            });
        }
    }

    /**
     * Fetches the description for the current profile and the given task and hands it to the
     * adapter; a missing or JSON-null field leaves the adapter's description unchanged.
     */
    private void loadDescription(final int taskId) {
        if (profile != null) {
            ProfileDescriptionTask task = new ProfileDescriptionTask(profile.getProfileId(), taskId, null, null);
            task.setTaskCallback(new TaskCallback2() {
                @Override
                public void onPostExecute(int what, TaskResult result) {
                    super.onPostExecute(what, result);
                    ApiResponse response = (ApiResponse) result;
                    if (response.getJson() != null) {
                        if (response.getJson().has("description") && !response.getJson().isNull("description")) {
                            try {
                                response.getJson().getString("description");
                                adapter.setDescription(response.getJson().getString("description"));
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * Loads the profile's assignments. For each one whose subtype is allowed, it reloads the form
     * under that subtype through submitDirect, refreshes the description for its task, sets the
     * title and scrolls to the top. When several match, each starts its own requests, and the last
     * one processed sets the subtype and title. The list request uses the stored profile id, the
     * saves use profileID, and the only caller passes the same value.
     */
    private void loadAssignments(final String profileID) {
        if (profile != null) {
            AssignmentListTask task = new AssignmentListTask(profile.getProfileId());
            task.setTaskCallback(new TaskCallback2() {
                @Override
                public void onPostExecute(int what, TaskResult result) {
                    super.onPostExecute(what, result);
                    ApiResponse response = (ApiResponse) result;
                    if (response.getJson() != null) {
                        List<Assignment> assignments = Assignment.parse(response.getJson());
                        for (Assignment assignment : assignments) {
                            if (isSubTypeAllowed(assignment.getSubType())) {
                                submitter.submitDirect(getView(), profileID, assignment.getSubType(), assignment.getName());
                                // The submitter holds this same object, so the later save in
                                // onEventMainThread(ProfileRefreshEvent) reads this subtype.
                                profile.setSubType(assignment.getSubType());
                                loadDescription(assignment.getTaskId());
                                setCustomTitle(assignment.getName());
                                if (recyclerView != null) {
                                    recyclerView.scrollToPosition(0);
                                }
                            }
                        }
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * Linear scan of allowedSubTypes; with TextUtils.equals, a null subtype simply matches
     * nothing.
     */
    public boolean isSubTypeAllowed(String subType) {
        boolean allowed = false;
        for (String allowedSubType : allowedSubTypes) {
            if (TextUtils.equals(subType, allowedSubType)) {
                allowed = true;
                break;
            }
        }
        return allowed;
    }

    /**
     * Only stores the title; it shows the next time bindTitleView is called.
     */
    public void setCustomTitle(String customTitle1) {
        hasCustomTitle = true;
        customTitle = customTitle1;
    }

    @Override
    public void bindTitleView(TextView textView) {
        // An empty custom title falls back to the intent's key_title extra, and a missing extra
        // gives an empty title.
        if (hasCustomTitle && !TextUtils.isEmpty(customTitle)) {
            textView.setText(customTitle);
            return;
        }
        textView.setText(getActivity().getIntent().getStringExtra("key_title") == null ? "" : getActivity().getIntent().getStringExtra("key_title"));
    }
}
