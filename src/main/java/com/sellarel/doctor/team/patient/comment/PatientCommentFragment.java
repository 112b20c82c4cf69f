/*
 * Shows a patient's remarks as a paged list and lets the user post text or images. onCreateView
 * reads the account token and the syncId and serviceId arguments, builds the image controller,
 * finds the views and loads the first page; later pages load when the user pulls up at the end.
 * Text goes through addRemark, and picked images go through the image controller. Each successful
 * post or finished upload reloads the list from offset 0 and may clear the input. Network
 * subscriptions are registered with addSubscription.
 */
package com.sellarel.doctor.team.patient.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.PatientRemark;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.AbsMultipleImageController;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.patient.comment.adapter.PatientCommentAdapter;
import com.sellarel.doctor.team.patient.comment.controller.PatientCommentImageController;
import com.sellarel.doctor.team.patient.comment.controller.RemarkUploadListener;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.doctor.util.PhotoPickHelper;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.FullyLinearLayoutManager;

import java.util.List;

public class PatientCommentFragment extends BaseFragment implements View.OnClickListener, RemarkUploadListener {

    public static final String TAG = PatientCommentFragment.class.getSimpleName();
    String accessToken;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private EditText commentInput;
    private Button sendButton;
    private ImageView picView;
    private PatientCommentAdapter adapter;
    private int syncId;
    private int serviceId;
    private CommentActivity activity;
    private View rootView;

    private Account account;

    private PhotoPickHelper uploadHelper;

    private AbsMultipleImageController<String, LocalMedia> imageController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CommentActivity, since any other context makes this cast throw
        // ClassCastException; setupActionBar, onClick and both subscribers use this field.
        this.activity = (CommentActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupActionBar() {
        // Replaces the action bar title with a custom layout that has a back arrow and the comment
        // title; a click on the back arrow is handled in onClick.
        ActionBar actionBar = activity.getSupportActionBar();

        ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(activity).inflate(R.layout.tool_bar_normal, null);
        ImageView back = (ImageView) view.findViewById(R.id.iv_feature_back);
        TextView title = (TextView) view.findViewById(com.sellarel.base.R.id.toolbar_title);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title.setText(R.string.sdppi_patient_comment);

        actionBar.setCustomView(view, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        // Zeroes the Toolbar's content insets so the custom view spans the full width; this runs
        // only when the custom view already has a Toolbar parent.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across view re-creation and reused instead of inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_patient_comment, container, false);
        }

        setupActionBar();

        account = AccountProxy.getInstance().getCurrentAccount();
        accessToken = account.getAccessToken();

        // Both ids come from the arguments: getInt yields 0 for a missing key, and a null Bundle
        // would throw here.
        Bundle args = getArguments();
        syncId = args.getInt("key_patient_syncid");
        serviceId = args.getInt("key_patient_serviceid");

        uploadHelper = new PhotoPickHelper(account, syncId, serviceId);

        // Needs account, syncId and serviceId already set, because they are passed to the
        // controller.
        setupImageController();

        sendButton = (Button) rootView.findViewById(R.id.btn_fpc_send);
        commentInput = (EditText) rootView.findViewById(R.id.et_fpc_comment);
        picView = (ImageView) rootView.findViewById(R.id.iv_pic);

        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.fpc_rv_patient_comment);
        // Only pull-up paging is offered here; loadComments later switches the mode between
        // PULL_FROM_END and DISABLED.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        // A reused rootView may still sit in its old container; detaching it lets the framework
        // add it again without an IllegalStateException for a child that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }

        // Wires the picture click and pull-up listeners, so picView and refreshView must already
        // be found.
        setupListeners();
        initCommentList();
        PermissionUtil.checkPermissions(getActivity(), new LogErrorSubscribe());

        return rootView;
    }

