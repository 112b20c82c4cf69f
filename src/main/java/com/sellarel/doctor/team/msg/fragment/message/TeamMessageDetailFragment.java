/*
 * Shows one team message in detail and lets the doctor answer it by text, voice or photo, or close
 * it. The message arrives as a serialized fragment argument and is held in one shared field that
 * every click and send path reads. Both the first bind in onCreateView and each reload result go
 * through onEventMainThread(TeamMessageBase). That method merges fields into the held message,
 * rebinds the header, buttons, replies and countdown, then posts a SelectableItem. Voice and photo
 * replies take two steps: upload the file, then send its remote path once an EventUpload event
 * arrives, and reload. onStart, ServiceMessage events, successful sends and an expired countdown
 * all trigger reloadMessage.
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
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataRepository;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.cloud.widget.VoiceRecordDialog;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamMessageContainer.BulletinReply.ReplyPair;
import com.sellarel.doctor.bean.TeamMessageContainer.TeamMessageBase;
import com.sellarel.doctor.bean.item.SelectableItem;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.EarlyWarningFragmentBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.adapter.MoreMenuAdapter;
import com.sellarel.doctor.team.msg.adapter.ReplayAdapter;
import com.sellarel.doctor.team.msg.adapter.TeamMessageAdapter;
import com.sellarel.doctor.team.msg.remark.ValueListener;
import com.sellarel.doctor.team.patient.MeasureStatus;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.doctor.util.PdfDownloader;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.doctor.util.PhotoPickHelper;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.util.TouchUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.util.FilePathBuilder;
import com.sellarel.widget.FullyLinearLayoutManager;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.horizontal.HorizontalPageLayoutManager;
import com.sellarel.widget.rlv.horizontal.PageIndicatorHelper;

import rx.Subscription;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.thin.downloadmanager.ThinDownloadManager;

/**
 * The host must be a MessageDisposeActivity, because onAttach casts the context to it and calls
 * its hideSoftInput, setRemark and touch-listener methods.
 */
