/*
 * Shows one team message's detail: HTML content, header, voice clips, images and replies, and lets
 * the user accept or refuse through TelConsentActivity, place a call, send text, record voice or
 * attach photos. Setup runs once on the first onViewCreated from the argument copy, and each
 * onStart then fetches the detail again. Every fetched detail goes through
 * onEventMainThread(TeamMessageBase), which replaces message, updates status and replies, and
 * posts a SelectableItem. Uploads come back as EventUpload events over EventBus, are sent as
 * replies, and trigger another reload. pendingFilePath and pendingFileName link a photo pick to
 * its result, and voiceDuration and progressDialog link a recording to its upload event.
 */
package com.sellarel.doctor.team.msg.fragment.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.sellarel.doctor.bean.item.SelectableItem;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentMsgDetailsTelBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.msg.CallActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.TelConsentActivity;
import com.sellarel.doctor.team.msg.adapter.MoreMenuAdapter;
import com.sellarel.doctor.team.msg.adapter.MsgImgAdapter;
import com.sellarel.doctor.team.msg.adapter.ReplayAdapter;
import com.sellarel.doctor.team.msg.adapter.VoiceAdapter;
import com.sellarel.doctor.team.msg.remark.ValueListener;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.doctor.util.PdfDownloader;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.doctor.util.PhotoPickHelper;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.util.TouchUtil;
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