    private void setupImageController() {
        imageController = new PatientCommentImageController(new AbsImageMultipleView<String>(getContext()) {

            @Override
            protected void onCancelled(DialogInterface dialog) {
                // Cancelling the upload dialog resets the controller's state.
                if (imageController != null)
                    imageController.reset();
            }

            @Override
            public void onItemUploaded(List<String> data, String item) {
                if (!TextUtils.isEmpty(item))
                    commentInput.setText("");
            }

            @Override
            public void onAllUploaded(List<String> data) {
                // After the images are uploaded, the list reloads from offset 0 and replaces what
                // is shown.
                loadComments(0);
            }

            @Override
            public void onUploadComplete() {
                super.onUploadComplete();
                loadComments(0);
            }

        }, this, account, syncId, serviceId);
        // Upload results also reach onUploaded, which clears the input.
        imageController.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupListeners() {

        picView.setOnClickListener(this);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Uses the adapter's item count as the offset, so 30 shown rows request offset 30.
                loadComments(adapter.getItemCount());
            }
        });
    }

    private void initCommentList() {
        sendButton.setOnClickListener(this);
        adapter = new PatientCommentAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        loadComments(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feature_back:
                activity.finish();
                break;
            case R.id.btn_fpc_send:
                submitComment();
                activity.hideKeyboard();
                break;
            case R.id.iv_pic:
                activity.hideKeyboard();
                // Opens the image picker; its result comes back through onActivityResult.
                ImagePicker.openGalleryFromFragment(this, 0, 9, true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: result of the image picker
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // The picked media go straight to the controller, which uploads them and calls back
            // into the anonymous view above.
            List<LocalMedia> imageInfo = PictureSelector.obtainMultipleResult(data);
            imageController.upload(imageInfo);
        }
    }

    private void submitComment() {
        final String content = commentInput.getText().toString().trim();

        // Blank or whitespace-only text is ignored without a message.
        if (StringUtils.isNullOrBlank(content))
            return;

        // Length counts UTF-16 chars after trimming; 301 or more shows a toast and nothing is
        // sent.
        if (content.length() > 300) {
            ToastUtil.showToast(getActivity(), R.string.sdpc_patient_comment_count_300);
            return;
        }

        // Text and images are posted separately, so a text post carries null images.
        sendComment(content, null);
    }

    private void sendComment(final String content, String images) {

        addSubscription(PatientApi.addRemark(
                accessToken,
                syncId,
                serviceId,
                content,
                images)
                .subscribe(new DispatchSubscribe<TaskResult>(activity, new CustomDialogProgress(activity)) {
                    // On success the input is cleared and the first page is reloaded, so the new
                    // remark appears.
                    public void onNext(TaskResult taskResult) {
                        super.onNext(taskResult);
                        if (!TextUtils.isEmpty(content)) {
                            commentInput.setText("");
                        }
                        loadComments(0);
                    }
                }));
    }

    /**
     * Fetches up to 30 remarks starting at offset. A null or 0 offset replaces the adapter's list,
     * and any other offset appends to it. A full page of 30 keeps pull-up enabled, while anything
     * shorter, including null, disables it; for example, offset 30 returning 12 rows appends them
     * and ends paging.
     */
    private void loadComments(final Integer offset) {

        addSubscription(PatientApi.getRemarks(
                accessToken,
                syncId,
                serviceId,
                30,
                offset)
                .subscribe(new DispatchSubscribe<List<PatientRemark>>(activity) {
                    public void onNext(List<PatientRemark> patientRemarks) {
                        super.onNext(patientRemarks);
                        // Stops the pull indicator started by onPullUpToRefresh.
                        if (refreshView.isRefreshing()) {
                            refreshView.onRefreshComplete();
                        }
                        if (patientRemarks != null && patientRemarks.size() >= 30) {
                            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {
                            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        if (offset == null || offset == 0) {
                            adapter.setComments(patientRemarks);
                        } else {
                            adapter.addComments(patientRemarks);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (refreshView.isRefreshing()) {
                            refreshView.onRefreshComplete();
                        }
                    }
                }));
    }

    @Override
    public void onUploaded(String remarkImages) {
        if (!TextUtils.isEmpty(remarkImages))
            commentInput.setText("");
    }
}
