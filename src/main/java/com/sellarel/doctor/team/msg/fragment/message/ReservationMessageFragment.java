/*
 * Shows one team message in a detail screen and lets the doctor act on it. The message is first
 * rendered from the fragment arguments, then re-fetched through reloadMessage, and every fetched
 * copy flows into onEventMainThread(TeamMessageBase), which replaces the shared message field and
 * refreshes the replies and the action bars. Accept, refuse and cancel start result activities,
 * and onActivityResult patches message.state locally from the request code. Text, close, photo and
 * voice actions post to TeamMessageApi and then reload. EventBus delivers upload completions and
 * service-message changes, and onStart, onResume and onPause all dereference message, so
 * onViewCreated must have loaded it first.
 */
package com.sellarel.doctor.team.msg.fragment.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataRepository;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.cloud.widget.VoiceRecordDialog;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamMessageContainer.BulletinReply;
import com.sellarel.doctor.bean.TeamMessageContainer.DefaultMessage;
import com.sellarel.doctor.bean.TeamMessageContainer.HtmlMessage;
import com.sellarel.doctor.bean.TeamMessageContainer.TeamMessageBase;
import com.sellarel.doctor.bean.item.SelectableItem;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.MsgDetailsReservationBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.msg.FaceContainerActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.adapter.ReplayAdapter;
import com.sellarel.doctor.team.msg.adapter.MoreMenuAdapter;
import com.sellarel.doctor.team.msg.remark.ValueListener;
import com.sellarel.doctor.team.msg.fragment.ResolveReservationActivity;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.doctor.util.PdfDownloader;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.doctor.util.PhotoPickHelper;
import com.sellarel.framework.Logger;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.util.TouchUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.util.FilePathBuilder;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.FullyLinearLayoutManager;
import com.sellarel.widget.image.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick serves as the listener for every tappable view. The accept and refuse buttons
 * are matched by reference, and everything else is matched by view id.
 */