public class TeamMessageDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the in-flight detail request. reloadMessage unsubscribes it before starting another,
     * so a newer reload replaces an older one instead of racing it.
     */
    Subscription subscription;
    TextView titleView;
    VoiceRecordDialog voiceDialog;
    /**
     * Created only in onRecordFinished and dismissed by the voice branch of the EventUpload
     * handler, so it is null until the first recording finishes.
     */
    CustomDialogProgress uploadProgress;
    private MessageDisposeActivity activity;
    private Account account;
    private ThinDownloadManager downloadManager;
    private View rootView;
    private TeamMessageAdapter messageAdapter;
    private ReplayAdapter replayAdapter;
    private MoreMenuAdapter menuAdapter;
    private PhotoPickHelper mediaHelper;

    /**
     * The message this screen shows, read from the arguments. Its closed flag is overwritten by
     * every matching result, and its service fields are overwritten on the first one.
     */
    private TeamMessageContainer.TeamMessageBase message;
    /**
     * Seconds left for a type 8 message. handleCountdown sets it from leftTime, and each handler
     * tick decrements it.
     */
    private int countdown = 0;
    // 网页链接（可能为空）
    private String webUrl;
    /**
     * Stays true until the first matching onEventMainThread(TeamMessageBase) call copies service
     * fields into the held message and sets the adapter's view type.
     */
    private boolean firstLoad = true;
    /**
     * A Boolean rather than a boolean, so that null can mean no closed state has been recorded
     * yet. The first comparison only records the value instead of flagging a change.
     */
    private Boolean previousState = null;
    /**
     * Nothing in this class sets this back to false. Once any result shows a different closed
     * state, every later SelectableItem is posted as selected.
     */
    private boolean stateChanged = false;
    private boolean needRefresh = false;
    /**
     * Reused by showToast, so a new text replaces the visible toast instead of queueing behind it.
     */
    private Toast toast = null;

    private ImageButton recordButton;
    /**
     * Ticks once per second with what 291 while the message is open. A tick with time left
     * decrements and reschedules; at zero it reloads the detail instead of rescheduling, which
     * ends the loop. Example: leftTime 3 ticks at 0s (3 to 2), 1s (2 to 1) and 2s (1 to 0), then
     * at 3s sees 0 and reloads. A new loop starts only if that reload leads handleCountdown to
     * restart it.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v("msg detail", "imm msg.what = " + msg.what);
            // The closed flag is read on each tick, so closing the message stops the loop at its
            // next tick without removing the pending message.
            if (!message.closed) {
                if (countdown <= 0) {
                    reloadMessage();
                } else {
                    DateUtil.formatSeconds(countdown);
                    countdown--;
                    countdownHandler.sendEmptyMessageDelayed(291, 1000);
                }
            }
        }
    };
    private String photoPath;
    private String photoFileName;
    private EarlyWarningFragmentBinding binding;



    public static TeamMessageDetailFragment newInstance() {
        return new TeamMessageDetailFragment();
    }

    /**
     * Stores the message under TeamMessageBase.TAG, the key loadArguments reads. A fragment from
     * newInstance alone has no arguments, so onCreateView would fail in loadArguments.
     */
    public static TeamMessageDetailFragment newInstanceWithMessage(TeamMessageContainer.TeamMessageBase message) {
        TeamMessageDetailFragment targetFragment = TeamMessageDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamMessageBase.TAG, message);
        targetFragment.setArguments(bundle);
        return targetFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MessageDisposeActivity) context;
        // The account is read once at attach time, and its access token is used for every request
        // this fragment makes.
        account = AccountProxy.getInstance().getCurrentAccount();
    }


    /**
     * Works on the host activity's views, not this fragment's, so the activity layout must already
     * be set. It resizes the shared toolbar button to 22dp high with a 16dp right margin and turns
     * it into a shortcut to patient data.
     */
    private void initViews() {
        titleView = (TextView) getActivity().findViewById(R.id.title);
        recordButton = (ImageButton) getActivity().findViewById(R.id.emergency_call_button);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.height = DisplayUtils.dpToPx(getContext(), 22.0F);
        lp.rightMargin = DisplayUtils.dpToPx(getContext(), 16.0F);
        recordButton.setLayoutParams(lp);
        recordButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        recordButton.setImageResource(R.drawable.ic_medical_record_tool_bar);
        recordButton.setVisibility(View.VISIBLE);
        // The patient is built from the message fields at click time, so the serviceId and syncId
        // merged in on first load are used.
        recordButton.setOnClickListener(view -> {
            if (getContext() != null) {
                Patient curPatient = new Patient();
                curPatient.setUserName(message.nickname);
                curPatient.setServiceId(message.serviceId);
                curPatient.setId(message.syncId);
                PatientDataActivity.startForMsgType(getContext(), curPatient, message.msgType);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the early return, so a view recreated from the cached
        // rootView registers again after onDestroyView unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The inflated view and binding outlive view destruction. A second call returns the cached
        // view and skips argument loading, binding and list setup.
        if (rootView != null) {
            return rootView;
        }

        binding = (EarlyWarningFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_early_warning, container, false);
        rootView = binding.getRoot();

        loadArguments();
        initViews();
        initMediaHelper(rootView);
        // Type 6 skips this direct bind, but the onEventMainThread call below still passes the
        // same message to bindMessage.
        if (message.msgType != 6) {
            bindMessage(message);
        }
        bindClickListeners();

        // Must run before the menu setData and onEventMainThread calls below, which use
        // menuAdapter, messageAdapter and replayAdapter.
        setupLists();

        // 显示工具栏条目
        menuAdapter.setData(TeamMessageApi.buildMessageToolItemsByType(message.showPd, message.showHd, message.msgType));

        // Feeds the argument message through the same path as server results. Its messageId
        // matches itself, so this fills both adapters, records previousState and clears firstLoad.
        onEventMainThread(message);
        // The 200ms delay lets layout finish, so the bottom of the scroll view's first child is
        // measured before scrolling to it.
        binding.scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.smoothScrollTo(0, binding.scrollView.getChildAt(0).getBottom());
            }
        }, 200);


        return rootView;
    }

    /**
     * Reloads the detail by messageId and msgType with the current token. The result replaces the
     * adapter data and, through onEventMainThread, every bound view.
     */
    private void reloadMessage() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = TeamMessageApi.getMessageDetail(account.getAccessToken(), message.messageId, message.msgType).subscribe(new DispatchSubscribe(getContext()) {
            @Override
            public void onNext(Object data) {
                onDetailLoaded((TeamMessageContainer.TeamMessageBase) data);
            }

            // The server copy's serviceId is replaced with the local one before it is merged.
            // Example: local serviceId 42 with a server value of 0 gives 42. The remark shown in
            // the activity comes from the server's serviceName.
            public void onDetailLoaded(TeamMessageContainer.TeamMessageBase data) {
                super.onNext(data);
                int serviceId = message.serviceId;
                activity.setRemark(data.serviceName);
                data.serviceId = serviceId;
                onEventMainThread(data);
                messageAdapter.setData(data);
            }
        });
        addSubscription(subscription);

    }

    private void loadArguments() {
        // Only the key written by newInstanceWithMessage is read; any other argument layout leaves
        // message null.
        message = (TeamMessageBase) getArguments().getSerializable(TeamMessageBase.TAG);
    }

    private void initMediaHelper(View v) {
        // The ids are copied as ints when the helper is created, so later changes to
        // message.syncId or serviceId on first load do not reach it.
        mediaHelper = new PhotoPickHelper(account, message.syncId, message.serviceId);
    }

    /**
     * A null detail finishes the whole activity. A message of type 14 gets a fixed title. An empty
     * typeName leaves the title as it was, and an empty createTime leaves the old time.
     */
    private void bindMessage(TeamMessageBase data) {
        if (data == null) {
            getActivity().finish();
            return;
        }
        if (!TextUtils.isEmpty(data.typeName)) {
            if (data.msgType == 14) {
                titleView.setText("会诊室");
            } else {
                titleView.setText(data.typeName);
            }
        }
        // 加载头像
        if (TextUtils.isEmpty(data.avatar)) {
            // With no avatar URL, type 14 gets a doctor icon and every other type gets the
            // unsynchronized placeholder.
            if (data.msgType == 14) {
                binding.includeMessageHeader.ivIcon.setImageResource(R.drawable.ic_touxiang_doc);
            } else {
                binding.includeMessageHeader.ivIcon.setImageResource(com.sellarel.base.R.drawable.avatar_unsynchroed);
            }
        } else {
            ImageLoader.getInstance();
            ImageLoader.displayImage(data.avatar, binding.includeMessageHeader.ivIcon);
        }
        // 加载称呼
        if (!TextUtils.isEmpty(data.nickname)) {
            binding.includeMessageHeader.tvName.setText(data.nickname);
        } else {
            binding.includeMessageHeader.tvName.setText("未知");
        }
        // 查找第一条来源为 1 的回复，找到后不做其他处理
        if (data.replies != null) {
            for (int index = 0; index < data.replies.size(); index++) {
                if (((TeamMessageContainer.BulletinReply) data.replies.get(index)).source == 1) {
                    break;
                }
            }
        }
        // 加载时间
        if (!TextUtils.isEmpty(data.createTime)) {
            binding.includeMessageHeader.tvLastReplyTime.setText(data.createTime);
        }

        // 加载底部按钮
        updateButtons(data);
        // 加载WEB页面
        webUrl = data.url;
        // Only types 2, 10 and 3 load web content; for other types the web view's visibility is
        // left unchanged.
        if (data.msgType == 2 || data.msgType == 10 || data.msgType == 3) {
            loadWebContent(webUrl);
        }

        // Type 18 swaps the close button for the one-answer hint row, which opens a web page when
        // tapped.
        if (data.msgType == 18) {
            binding.tvCloseMsg.setVisibility(View.INVISIBLE);
            binding.llOneAnswerHint.setVisibility(View.VISIBLE);
        } else {
            binding.tvCloseMsg.setVisibility(View.VISIBLE);
            binding.llOneAnswerHint.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL only hides the web view and leaves the list as it is. A non-empty one hides the
     * list and shows the page. Neither branch shows the list again.
     */
    private void loadWebContent(String url) {
        if (TextUtils.isEmpty(url)) {
            binding.myWeb.setVisibility(View.GONE);
        } else {
            binding.rlvData.setVisibility(View.GONE);
            binding.myWeb.setVisibility(View.VISIBLE);

            // 加载webview
            binding.myWeb.loadUrl(url);
        }
    }

    /**
     * Only type 8 uses the timer. countdown is reset from leftTime even for a closed message. For
     * an open one, pending ticks are cleared before an immediate tick, so each reload restarts one
     * loop from the server's value instead of stacking loops.
     */
    private void handleCountdown(TeamMessageBase data) {
        if (data.msgType == 8) {
            // 启动计时器
            countdown = data.leftTime;
            if (!data.closed) {
                countdownHandler.removeCallbacksAndMessages(null);
                countdownHandler.sendEmptyMessage(291);
            }
        }
    }

    /**
     * Later blocks override earlier ones, so order matters. Example: state 5, type 2 and closed
     * with state not 1 gives GONE from the closed block, then the state 5 block shows the
     * chart-closed banner. State 5 with type 14 hides the send row and shows the past-due banner.
     */
    private void updateButtons(TeamMessageBase data) {
        if (data.state == 5) {// 过期
            binding.llSend.setVisibility(View.VISIBLE);
            if (data.msgType == 14) {
                binding.llSend.setVisibility(View.GONE);
                binding.rlAlreadyWarn.setVisibility(View.GONE);
                binding.rlAlreadyPastDue.setVisibility(View.VISIBLE);
                binding.tvAlreadyPastDue.setText(R.string.msg_huizen_past_due);
            }
        } else {
            binding.llSend.setVisibility(View.VISIBLE);
        }
        if (data.closed) {
            // 不显示关闭按钮
            binding.rlClose.setVisibility(View.GONE);
            binding.btnSend.setText(R.string.supplement);
            // The already-over banner needs a closed message with state 1 and a non-empty
            // typeName. Any other closed message hides it unless the state 5 block below shows it
            // again.
            if (!TextUtils.isEmpty(data.typeName) && data.state == 1) {
                binding.rlAlreadyWarn.setVisibility(View.VISIBLE);
                binding.tvAlreadyOver.setText(getString(R.string.alreadly_over, data.typeName));
            } else {
                binding.rlAlreadyWarn.setVisibility(View.GONE);
            }
        } else {
            binding.rlAlreadyWarn.setVisibility(View.GONE);
        }
        // A closed type 18 message hides both the send row and the more-menu.
        if (data.msgType == 18 && data.closed) {
            binding.llSend.setVisibility(View.GONE);
            binding.rlvMsgItemMore.setVisibility(View.GONE);
        }
        if (data.state == 5 && data.msgType != 14) {
            binding.rlAlreadyWarn.setVisibility(View.VISIBLE);
            binding.tvAlreadyOver.setText(getString(R.string.chart_was_closed));
        }

        // For type 19 the close row follows MeasureStatus alone, overriding the closed block's
        // GONE, so it shows even on a closed message while measuring.
        if (data.msgType == 19) {
            binding.rlClose.setVisibility(MeasureStatus.isMeasuring() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 绑定按钮的点击事件
     */
    private void bindClickListeners() {
        binding.btnSend.setOnClickListener(this);
        binding.llSend.setOnClickListener(this);
        binding.rlvReplay.setOnClickListener(this);
        binding.ivVoice.setOnClickListener(this);
        binding.ivFnMore.setOnClickListener(this);
        binding.etDoctorSuggest.setOnClickListener(this);
        binding.tvCloseMsg.setOnClickListener(this);
        binding.llOneAnswerHint.setOnClickListener(this);
    }

    /**
     * The null checks create and attach the two list adapters once. The reply listener, the reply
     * adapter's message and a new menu adapter are set on every call.
     */
    private void setupLists() {
        if (messageAdapter == null) {
            messageAdapter = new TeamMessageAdapter(getActivity(), message.msgType);
            messageAdapter.setServiceInfo(message.serviceId, message.syncId);

            binding.rlvData.setNestedScrollingEnabled(false);
            binding.rlvData.setHasFixedSize(true);
            binding.rlvData.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
            binding.rlvData.setAdapter(messageAdapter);
        }

        if (replayAdapter == null) {
            replayAdapter = new ReplayAdapter(getActivity());

            binding.rlvReplay.setHasFixedSize(false);
            binding.rlvReplay.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
            binding.rlvReplay.setAdapter(replayAdapter);
            binding.rlvReplay.setItemAnimator(new DefaultItemAnimator());
        }

        // Taps on reply attachments come back as ReplyPair values and go to the ReplyPair handler.
        // Other values are ignored.
        replayAdapter.setListener(new ValueListener() {
            @Override
            public void onValue(Object arg) {
                if (arg instanceof ReplyPair) {
                    onEventMainThread((ReplyPair) arg);
                }
            }
        });

        replayAdapter.setMessage(message);

        menuAdapter = new MoreMenuAdapter();
        menuAdapter.setSource(account, message);
        menuAdapter.setFragment(this);

        // One row and four columns per page of menu items.
        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(1, 4);
        PageIndicatorHelper indicatorHelper = new PageIndicatorHelper();
        indicatorHelper.attach(binding.rlvMsgItemMore);
        indicatorHelper.setOnPageSelectedListener(new PageIndicatorHelper.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: page 0 calls move(1, 0), page 1 calls move(0, 1) and page 2 calls
                // move(1, 2).
                binding.indicator.move((position + 1) % 2, position);
            }
        });
        binding.rlvMsgItemMore.setLayoutManager(manager);
        binding.rlvMsgItemMore.setAdapter(menuAdapter);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapters are released on detach, not on view destruction, because the cached view
        // keeps using them across view recreations.
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        if (replayAdapter != null) {
            replayAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Clearing the countdown handler keeps a
        // pending tick from reloading after the view is gone.
        EventBus.getDefault().unregister(this);

        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }
        // 清除所有callback
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onEventMainThread(TeamMessageContainer.TeamMessageBase data) {
        if (data == null) {
            return;
        }
        if (message.messageId != data.messageId) {
            return;
        }

        // Trace: the first call passes the held message itself, so previousState becomes
        // message.closed and the second check matches. A later result with closed true while
        // message.closed is still false gives false versus true, which sets stateChanged.
        if (previousState == null) {
            previousState = data.closed;
        } else if (previousState != data.closed) {
            stateChanged = true;
        }
        if (previousState == null) {
            previousState = message.closed;
        } else if (previousState != message.closed) {
            stateChanged = true;
        }

        // Copied before the rebind and handleCountdown, so the countdown handler and the send
        // toasts see the new state.
        message.closed = data.closed;

        // Only the first matching result copies service fields, and zero serviceId or syncId
        // values are skipped so the argument's values survive.
        if (firstLoad) {
            message.serviceName = data.serviceName;
            message.msgType = data.msgType;
            if (data.serviceId > 0) {
                message.serviceId = data.serviceId;
            }
            if (data.syncId > 0) {
                message.syncId = data.syncId;
            }
            message.nickname = data.nickname;

            messageAdapter.setViewType(data.msgType);
            messageAdapter.setData(data);
            firstLoad = false;
        } else {
            needRefresh = false;
        }

        bindMessage(data);
        updateButtons(data);
        handleCountdown(data);

        // Every reply is stamped with the message's readState before the list goes to the reply
        // adapter.
        if (data.replies != null) {
            for (int j = 0; j < data.replies.size(); j++) {
                ((TeamMessageContainer.BulletinReply) data.replies.get(j)).extra = data.readState;
            }
        }

        replayAdapter.setReplies(data.replies);

        // A SelectableItem for this messageId is posted on every merge. It is marked selected only
        // once a closed-state change has been seen.
        SelectableItem selected = new SelectableItem(message.messageId);
        if (stateChanged) {
            selected.setSelected(true);
        }

        EventBus.getDefault().post(selected);
    }

    /**
     * Service messages are ignored. A reload happens only when both messageId and serviceId match
     * this screen's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceMessage data) {
        if (data == null) {
            return;
        }
        if (data.isServiceMessage()) {
            return;
        }

        if (data.messageId == message.messageId && data.serviceId == message.serviceId) {
            needRefresh = true;
            reloadMessage();
        }
    }

    /**
     * Null or incomplete pairs are ignored. A key ending in .pdf is downloaded using the key and
     * value. The suffix check is case-sensitive, so "report.PDF" goes to WebActivity with key and
     * value instead.
     */
    public void onEventMainThread(ReplyPair data) {
        if (data != null && !data.isIncomplete()) {
            String filename = data.key;
            if (filename.endsWith(".pdf")) {
                String status = Environment.getExternalStorageState();
                // The download needs mounted external storage. Otherwise an error dialog with
                // codes 11 and 10004 is shown.
                if (!status.equals(Environment.MEDIA_MOUNTED)) {
                    ErrorDialogHelper.showError(getActivity(), 11, 10004);
                } else {

                    // The permission is only checked here, not requested. Without it the user just
                    // sees a toast.
                    if (PermissionUtil.hasStoragePermission(getContext())) {
                        // 获得了SD卡写权限
                        ProgressDialog progressDialog = new ProgressDialog(getContext());
                        PdfDownloader downloader = new PdfDownloader(progressDialog, data.key, data.value);
                        downloader.download("文件下载中...");

                    } else {
                        // 没有获得SD卡写权限
                        Toast.makeText(getContext(), "PDF文件下载需要存储卡读写权限", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                WebActivity.launch(getActivity(), data.key, data.value);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_doctor_suggest: {
                // The 200ms delay lets the layout settle before scrolling to the bottom and
                // focusing the input. If the input method is still inactive, the root layout is
                // relaid out and focused.
                int delay = 200;
                binding.scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.scrollView.smoothScrollTo(0, binding.scrollView.getChildAt(0).getBottom());
                        binding.etDoctorSuggest.requestFocus();
                        InputMethodManager imm = (InputMethodManager) binding.etDoctorSuggest.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(binding.etDoctorSuggest, InputMethodManager.SHOW_IMPLICIT);
                        if (!imm.isActive()) {
                            // imm不启动，这里手动启动
                            binding.rootLayout.requestLayout();
                            binding.rootLayout.requestFocus();
                            Log.e("msg detail", "imm failend -> request layout");
                        }
                    }
                }, delay);
            }
            break;
            case R.id.btn_send: // 普通提交
                sendText();
                break;
            case R.id.iv_fn_more:
                // The keyboard is hidden first so it does not cover the menu that is about to
                // appear.
                activity.hideSoftInput();
                toggleMoreMenu();
                break;
            case R.id.iv_voice:
                // 快答消息不支持语音回复
                if (message.msgType == 18) {
                    ToastUtil.showToast(getContext(), "快答问题不支持该类型回复");
                    break;
                }
                startVoiceRecord();
                break;
            case R.id.tv_take_pic:
                // The name and path are stored in fields before the pick starts, because
                // onActivityResult and the EventUpload handler need them later. Only takePhoto
                // receives the file name.
                photoFileName = FilePathBuilder.buildFileName(message.syncId, "service", "msg", "jpg");
                photoPath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + photoFileName;
                mediaHelper.takePhoto(this, photoFileName);
                break;
            case R.id.tv_from_photo_album:
                photoFileName = FilePathBuilder.buildFileName(message.syncId, "service", "msg", "jpg");
                photoPath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + photoFileName;
                mediaHelper.pickAlbum(this);
                break;
            case R.id.tv_close_msg:
                showCloseDialog();
                break;
            case R.id.ll_one_answer_hint:
                WebActivity.launch(getContext(), "快答", "http://dev.health-app.example/knowledge/agreement_yd.html");
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the menu between VISIBLE and GONE. The touch listener set in onResume also hides it
     * on outside touches.
     */
    private void toggleMoreMenu() {
        if (binding.llAddMore.getVisibility() == View.VISIBLE) {
            binding.llAddMore.setVisibility(View.GONE);
        } else {
            binding.llAddMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        // Every start reloads the detail, including the first one straight after onCreateView.
        if (!firstLoad) {
            needRefresh = true;
        }
        // Rebound on each start with a listener that opens patient data from the header.
        ScrollDividerHelper.INSTANCE.bind(binding.scrollView, binding.includeMessageHeader.headerShadow, binding.includeMessageHeader.rlHead, createPatientClickListener());
        reloadMessage();
        super.onStart();
    }

    /**
     * Builds the same patient from message fields at click time as the toolbar button and the
     * SubmitEvent handler do.
     */
    private View.OnClickListener createPatientClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Patient curPatient = new Patient();
                curPatient.setUserName(message.nickname);
                curPatient.setServiceId(message.serviceId);
                curPatient.setId(message.syncId);
                PatientDataActivity.startForMsgType(view.getContext(), curPatient, message.msgType);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any touch outside both the more button and the menu hides the menu. onPause removes the
        // listener so the activity stops calling into a paused fragment.
        activity.setOnDispatchTouchEventListener(new BaseActivity.OnDispatchTouchEventListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent event) {
                if (!TouchUtil.isTouchInside(binding.ivFnMore, event) && !TouchUtil.isTouchInside(binding.llAddMore, event)) {
                    binding.llAddMore.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.setOnDispatchTouchEventListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The media helper sees every result first, with the path and name stored when the pick
        // began.
        mediaHelper.onActivityResult(this, requestCode, resultCode, data, photoPath, photoFileName);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1001 appends the returned rid to the input on a new line unless the
                // input is empty. Example: "abc" plus "R1" becomes "abc\nR1".
                case 1001:
                    String rid = data.getStringExtra("rid");
                    if (!TextUtils.isEmpty(rid)) {
                        if (TextUtils.isEmpty(binding.etDoctorSuggest.getText().toString())) {
                            binding.etDoctorSuggest.append(rid);
                        } else {
                            binding.etDoctorSuggest.append("\n" + rid);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload data) {
        // The extension is whatever follows the last dot, so "x.aac" takes the voice branch. A
        // name with no dot gives lastIndexOf -1 and compares the whole name. Other files count
        // only if the media helper matches them to photoFileName.
        if (TextUtils.equals("aac", data.fileName.substring(data.fileName.lastIndexOf('.') + 1))) {
            uploadProgress.dismissProgress();
            if (data.uploadState == EventUpload.STATE_SUCCESS) {
                // A zero duration sends nothing. A failed upload (STATE_FAILED) resets the duration so
                // a stale value is not sent with the next clip.
                if (voiceDuration > 0) {
                    try {
                        // Stores the remote path under the current account's id as UTF-8 bytes.
                        // UTF-8 is a standard charset, so the catch does not trigger in practice.
                        CacheDataRepository.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(), "played_voice", data.remotePath.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    VoiceClip voiceClip = new VoiceClip(data.remotePath, voiceDuration);

                    List<VoiceClip> voiceClips = new ArrayList<>();
                    voiceClips.add(voiceClip);

                    // Sends the clip as a one-element JSON list built by Gson, with no text or
                    // file path and close set to false, then reloads on success.
                    addSubscription(TeamMessageApi.sendTeamMessage(account.getAccessToken(), message.messageId, null, null, false, new Gson().toJson(voiceClips)).subscribe(new DispatchSubscribe(getContext()) {
                        @Override
                        public void onNext(Object data) {
                            onAudioSent((TaskResult) data);
                        }

                        public void onAudioSent(TaskResult data) {
                            super.onNext(data);
                            reloadMessage();
                        }
                    }));

                }
            } else if (data.uploadState == EventUpload.STATE_FAILED) {
                voiceDuration = 0;
                ToastUtil.showToast(getContext(), "语音上传失败");
            }
        } else if (mediaHelper.isUploadSuccess(data, photoFileName)) {
            // The uploaded photo's remote path is sent as a plain message that does not close it,
            // then the detail reloads.
            addSubscription(TeamMessageApi.sendTeamMessageBasic(account.getAccessToken(), message.messageId, null, data.remotePath, false).subscribe(new DispatchSubscribe(getContext()) {
                @Override
                public void onNext(Object data) {
                    onFileSent((TaskResult) data);
                }

                public void onFileSent(TaskResult data) {
                    super.onNext(data);
                    reloadMessage();
                }
            }));
        }
    }


    /**
     * Input that is only whitespace counts as empty, shows the not-null toast and returns true.
     */
    public boolean isInputEmpty() {
        if (TextUtils.isEmpty(binding.etDoctorSuggest.getText().toString().trim())) {
            showToast(getString(R.string.send_msg_not_null));
            return true;
        } else {
            return false;
        }
    }

    private void sendText() {
        activity.hideSoftInput();
        if (!isInputEmpty()) {
            // The text is sent as typed, untrimmed, and cleared only once the send succeeds.
            sendMessage(false, binding.etDoctorSuggest.getText().toString());
        }
    }

    /**
     * A single call both replies and closes. The toasts in onStart and on success use
     * message.closed at that moment, so the close wording appears only when close is true and the
     * message was open.
     */
    private void sendMessage(final boolean close, String content) {
        addSubscription(TeamMessageApi.sendTeamMessageBasic(account.getAccessToken(), message.messageId, content, null, close).subscribe(new DispatchSubscribe(getContext()) {
            @Override
            public void onNext(Object data) {
                onMessageSent((TaskResult) data);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!message.closed && close) {
                    showToast("关闭" + message.typeName);
                } else {
                    showToast(getString(R.string.send_msg_pro));
                }

            }

            public void onMessageSent(TaskResult data) {
                super.onNext(data);
                binding.etDoctorSuggest.setText("");
                if (!message.closed && close) {
                    showToast(message.typeName + "关闭成功");
                } else {
                    showToast(getString(R.string.send_ok_1));
                }
                reloadMessage();
            }
        }));
    }

    /**
     * Type 14 gets a stronger warning that neither side can reply afterwards. Confirming sends an
     * empty close message.
     */
    private void showCloseDialog() {
        activity.hideSoftInput();
        String dialogMessage = "是否关闭该消息？";
        if (message.msgType == 14) {
            dialogMessage = "关闭此次会诊消息，您和对方将不能再回复，是否确认关闭？";
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(dialogMessage);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendMessage(true, "");
            }
        }).show();
    }


    /**
     * 显示提示
     */
    private void showToast(String message) {
        // The first call creates the toast with the activity; later calls change its text and show
        // it again.
        if (toast == null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Set when a recording finishes and read by the voice upload handler. A failure zeroes it; a
     * success leaves it as it is.
     */
    long voiceDuration = 0;

    private void startVoiceRecord() {
        //判断网络，无网络，无法开始录音
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.showToast(getContext(), "当前网络不可用");
        } else {
            // Any earlier dialog is dismissed first, so at most one recorder dialog belongs to
            // this fragment.
            if (voiceDialog != null) {
                voiceDialog.dismiss();
                voiceDialog = null;
            }
            // The name ends in .aac, which is what routes the later EventUpload to the voice
            // branch. The account id and current millis keep each clip's name apart.
            voiceDialog = VoiceRecordDialog.newInstance("service-message-" + account.getId() + "-" + System.currentTimeMillis() + ".aac");
            voiceDialog.setRecordListener(new VoiceRecordDialog.OnRecordFinishedListener() {
                @Override
                public void onRecordFinished(String path, String fileName, long duration) {
                    voiceDuration = duration;
                    uploadProgress = new CustomDialogProgress(getContext());
                    uploadProgress.showProgress();
                    // The upload runs separately; its EventUpload result, not a return value,
                    // continues the send.
                    UpLoadHelper.uploadAttachment(account, -1, -1, path, fileName);
                }
            });
            voiceDialog.show(getChildFragmentManager(), "VoiceDialogFragment");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadWithOpenEvent(MessageDisposeActivity.SubmitEvent event) {
        // The null check skips the launch when the fragment is not attached to a context.
        if (getContext() != null) {
            Patient curPatient = new Patient();
            curPatient.setUserName(message.nickname);
            curPatient.setServiceId(message.serviceId);
            curPatient.setId(message.syncId);

            PatientDataActivity.startForMsgType(getContext(), curPatient, message.msgType);
        }
    }

}