public class TelMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced by each fetched detail; every request, click handler and patient launch reads
     * messageId, serviceId, syncId and msgType from the current value.
     */
    private TeamMessageContainer.TeamMessageBase message;

    /**
     * 如果切换其他adapter以后，这里一定要保留引用，清除播放动画。
     */
    private VoiceAdapter voiceAdapter;
    private MoreMenuAdapter menuAdapter;//更多adapter
    private ReplayAdapter replyAdapter;
    private MsgImgAdapter imageAdapter;
    private Account account;
    /**
     * Set when a photo pick starts. onActivityResult and the upload event read them back to tie
     * the result to this pick.
     */
    private String pendingFilePath, pendingFileName;
    private PhotoPickHelper uploader;
    FragmentMsgDetailsTelBinding binding;
    private MessageDisposeActivity disposeActivity;
    /**
     * pendingLoad stays true until bindDetail runs. After that each onStart sets refreshOnStart,
     * and onDetailLoaded clears it.
     */
    private boolean pendingLoad = true, refreshOnStart = false;

    /**
     * Null until the first detail arrives, then holds that detail's closed flag. supplementChanged
     * becomes true once a later detail differs and never goes back. Example: first closed=false,
     * later closed=true, so this and every later SelectableItem is posted selected.
     */
    private Boolean lastSupplement = null;
    private boolean supplementChanged = false;
    /**
     * Length reported by the recorder, used as the clip length when the upload succeeds. With 0 no
     * voice reply is sent; it is reset to 0 on upload failure.
     */
    long voiceDuration = 0;
    VoiceRecordDialog voiceDialog;
    /**
     * Created for each finished recording and dismissed by the matching upload event.
     */
    CustomDialogProgress progressDialog;

    public static TelMessageFragment createFragment() {
        return new TelMessageFragment();
    }

    /**
     * The message travels as a Serializable argument under TeamMessageBase.TAG. loadArguments
     * reads it back on the first onViewCreated.
     */
    public static TelMessageFragment newInstance(TeamMessageContainer.TeamMessageBase data) {
        TelMessageFragment fragment = TelMessageFragment.createFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageContainer.TeamMessageBase.TAG, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast is unconditional, so the host must be a MessageDisposeActivity or a
        // ClassCastException is thrown here.
        this.disposeActivity = (MessageDisposeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView for each view lifetime; the check avoids
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The same binding, and with it its lists and listeners, is reused when the view is
        // re-created.
        if (null != binding) {
            return binding.getRoot();
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_msg_details_tel, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs only while message is still null, so it happens once even though the binding
        // and its view are reused. loadArguments must come first because every later step
        // reads message. The cast to WebContentMessage assumes the argument always has that
        // subtype.
        if (this.message == null) {
            account = AccountProxy.getInstance().getCurrentAccount();
            loadArguments();
            uploader = new PhotoPickHelper(account, message.syncId, message.serviceId);
            setupToolbar();
            bindClickListeners();
            setupLists();
            bindDetail((TeamMessageContainer.WebContentMessage) message);
            onEventMainThread(message);
        }

    }

    /**
     * Sets up the host's right title bar button as a 22dp medical-record icon with a 16dp right
     * margin. Tapping it opens the patient data screen for the current message.
     */
    private void setupToolbar() {
        // The button belongs to the host activity's layout, not this fragment's, and its layout
        // params are cast to RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
        ImageButton mTvRightMenu = (ImageButton) getActivity().findViewById(R.id.btn_titlebar_right);
        //设置显示效果
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvRightMenu.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DisplayUtils.dpToPx(getContext(), 22);
        layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 16);
        mTvRightMenu.setLayoutParams(layoutParams);
        mTvRightMenu.setImageResource(R.drawable.ic_medical_record_tool_bar);
        mTvRightMenu.setVisibility(View.VISIBLE);
        mTvRightMenu.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // message is read when tapped, so the launch uses the latest reloaded detail rather than
        // the argument copy.
        mTvRightMenu.setOnClickListener(view -> {
            if (getContext() != null) {
                Patient curPatient = new Patient();
                curPatient.setUserName(message.nickname);
                curPatient.setServiceId(message.serviceId);
                curPatient.setId(message.syncId);
                PatientDataActivity.startForMsgType(getContext(), curPatient, message.msgType);
            }
        });
    }

    public void onStart() {

        // The first onStart sees pendingLoad already false because onViewCreated ran bindDetail,
        // so refreshOnStart is set on every start.
        if (!pendingLoad) {
            refreshOnStart = true;
        }

        // Rebound on each start; tapping the header opens patient data the same way as the toolbar
        // button.
        ScrollDividerHelper.INSTANCE.bind(
                binding.scrollView,
                binding.includeMessageHeader.headerShadow,
                binding.includeMessageHeader.rlHead,
                createPatientClickListener());

        // Fetches the detail on every start, including the first, which replaces what
        // onViewCreated bound from the arguments.
        reloadMessage();

        super.onStart();
    }

    private View.OnClickListener createPatientClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Patient curPatient = new Patient();
                curPatient.setUserName(TelMessageFragment.this.message.nickname);
                curPatient.setServiceId(TelMessageFragment.this.message.serviceId);
                curPatient.setId(TelMessageFragment.this.message.syncId);
                PatientDataActivity.startForMsgType(v.getContext(), curPatient, TelMessageFragment.this.message.msgType);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any touch in the activity outside both the more button and the more panel hides the
        // panel. The listener is removed in onPause so the activity stops calling into this
        // fragment while it is paused.
        disposeActivity.setOnDispatchTouchEventListener(new BaseActivity.OnDispatchTouchEventListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent e) {
                if (!TouchUtil.isTouchInside(binding.ivFnMore, e) && !TouchUtil.isTouchInside(binding.llAddMore, e)) {
                    binding.llAddMore.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        disposeActivity.hideSoftInput();
        disposeActivity.setOnDispatchTouchEventListener(null);
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both adapters are released on detach rather than in onDestroyView, because the binding
        // and its adapters survive view re-creation.
        if (replyAdapter != null) {
            replyAdapter.release();
        }

        if (voiceAdapter != null) {
            voiceAdapter.stopPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Requires arguments set by newInstance; with createFragment alone getArguments returns null
     * and this call throws.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        message = (TeamMessageContainer.TeamMessageBase) bundle.getSerializable(TeamMessageContainer.TeamMessageBase.TAG);
    }

    private void bindClickListeners() {

        binding.btnAppoint.setOnClickListener(this);
        binding.btnRefuse.setOnClickListener(this);
        binding.btnCall.setOnClickListener(this);
        binding.tvContent.setOnClickListener(this);
        binding.ivVoice.setOnClickListener(this);
        binding.ivFnMore.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        binding.etDoctorSuggest.setOnClickListener(this);
        // Returning false hides the panel without consuming the touch, so the EditText still gets
        // focus and cursor placement.
        binding.etDoctorSuggest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.llAddMore.setVisibility(View.GONE);
                return false;
            }
        });

        // The root only receives touches its children did not take; returning false leaves them
        // unconsumed.
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disposeActivity.hideSoftInput();
                return false;
            }
        });
    }

    private void setupLists() {

        //voice
        voiceAdapter = new VoiceAdapter(getContext());
        // Lists start from the argument copy; showStatus replaces the voice list on each later
        // load.
        voiceAdapter.setVoices(message.voice);
        binding.frvVoice.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.frvVoice.setAdapter(voiceAdapter);

        //images
        imageAdapter = new MsgImgAdapter(getContext());
        imageAdapter.setImages(message.images);
        // setHasFixedSize(false) calls are on the recycler widgets. The image grid and the more
        // menu both use five columns.
        binding.rvImg.setHasFixedSize(false);
        binding.rvImg.setLayoutManager(new FullyGridLayoutManager(getContext(), 5));
        binding.rvImg.setAdapter(imageAdapter);

        //replies
        replyAdapter = new ReplayAdapter(getContext());
        binding.rlvReplay.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        binding.rlvReplay.setAdapter(replyAdapter);
        binding.rlvReplay.setItemAnimator(new DefaultItemAnimator());
        // Reply items report tapped attachments as ReplyPair, which are opened or downloaded; any
        // other value is ignored.
        replyAdapter.setListener(new ValueListener() {
            @Override
            public void onValue(Object value) {
                if (value instanceof TeamMessageContainer.BulletinReply.ReplyPair) {
                    onEventMainThread((TeamMessageContainer.BulletinReply.ReplyPair) value);
                }
            }
        });

        //more
        menuAdapter = new MoreMenuAdapter();
        binding.rlvMsgItemMore.setLayoutManager(new FullyGridLayoutManager(getContext(), 5));
        binding.rlvMsgItemMore.setAdapter(menuAdapter);
        // setSource is called only here, with the account and the argument copy of message;
        // reloads do not call it again.
        menuAdapter.setFragment(this);
        menuAdapter.setSource(account, message);
    }

    private void showHeader(TeamMessageContainer.TeamMessageBase data) {
        ImageLoader.displayAvatar(data.avatar, binding.includeMessageHeader.ivIcon);
        binding.includeMessageHeader.tvName.setText(data.nickname);
        // The title lives in the host activity and is only written when typeName is non-empty, so
        // an empty type name leaves the previous title in place.
        TextView mTvRightMenu = (TextView) getActivity().findViewById(R.id.tv_right_menu);
        if (!TextUtils.isEmpty(data.typeName)) {
            mTvRightMenu.setText(data.typeName);
        }
        if (!TextUtils.isEmpty(data.nickname)) {
            binding.includeMessageHeader.tvName.setText(data.nickname);
        }
        showStatus(data);
    }

    private void showStatus(TeamMessageContainer.TeamMessageBase data) {
        voiceAdapter.setVoices(data.voice);

        for (int i = 0; i < data.replies.size(); i++) {
            int source = ((TeamMessageContainer.BulletinReply) data.replies.get(i)).source;
            if (source == 1) {
                break;
            }
        }

        if (!TextUtils.isEmpty(data.createTime)) {
            binding.includeMessageHeader.tvLastReplyTime.setText(data.createTime);
        }
        // state为0和6时没有聊天框
        if (data.state == 0 || data.state == 6) {
            binding.llSend.setVisibility(View.GONE);
            // Exactly one of llSend and rlTelContent is visible for any state.
            binding.rlTelContent.setVisibility(View.VISIBLE);
        } else {
            binding.llSend.setVisibility(View.VISIBLE);
            binding.rlTelContent.setVisibility(View.GONE);
        }

        //判断是否已结束  按钮变为补充资料
        if (data.closed) {
            binding.btnSend.setText(R.string.supplement);
            // The finished banner needs a closed message, a non-empty type name and state 1; any
            // other combination hides it.
            if (!TextUtils.isEmpty(data.typeName) && data.state == 1) {
                binding.rlMsgDisposed.setVisibility(View.VISIBLE);
                binding.tvMsgDisposed.setText(getString(R.string.alreadly_over, data.typeName));
            } else {
                binding.rlMsgDisposed.setVisibility(View.GONE);
            }
        } else {
            binding.rlMsgDisposed.setVisibility(View.GONE);
        }

        if (data.state == 6) {
            binding.tvWaitHint.setVisibility(View.VISIBLE);
        } else {
            binding.tvWaitHint.setVisibility(View.GONE);
        }
        // Checked last, so state 5 shows the banner with its own text even when closed is false or
        // the branch above hid it.
        if (data.state == 5) {
            binding.rlMsgDisposed.setVisibility(View.VISIBLE);
            binding.tvMsgDisposed.setText(getString(R.string.chart_was_closed));
        }

    }

    private void bindDetail(TeamMessageContainer.WebContentMessage data) {

        // Clearing this makes every later onStart set refreshOnStart.
        pendingLoad = false;
        binding.tvContent.setText(Html.fromHtml(data.getContent()));
        showHeader(data);
        // Here data and message are the same object, so data.msgType would give the same type.
        menuAdapter.setData(TeamMessageApi.buildMessageToolItemsByType(data.showPd, data.showHd, message.msgType));
    }

    /**
     * 详情被加载后返回
     *
     * @param data
     */
    private void onDetailLoaded(TeamMessageContainer.WebContentMessage data) {
        if (refreshOnStart) {
            refreshOnStart = false;
        }
        // Only the status parts are refreshed; header, content and menu items keep what bindDetail
        // set from the argument copy.
        showStatus(data);
    }

    private void toggleMoreMenu() {

        // Toggles the more panel between visible and gone; touches outside it also hide it through
        // the dispatch listener.
        if (binding.llAddMore.getVisibility() == View.VISIBLE) {
            binding.llAddMore.setVisibility(View.GONE);
        } else {
            binding.llAddMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_from_photo_album:
                // Both photo paths build the file name before launching the picker, so
                // onActivityResult and the upload event can match the result to it.
                pendingFileName = FilePathBuilder.build(message.syncId, "service", "msg", "jpg");
                pendingFilePath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + pendingFileName;
                uploader.pickAlbum(this);
                break;
            case R.id.tv_take_pic:
                pendingFileName = FilePathBuilder.build(message.syncId, "service", "msg", "jpg");
                pendingFilePath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + pendingFileName;
                uploader.takePhoto(this, pendingFileName);
                break;
            case R.id.btn_appoint:// 同意接受
                // Request codes 10003 and 10004 come back to onActivityResult, where a RESULT_OK
                // for either triggers a reload.
                TelConsentActivity.start(this, message, true, 10003);
                break;
            case R.id.btn_refuse://拒收
                TelConsentActivity.start(this, message, false, 10004);

                break;
            case R.id.btn_call:
                CallActivity.start(getContext(), message.serviceId, message.messageId, message.nickname, message.avatar);
                break;
            case R.id.btn_send:
                sendTextMessage();

                break;
            case R.id.iv_voice:
                startVoiceRecord();
                break;
            case R.id.iv_fn_more:
                disposeActivity.hideSoftInput();
                toggleMoreMenu();
                break;
            default:
                break;
        }
    }

    private void sendTextMessage() {

        // The keyboard is hidden even when the input turns out to be empty.
        disposeActivity.hideSoftInput();

        if (checkEmptyInput(binding.etDoctorSuggest)) {
            return;
        }

        // The untrimmed text is sent; trimming is used only for the emptiness check, and close is
        // false so the message stays open.
        sendMessage(binding.etDoctorSuggest.getText().toString(), false);
    }

    /**
     * Whitespace-only input counts as empty: "  " trims to "" and returns true. An empty result
     * also shows a toast.
     */
    public boolean checkEmptyInput(EditText et) {
        boolean isEmpty;
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), getString(R.string.send_msg_not_null));
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }

    private void sendMessage(String text, boolean close) {

        // onStart runs at subscription start to show the sending toast. On success the input is
        // cleared and the detail is reloaded.
        addSubscription(TeamMessageApi.sendTeamMessageBasic(
                account.getAccessToken(),
                message.messageId,
                text,
                null,
                close)
                .subscribe(new DispatchSubscribe<TaskResult>(getContext()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ToastUtil.showToast(getContext(), getString(R.string.send_msg_pro));
                    }

                    @Override
                    public void onNext(TaskResult data) {
                        super.onNext(data);
                        ToastUtil.showToast(getContext(), getString(R.string.send_ok_1));
                        binding.etDoctorSuggest.setText("");
                        reloadMessage();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The uploader sees every result first, whatever the request or result code, with the path
        // and name of the most recent pick.
        uploader.onActivityResult(this, requestCode, resultCode, data, pendingFilePath, pendingFileName);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1001:
                    // A non-empty "rid" extra is appended, on a new line when the field already
                    // has text. Example: field "abc" and extra "x" give "abc\nx".
                    String text = data.getStringExtra("rid");
                    if (!TextUtils.isEmpty(text)) {

                        if (TextUtils.isEmpty(binding.etDoctorSuggest.getText().toString())) {
                            binding.etDoctorSuggest.append(text);
                        } else {
                            binding.etDoctorSuggest.append("\n" + text);
                        }
                    }
                    break;
                case 10003:// 接受同意  拒绝
                case 10004:
                    reloadMessage();
                    break;

            }
        }


    }

    /**
     * Each call adds its own subscription, so overlapping reloads each deliver their result. The
     * detail's serviceId is replaced by the current one before it reaches the shared handler.
     */
    private void reloadMessage() {
        addSubscription(TeamMessageApi
                .getMessageDetail(account.getAccessToken(), message.messageId, message.msgType)
                .subscribe(new DispatchSubscribe<TeamMessageContainer.TeamMessageBase>(getContext()) {
                    @Override
                    public void onNext(TeamMessageContainer.TeamMessageBase data) {
                        super.onNext(data);
                        disposeActivity.setRemark(data.serviceName);
                        data.serviceId = message.serviceId;
                        onEventMainThread(data);
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload e) {
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole name is used. Example: "service-message-7-T.aac" gives "aac", so recordings from
        // startVoiceRecord take the voice branch.
        String ext = e.fileName.substring(e.fileName.lastIndexOf('.') + 1);
        if (TextUtils.equals("aac", ext)) {
            // Dismissed on every aac event, whatever its upload state.
            progressDialog.dismissProgress();
            // STATE_SUCCESS sends the voice reply, STATE_FAILED reports failure, and any other state
            // only hides the loading dialog.
            if (e.uploadState == EventUpload.STATE_SUCCESS) {
                if (voiceDuration > 0) {
                    try {
                        // The remote path is cached as UTF-8 bytes under "played_voice" for the
                        // current account before the reply is sent.
                        CacheDataRepository.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(), "played_voice", e.remotePath.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    // A one-item clip list is serialized with Gson and sent as the voice payload,
                    // with the text and image arguments null.
                    VoiceClip voiceClip = new VoiceClip(e.remotePath, voiceDuration);
                    List<VoiceClip> list = new ArrayList<>();
                    list.add(voiceClip);

                    addSubscription(TeamMessageApi.sendTeamMessage(
                            account.getAccessToken(),
                            message.messageId, null, null, false, new Gson().toJson(list))
                            .subscribe(new DispatchSubscribe<TaskResult>(getContext()) {
                                @Override
                                public void onNext(TaskResult data) {
                                    super.onNext(data);
                                    reloadMessage();
                                }
                            }));
                }
            } else if (e.uploadState == EventUpload.STATE_FAILED) {
                voiceDuration = 0;
                ToastUtil.showToast(getContext(), "语音上传失败");
            }
        } else {
            // A non-voice upload is sent only when the uploader matches it to pendingFileName; the
            // remote path goes in the argument that sendMessage leaves null.
            if (uploader.isUploadSuccess(e, pendingFileName)) {

                addSubscription(TeamMessageApi.sendTeamMessageBasic(
                        account.getAccessToken(),
                        message.messageId,
                        null,
                        e.remotePath,
                        false)
                        .subscribe(new DispatchSubscribe<TaskResult>(getContext()) {
                            @Override
                            public void onNext(TaskResult data) {
                                super.onNext(data);
                                reloadMessage();
                            }
                        }));
            }
        }
    }

    public void onEventMainThread(TeamMessageContainer.TeamMessageBase data) {
        if (null == data || !(data instanceof TeamMessageContainer.WebContentMessage)) {
            return;
        }

        if (null == lastSupplement) {
            lastSupplement = data.closed;
        } else if (lastSupplement != data.closed) {
            supplementChanged = true;
        }

        TeamMessageContainer.WebContentMessage event = (TeamMessageContainer.WebContentMessage) data;
        // message is replaced before the status update, so later clicks and requests use this
        // detail.
        message = data;
        onDetailLoaded(event);
        binding.llContent.setVisibility(View.VISIBLE);

        // 遍历回复，设置阅读状态
        for (int i = 0; i < data.replies.size(); i++) {
            TeamMessageContainer.BulletinReply bulletinReply = (TeamMessageContainer.BulletinReply) data.replies.get(i);
            bulletinReply.extra = data.readState;
        }
        replyAdapter.setReplies(event.replies);

        // Posted on every load with the message ID; it is selected only after the closed flag has
        // changed since the first load.
        SelectableItem item = new SelectableItem(message.messageId);
        if (supplementChanged)
            item.setSelected(true);
        EventBus.getDefault().post(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceMessage e) {
        if (e == null) return;

        // Only a non-service message with the same messageId and serviceId triggers a reload; all
        // others are ignored.
        if (!e.isServiceMessage() && e.messageId == message.messageId && e.serviceId == message.serviceId) {
            refreshOnStart = true;
            reloadMessage();
        }
    }

    public void onEventMainThread(TeamMessageContainer.BulletinReply.ReplyPair value) {
        if (value == null || value.isIncomplete()) return;

        // The suffix check is case-sensitive, so "a.pdf" is downloaded while "a.PDF" opens in
        // WebActivity. Downloading needs mounted external storage and storage permission; without
        // the permission only a toast is shown.
        if (value.key.endsWith(".pdf")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ErrorDialogHelper.showError(getActivity(), 11, 10004);
                return;
            }

            if (PermissionUtil.hasStoragePermission(getContext())) {
                new PdfDownloader(new ProgressDialog(getContext()), value.key, value.value).download("文件下载中...");
            } else {
                Toast.makeText(getContext(), "PDF文件下载需要存储卡读写权限", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        WebActivity.launch(getActivity(), value.key, value.value);
    }

    private void startVoiceRecord() {
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.showToast(getContext(), "当前网络不可用");
            return;
        }

        // Any earlier dialog is dismissed first, so at most one recording dialog exists.
        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
        // Names follow "service-message-<account id>-<millis>.aac"; the .aac suffix routes the
        // upload event to the voice branch.
        String fileName = new StringBuilder()
                .append("service-message-")
                .append(account.getId())
                .append("-")
                .append(System.currentTimeMillis())
                .append(".aac")
                .toString();
        voiceDialog = VoiceRecordDialog.newInstance(fileName);// 语音弹出层
        voiceDialog.setRecordListener(new VoiceRecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(final String filePath, final String filename, final long duration) {
                // Duration and dialog are stored before the upload starts, because the result
                // arrives later as an EventUpload and is handled in onEventMainThread.
                voiceDuration = duration;
                progressDialog = new CustomDialogProgress(getContext());
                progressDialog.showProgress();
                UpLoadHelper.uploadAttachment(account, -1, -1, filePath, filename);
            }
        });
        voiceDialog.show(getChildFragmentManager(), "VoiceDialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadWithOpenEvent(MessageDisposeActivity.SubmitEvent submitEvent) {
        if (getContext() != null) {
            Patient curPatient = new Patient();
            curPatient.setUserName(message.nickname);
            curPatient.setServiceId(message.serviceId);
            curPatient.setId(message.syncId);
            PatientDataActivity.startForMsgType(getContext(), curPatient, message.msgType);
        }
    }
}