public class ReservationMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cleared by bindDetails, so onStart marks needsRefresh only on starts after the first
     * binding.
     */
    private boolean firstBind = true;
    private MsgDetailsReservationBinding binding;

    /**
     * Returns a fragment with no arguments. Callers must supply a Bundle holding a TeamMessageBase
     * under TeamMessageBase.TAG before the view is created, as newInstance does, because
     * loadArguments reads it unconditionally.
     */
    public static ReservationMessageFragment newFragment() {
        return new ReservationMessageFragment();
    }

    public static ReservationMessageFragment newInstance(TeamMessageBase message) {
        ReservationMessageFragment fragment = newFragment();

        Bundle args = new Bundle();
        // Stored as Serializable under TAG; loadArguments reads it back with the same key.
        args.putSerializable(TeamMessageBase.TAG, message);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set on later starts and by matching ServiceMessage events, and cleared in
     * updateButtonsOnMessage on the next render.
     */
    private boolean needsRefresh = false;

    /**
     * Holds the closed value of the first message rendered, and stays null until
     * onEventMainThread(TeamMessageBase) first runs.
     */
    private Boolean lastFlag = null;

    /**
     * Becomes true once any later message has a closed value different from the first one, and
     * nothing here resets it. From then on every SelectableItem posted is selected.
     */
    private boolean flagChanged = false;

    private Account account;

    private TeamMessageBase message;

    private MessageDisposeActivity host;

    private ReplayAdapter replyAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only attach to a MessageDisposeActivity; any other host
        // throws ClassCastException here.
        this.host = (MessageDisposeActivity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The guard keeps the fragment from registering twice, because onCreateView can run again
        // after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The binding field survives onDestroyView, so a recreated view returns the same root
        // instead of inflating a new layout.
        if (binding != null) {
            return binding.getRoot();
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_msg_details_reservation, container, false);
            return binding.getRoot();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // message is null only on the first view creation. When the view is recreated later, the
        // field is retained and the whole setup below is skipped.
        if (null == message) {
            account = AccountProxy.getInstance().getCurrentAccount();
            // The content stays hidden until onEventMainThread(TeamMessageBase) makes it visible.
            binding.llContent.setVisibility(View.INVISIBLE);
            loadArguments();
            // PhotoPickHelper needs the account and the message's syncId and serviceId, so it must
            // be built after both are loaded.
            pictureHelper = new PhotoPickHelper(account, message.syncId, message.serviceId);
            // This must run before bindDetails, because updateButtons calls setCancelButton for
            // msgType 9, and that uses rightText and toolbarButton.
            setupToolbar();
            bindClickListeners();
            // This must run before bindDetails and onEventMainThread, which fill menuAdapter and
            // replyAdapter.
            initRecyclers();

            Logger.log(getClass().getSimpleName(), message.getClass().getSimpleName());

            bindDetails(message);
            // Renders the argument copy at once; onStart then fetches the server copy through
            // reloadMessage.
            onEventMainThread(message);
        }
    }

    private TextView rightText;

    private ImageButton toolbarButton;

    /**
     * Looks up both views in the host activity's layout, not in this fragment's binding. The
     * button's parent must be a RelativeLayout for the cast on the next lines to hold. The button
     * is resized to 20 by 22 dp with a 16 dp right margin.
     */
    private void setupToolbar() {
        rightText = (TextView) host.findViewById(R.id.actionbar_right_text);
        toolbarButton = (ImageButton) getActivity().findViewById(R.id.actionbar_color_right);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarButton.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(getContext(), 20);
        layoutParams.height = DisplayUtils.dpToPx(getContext(), 22);
        layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 16);
        toolbarButton.setLayoutParams(layoutParams);
        toolbarButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

        toolbarButton.setImageResource(R.drawable.ic_medical_record_tool_bar);
        toolbarButton.setVisibility(View.VISIBLE);
        // Opens the same patient page as the header click and the SubmitEvent handler.
        toolbarButton.setOnClickListener((View v1) -> openPatientData());
    }

    /**
     * Builds a Patient from the message's nickname, serviceId and syncId, and does nothing when
     * the fragment has no context.
     */
    private void openPatientData() {
        if (getContext() != null) {
            Patient patient = new Patient();
            patient.setUserName(message.nickname);
            patient.setServiceId(message.serviceId);
            patient.setId(message.syncId);
            PatientDataActivity.startForMsgType(getContext(), patient, message.msgType);
        }
    }

    /**
     * Reply clicks that carry a ReplyPair are routed to onEventMainThread(ReplyPair), which either
     * downloads a PDF or opens a web page. The tool menu below is laid out as a five-column grid.
     */
    private void initRecyclers() {
        replyAdapter = new ReplayAdapter(getContext());
        binding.rlvReplay.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        binding.rlvReplay.setAdapter(replyAdapter);
        binding.rlvReplay.setItemAnimator(new DefaultItemAnimator());
        replyAdapter.setListener(new ValueListener() {
            @Override
            public void onValue(Object o) {
                if (o instanceof TeamMessageContainer.BulletinReply.ReplyPair) {
                    onEventMainThread((TeamMessageContainer.BulletinReply.ReplyPair) o);
                }
            }
        });
        menuAdapter = new MoreMenuAdapter();
        // Uses both account and message, so loadArguments must already have run.
        menuAdapter.setSource(account, message);
        menuAdapter.setFragment(this);
        binding.rlvMsgItemMore.setLayoutManager(new FullyGridLayoutManager(getContext(), 5));
        binding.rlvMsgItemMore.setAdapter(menuAdapter);

    }

    /**
     * Returning false from both touch listeners leaves normal touch handling in place. The edit
     * field still takes focus and places its cursor, and only hides the more panel or the keyboard
     * as a side effect.
     */
    private void bindClickListeners() {
        binding.btnAcceptSubscribe.setOnClickListener(this);
        binding.btnRefuseSubscribe.setOnClickListener(this);
        binding.tvContent.setOnClickListener(this);
        binding.tvCloseMsg.setOnClickListener(this);
        binding.ivFnMore.setOnClickListener(this);
        binding.ivVoice.setOnClickListener(this);
        binding.etDoctorSuggest.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        binding.etDoctorSuggest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.llAddMore.setVisibility(View.GONE);
                return false;
            }
        });
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                host.hideSoftInput();
                return false;
            }
        });
    }

    private void bindMessageHeader(TeamMessageBase message) {
        ImageLoader.displayImage(message.avatar, binding.headerInclude.ivIcon);
        binding.headerInclude.tvName.setText(message.nickname);

        // tv_msg_type lives in the host layout. It is left unchanged when typeName is empty.
        TextView tvMsgType = (TextView) getActivity().findViewById(R.id.tv_msg_type);
        if (!TextUtils.isEmpty(message.typeName)) {
            tvMsgType.setText(message.typeName);
        }

        if (!TextUtils.isEmpty(message.nickname)) {
            binding.headerInclude.tvName.setText(message.nickname);
        }

        updateButtons(message);

    }

    /**
     * Returns the current state, which includes any value patched locally in onActivityResult
     * until the next fetch replaces message.
     */
    public int getMessageState() {
        return message.state;
    }

    private void updateButtons(TeamMessageBase message) {
        for (int i = 0; i < message.replies.size(); i++) {
            BulletinReply reply = (BulletinReply) message.replies.get(i);
            if (reply.source == 1) {
                break;
            }
        }
        // When createTime is empty, the earlier text stays on screen.
        if (!TextUtils.isEmpty(message.createTime)) {
            binding.headerInclude.tvLastReplyTime.setText(message.createTime);
        }

        // For msgType 9 the toolbar cancel text is shown exactly when state is 3.
        if (message.msgType == 9) {
            setCancelButton(message.state == 3);
        }

        // With state 2 the face content panel shows, and the send bar shows for every msgType
        // except 9. With any other state the face panel hides, and only state 5 hides the send
        // bar.
        if (message.state == 2) {
            if (message.msgType != 9) {
                binding.llSend.setVisibility(View.VISIBLE);
                binding.llAddMore.setVisibility(View.GONE);
            } else {
                binding.llSend.setVisibility(View.GONE);
            }
            binding.rlClose.setVisibility(View.GONE);
            binding.llFaceContent.setVisibility(View.VISIBLE);
        } else {
            if (message.state == 5) {
                binding.llSend.setVisibility(View.GONE);
            } else {
                binding.llSend.setVisibility(View.VISIBLE);
            }
            binding.llFaceContent.setVisibility(View.GONE);
            if (message.state == 3) {
                binding.rlClose.setVisibility(View.GONE);
            } else {
                binding.rlClose.setVisibility(View.GONE);
            }
        }

        // A closed message relabels the send button as supplement. The disposed banner appears
        // only when typeName is non-empty. For msgType 22 or 23 with state 3 or 4 it reads
        // reservation_already_over, and for other types with state 1 it uses alreadly_over
        // formatted with typeName.
        if (message.closed) {
            binding.rlClose.setVisibility(View.GONE);
            binding.btnSend.setText(R.string.supplement);

            if (!TextUtils.isEmpty(message.typeName)) {
                binding.rlMsgDisposed.setVisibility(View.VISIBLE);
                if (message.msgType == 23 || message.msgType == 22) {
                    if (message.state == 3 || message.state == 4) {
                        binding.tvMsgDisposed.setText(getString(R.string.reservation_already_over));
                    }

                } else if (message.state == 1) {
                    binding.tvMsgDisposed.setText(getString(R.string.alreadly_over, message.typeName));
                }
            } else {
                binding.rlMsgDisposed.setVisibility(View.GONE);
            }
        } else {
            binding.rlMsgDisposed.setVisibility(View.GONE);
        }

        // This runs after the closed check, so state 5 shows the banner even when closed is false.
        // Its text here replaces any text set above.
        if (message.state == 5) {
            binding.rlMsgDisposed.setVisibility(View.VISIBLE);
            if (message.msgType == 23 || message.msgType == 22) {
                binding.tvMsgDisposed.setText(getString(R.string.bed_or_check_reservation_was_closed));
            } else {
                binding.tvMsgDisposed.setText(getString(R.string.chart_was_closed));
            }
        }
    }

    /**
     * When true, the text's clicks are routed to onClick, which matches them by the
     * actionbar_right_text id, and the toolbar button is hidden. When false, the listener is
     * removed so the hidden text cannot fire.
     */
    private void setCancelButton(boolean flag) {
        if (flag) {
            rightText.setText("取消预约");
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(this);
            toolbarButton.setVisibility(View.GONE);
        } else {
            rightText.setText("");
            rightText.setVisibility(View.GONE);
            rightText.setOnClickListener(null);
            toolbarButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        if (!firstBind) {
            needsRefresh = true;
        }

        // The helper is rebound on every start with the current binding views and a fresh
        // patient-click listener.
        ScrollDividerHelper.INSTANCE.bind(
                binding.scrollView,
                binding.headerInclude.headerShadow,
                binding.headerInclude.rlHead,
                createPatientClickListener());

        // Each start fetches the latest detail, so returning to this screen refreshes the state
        // and the replies.
        reloadMessage();

        super.onStart();
    }

    private PhotoPickHelper pictureHelper;

    private String photoFileName;

    private String photoPath;

    /**
     * Opens the same Patient page as openPatientData, but takes its context from the clicked view
     * rather than from getContext().
     */
    @NonNull
    private View.OnClickListener createPatientClickListener() {
        return new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                Patient patient = new Patient();
                patient.setUserName(message.nickname);
                patient.setServiceId(message.serviceId);
                patient.setId(message.syncId);
                PatientDataActivity.startForMsgType(v1.getContext(), patient, message.msgType);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the cancel text that onPause hid.
        if (message.msgType == 9) {
            setCancelButton(message.state == 3);
        }
        host.setOnDispatchTouchEventListener(new BaseActivity.OnDispatchTouchEventListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent ev) {
                // A touch anywhere outside the more icon and its panel hides the panel. The icon
                // is excluded so that its own click, handled in toggleMoreMenu, decides the
                // panel's visibility.
                if (!TouchUtil.isTouchInside(binding.ivFnMore, ev) && !TouchUtil.isTouchInside(binding.llAddMore, ev)) {
                    binding.llAddMore.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The cancel text is hidden so it does not stay in the host toolbar while paused. Clearing
        // the dispatch listener stops the host from calling into this fragment.
        host.hideSoftInput();
        if (message.msgType == 9) {
            setCancelButton(false);
        }
        host.setOnDispatchTouchEventListener(null);
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers detaching before initRecyclers ran.
        if (replyAdapter != null) {
            replyAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the photo helper first, together with the photo name and path fixed
        // in onClick, whatever the request code.
        pictureHelper.onActivityResult(this,requestCode, resultCode, data, photoPath, photoFileName);

        if (resultCode == Activity.RESULT_OK) {// RESULT_OK
            switch (requestCode) {
                case 1001:
                    // The rid is appended with a newline only when the field already holds text.
                    // An empty field becomes "A", and "A" becomes "A\nB".
                    String rid = data.getStringExtra("rid");
                    if (!TextUtils.isEmpty(rid)) {
                        if (TextUtils.isEmpty(binding.etDoctorSuggest.getText().toString())) {
                            binding.etDoctorSuggest.append(rid);
                        } else {
                            binding.etDoctorSuggest.append("\n" + rid);
                        }
                    }
                    break;
                // Comes from openReservationEditor for msgTypes other than 22 and 23. It sets
                // state to 3 locally, shows the cancel text for msgType 9, then fetches the server
                // copy.
                case 1005:
                    binding.llFaceContent.setVisibility(View.GONE);
                    binding.llSend.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    message.state = 3;
                    if (message.msgType == 9) {
                        setCancelButton(true);
                    }
                    reloadMessage();
                    break;
                // Comes from openReservationResolve for other msgTypes. It sets state to 4 locally
                // without reloading here.
                case 1006:
                    binding.llFaceContent.setVisibility(View.GONE);
                    binding.llSend.setVisibility(View.VISIBLE);
                    rightText.setText("");
                    message.state = 4;
                    break;
                // Comes from the toolbar cancel text through FaceContainerActivity mode 3. It sets
                // state to 4 locally without reloading here.
                case 1007:
                    rightText.setText("");
                    binding.llFaceContent.setVisibility(View.GONE);
                    binding.llSend.setVisibility(View.VISIBLE);
                    message.state = 4;
                    break;
                // Accept result for msgType 22 or 23. It sets state 3, then reloads.
                case 1008:
                    binding.llFaceContent.setVisibility(View.GONE);
                    binding.llSend.setVisibility(View.VISIBLE);
                    rightText.setText("");
                    message.state = 3;
                    reloadMessage();
                    break;
                // Reject result for msgType 22 or 23. It sets state 4, then reloads.
                case 1009:
                    binding.llFaceContent.setVisibility(View.GONE);
                    binding.llSend.setVisibility(View.VISIBLE);
                    rightText.setText("");
                    message.state = 4;
                    reloadMessage();
                    break;
            }
        }
    }

    /**
     * Set from the recorder's duration. A failed upload resets it to 0, and a successful voice
     * upload is sent only while it is above 0.
     */
    long voiceDuration = 0;

    /**
     * 通过EventBus监听Attachment上传完成.
     *
     * @param upload 上传对象.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload upload) {
        // Takes the text after the last dot, so "service-message-7-100.aac" gives "aac". A name
        // with no dot yields the whole name, because lastIndexOf returns -1.
        String suffix = upload.fileName.substring(upload.fileName.lastIndexOf('.') + 1);
        if (TextUtils.equals("aac", suffix)) {
            // progressDialog was created in the record listener, and it is dismissed before the
            // state is inspected.
            progressDialog.dismissProgress();
            // STATE_SUCCESS means success and STATE_FAILED means failure. Other states keep waiting
            // with the progress dialog already dismissed.
            if (upload.uploadState == EventUpload.STATE_SUCCESS) {
                if (voiceDuration > 0) {
                    try {
                        // Writes the remote path to the cache as UTF-8 bytes under the
                        // played_voice key for the current account, before the message is sent.
                        CacheDataRepository.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(), "played_voice", upload.remotePath.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    List<VoiceClip> voices = new ArrayList<VoiceClip>();
                    VoiceClip voice = new VoiceClip(upload.remotePath, voiceDuration);
                    voices.add(voice);
                    // The voice is sent as a JSON array of one VoiceClip holding the remote path
                    // and the duration. The reply is not a closing one.
                    addSubscription(TeamMessageApi.sendTeamMessage(account.getAccessToken(), message.messageId, null, null, false, new Gson().toJson(voices))
                            .subscribe(new DispatchSubscribe(getContext()) {
                                @Override
                                public void onNext(Object t) {
                                    TaskResult result = (TaskResult) t;
                                    handleResult(result);
                                }

                                // Lets DispatchSubscribe handle the result first, then reloads so
                                // the new reply appears.
                                public void handleResult(TaskResult result) {
                                    super.onNext(result);
                                    reloadMessage();
                                }
                            }));
                }
            } else if (upload.uploadState == EventUpload.STATE_FAILED) {
                voiceDuration = 0;
                ToastUtil.showToast(getContext(), "语音上传失败");
            }
        } else if (pictureHelper.isUploadSuccess(upload, photoFileName)) {
            addSubscription(TeamMessageApi.sendTeamMessageBasic(account.getAccessToken(), message.messageId, null, upload.remotePath, false)
                    .subscribe(new DispatchSubscribe(getContext()) {
                        @Override
                        public void onNext(Object t) {
                            TaskResult result = (TaskResult) t;
                            handleResult(result);
                        }

                        public void handleResult(TaskResult result) {
                            super.onNext(result);
                            reloadMessage();
                        }
                    }));
        }
    }

    /**
     * All renders after the first pass through here, both the argument copy and every fetched
     * copy. The body text and the tool menu are bound only by bindDetails in onViewCreated. For
     * example, a first message with closed false sets lastFlag to false, and a later one with
     * closed true sets flagChanged.
     */
    public void onEventMainThread(TeamMessageBase message) {
        if (message != null) {
            if (lastFlag == null) {
                lastFlag = message.closed;
            } else {
                if (lastFlag != message.closed) {
                    flagChanged = true;
                }
            }
            // Later actions read this field, so they use the freshest fetched values, including
            // the serviceId that reloadMessage copies across.
            this.message = message;
            // 更新按钮状态
            updateButtonsOnMessage(message);
            binding.llContent.setVisibility(View.VISIBLE);
            // 更新列表数据
            for (int i = 0; i < message.replies.size(); i++) {
                // Every reply is cast to BulletinReply, and any other type throws
                // ClassCastException. Each reply gets the message's readState in extra for the
                // adapter.
                BulletinReply reply = (BulletinReply) message.replies.get(i);
                reply.extra = message.readState;
            }

            replyAdapter.setReplies(message.replies);
            SelectableItem item = new SelectableItem(this.message.messageId);
            if (flagChanged) item.setSelected(true);
            // Posts the messageId, marked selected once the closed flag has changed.
            EventBus.getDefault().post(item);
        }
    }

    // Reloads when a matching non-service message has changed.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceMessage message) {
        if (message != null) {
            // Both ids must match the shown message. The reload that follows clears needsRefresh
            // again when it renders.
            if (!message.isServiceMessage() && message.messageId == this.message.messageId && message.serviceId == this.message.serviceId) {
                needsRefresh = true;
                reloadMessage();
            }
        }
    }

    public void onEventMainThread(BulletinReply.ReplyPair pair) {
        // Incomplete pairs are ignored. The .pdf test is case-sensitive, so "a.pdf" is downloaded
        // while "a.PDF" opens in WebActivity.
        if (pair != null && !pair.isIncomplete()) {
            if (pair.key.endsWith(".pdf")) {
                // A download needs mounted external storage and storage permission. Without them,
                // an error dialog or a toast is shown instead.
                boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if (!isSDPresent) {
                    ErrorDialogHelper.showError(getActivity(), 11, 10004);
                } else {
                    boolean hasWritePermission = PermissionUtil.hasStoragePermission(getContext());
                    if (hasWritePermission) {
                        PdfDownloader downloader = new PdfDownloader(new ProgressDialog(getContext()), pair.key, pair.value);
                        downloader.download("文件下载中...");
                    } else {
                        Toast.makeText(getContext(), "PDF文件下载需要存储卡读写权限", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                WebActivity.launch(getActivity(), pair.key, pair.value);
            }
        }
    }

    /**
     * msgType 22 uses reject mode 0 and 23 uses mode 1, both returning with 1009. Any other type
     * opens FaceContainerActivity in mode 2 with 1006, which needs message to be an HtmlMessage or
     * the cast throws.
     */
    private void openReservationResolve() {
        switch (message.msgType) {
            case 22:
                startActivityForResult(ResolveReservationActivity.factory.createRejectIntent(host, 0, message.messageId), 1009);
                break;
            case 23:
                startActivityForResult(ResolveReservationActivity.factory.createRejectIntent(host, 1, message.messageId), 1009);
                break;
            default:
                startActivityForResult(FaceContainerActivity.newIntent(host, (HtmlMessage) message, 2), 1006);
                break;
        }
    }

    /**
     * Mirrors openReservationResolve for accepting: types 22 and 23 return with 1008, and others
     * use FaceContainerActivity mode 1 and return with 1005.
     */
    private void openReservationEditor() {
        switch (message.msgType) {
            case 22:
                startActivityForResult(ResolveReservationActivity.factory.createAcceptIntent(host, 0, message.messageId), 1008);
                break;
            case 23:
                startActivityForResult(ResolveReservationActivity.factory.createAcceptIntent(host, 1, message.messageId), 1008);
                break;
            default:
                startActivityForResult(FaceContainerActivity.newIntent(host, (HtmlMessage) message, 1), 1005);
                break;
        }
    }

    /**
     * Created fresh for each finished recording and dismissed when the aac upload event arrives.
     */
    CustomDialogProgress progressDialog;

    @Override
    public void onClick(View v) {
        if (v == binding.btnRefuseSubscribe) {
            openReservationResolve();
        } else if (v == binding.btnAcceptSubscribe) {
            openReservationEditor();
        } else if (v.getId() == R.id.tv_take_pic) {//拍照
            // The name and path are fixed before capture so that onActivityResult and
            // isUploadSuccess can match the later upload to them. The path is IMAGE_PATH_PREFIX
            // plus "/" plus the name.
            photoFileName = FilePathBuilder.build(message.syncId, "service", "msg", "jpg");
            photoPath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + photoFileName;
            pictureHelper.takePhoto(this,photoFileName);
        } else if (v.getId() == R.id.tv_from_photo_album) {//从相册选取
            photoFileName = FilePathBuilder.build(message.syncId, "service", "msg", "jpg");
            photoPath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + photoFileName;
            pictureHelper.pickAlbum(this);
        } else if (v.getId() == R.id.tv_call_off) {//取消

        } else if (v.getId() == R.id.actionbar_right_text) {//取消预约
            startActivityForResult(FaceContainerActivity.newIntent(host, (HtmlMessage) message, 3), 1007);
        } else if (v.getId() == R.id.iv_fn_more) {
            host.hideSoftInput();
            toggleMoreMenu();
        } else if (v.getId() == R.id.et_doctor_suggest) {
            if (binding.llAddMore.getVisibility() == View.VISIBLE) {
                binding.llAddMore.setVisibility(View.GONE);
            }
            // The 200 ms delay lets the panel hide first. The view then scrolls to the bottom of
            // the scroll child, focuses the field and asks for the keyboard. If the input method
            // is not active, the root is relaid out and focused instead.
            binding.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.smoothScrollTo(0, binding.scrollView.getChildAt(0).getBottom());
                    binding.etDoctorSuggest.requestFocus();
                    InputMethodManager imm = (InputMethodManager) binding.etDoctorSuggest.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(binding.etDoctorSuggest, InputMethodManager.SHOW_IMPLICIT);
                    if (!imm.isActive()) {
                        binding.rootLayout.requestLayout();
                        binding.rootLayout.requestFocus();
                    }
                }
            }, 200);
        } else if (v.getId() == R.id.tv_close_msg) {
            showCloseMessageDialog();
        } else if (v.getId() == R.id.btn_send) {
            sendMessage();
        } else if (v.getId() == R.id.iv_voice) {
            startVoiceRecording();
        }
    }

    /**
     * Confirming sends an empty text with close set to true, and the refreshed message then comes
     * back through reloadMessage.
     */
    private void showCloseMessageDialog() {
        AlertDialog.Builder abb = new AlertDialog.Builder(host);
        abb.setTitle("提示");
        abb.setMessage("是否关闭该消息？");
        abb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendText("", true);
            }
        }).show();
    }

    /**
     * Whitespace-only input shows a toast and sends nothing. Other input is sent untrimmed.
     */
    private void sendMessage() {
        host.hideSoftInput();
        if (!isEmptyInput(binding.etDoctorSuggest)) {
            sendText(binding.etDoctorSuggest.getText().toString(), false);
        }
    }

    private void loadArguments() {
        message = (TeamMessageBase) getArguments().getSerializable(TeamMessageBase.TAG);
    }

    /**
     * Fetches the message by its id and msgType, passes serviceName to the host, then renders the
     * result. The current serviceId is copied onto the result first, so the field keeps the
     * argument's serviceId across reloads for ServiceMessage matching and for the Patient pages.
     */
    private void reloadMessage() {
        addSubscription(TeamMessageApi.getMessageDetail(account.getAccessToken(), message.messageId, message.msgType)
                .subscribe(new DispatchSubscribe(getContext()) {
                    @Override
                    public void onNext(Object t) {
                        TeamMessageBase message = (TeamMessageBase) t;
                        handleResult(message);
                    }

                    public void handleResult(TeamMessageBase message) {
                        super.onNext(message);
                        host.setRemark(message.serviceName);
                        message.serviceId = ReservationMessageFragment.this.message.serviceId;
                        onEventMainThread(message);
                    }
                }));
    }

    /**
     * HtmlMessage and DefaultMessage content is parsed as HTML, and any other type shows empty
     * text. At the only call site, this.message and the argument are the same object, so the tool
     * items use that message's showPd, showHd and msgType.
     */
    private void bindDetails(TeamMessageBase message) {
        firstBind = false;
        CharSequence result = null;
        if (message instanceof HtmlMessage) {
            result = Html.fromHtml(((HtmlMessage) message).getContent());
        } else if (message instanceof DefaultMessage) {
            result = Html.fromHtml(((DefaultMessage) message).getContent());
        }
        binding.tvContent.setText(result == null ? "" : result);
        if (message.msgType == 22 || message.msgType == 23) {
            binding.etDoctorSuggest.setHint(R.string.bed_or_check_talk_reservation_hint);
        }

        bindMessageHeader(message);

        menuAdapter.setData(TeamMessageApi.buildMessageToolItemsByType(message.showPd, message.showHd, this.message.msgType));
    }

    /**
     * Clears needsRefresh before each render of a message.
     */
    private void updateButtonsOnMessage(TeamMessageBase message) {
        if (needsRefresh) {
            needsRefresh = false;
        }
        updateButtons(message);
    }

    // TOAST
    private Toast toast;

    /**
     * Reuses one Toast, so quick successive calls replace its text instead of queuing several
     * toasts.
     */
    private void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(host, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Overrides the base hook so that Back closes the whole activity.
     */
    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    private MoreMenuAdapter menuAdapter;

    /**
     * Flips the panel between VISIBLE and GONE. The touch listener set in onResume handles outside
     * taps.
     */
    private void toggleMoreMenu() {
        if (binding.llAddMore.getVisibility() == View.VISIBLE) {
            binding.llAddMore.setVisibility(View.GONE);
        } else {
            binding.llAddMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trims before testing, so "  " counts as empty, and shows the not-null toast as a side effect
     * of returning true.
     */
    public boolean isEmptyInput(EditText et_content) {
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast(getString(R.string.send_msg_not_null));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The progress toast shows when the request starts. On success the field is cleared and the
     * message reloaded, and this also happens for the close request, which sends "".
     */
    private void sendText(String text, final boolean close) {
        addSubscription(TeamMessageApi.sendTeamMessageBasic(account.getAccessToken(), message.messageId, text, null, close)
                .subscribe(new DispatchSubscribe(getContext()) {
                    @Override
                    public void onNext(Object t) {
                        TaskResult result = (TaskResult) t;
                        handleSendResult(result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showToast(getString(R.string.send_msg_pro));
                    }

                    public void handleSendResult(TaskResult result) {
                        super.onNext(result);
                        showToast(getString(R.string.send_ok_1));
                        binding.etDoctorSuggest.setText("");
                        reloadMessage();
                    }
                }));
    }

    VoiceRecordDialog voiceDialog;

    /**
     * Stops early with a toast when offline, and dismisses any earlier recorder dialog before
     * creating a new one.
     */
    private void startVoiceRecording() {
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.showToast(getContext(), "当前网络不可用");
            return;
        }

        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
        // The .aac suffix is what onEventMainThread(EventUpload) checks to tell voice uploads from
        // photos. The account id and the current time make each file name distinct.
        voiceDialog = VoiceRecordDialog.newInstance("service-message-" + account.getId() + "-" + System.currentTimeMillis() + ".aac");
        voiceDialog.setRecordListener(new VoiceRecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String path, String fileName, long duration) {
                // The duration is stored before the upload, because the upload event handler reads
                // it to decide whether to send.
                voiceDuration = duration;
                progressDialog = new CustomDialogProgress(getContext());
                progressDialog.showProgress();
                UpLoadHelper.uploadAttachment(account, -1, -1, path, fileName);
            }
        });
        voiceDialog.show(getChildFragmentManager(), "VoiceDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadWithOpenEvent(MessageDisposeActivity.SubmitEvent event) {
        // Opens the same Patient page as the toolbar button, and only while the fragment has a
        // context.
        if (getContext() != null) {
            Patient patient = new Patient();
            patient.setUserName(message.nickname);
            patient.setServiceId(message.serviceId);
            patient.setId(message.syncId);
            PatientDataActivity.startForMsgType(getContext(), patient, message.msgType);
        }
    }
}
