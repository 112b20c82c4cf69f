/*
 * Composes a message for one service and sync id, as text with images, as a voice clip, or as a
 * message created by another screen, then opens the sent message and closes the host screen.
 * onCreateView reads the arguments, wires the title bar, the character counter, the image strip,
 * the tool-menu grid and an image controller, and registers with EventBus until onDestroyView.
 * Tool-menu entries either record voice or start screens whose results come back through
 * onActivityResult. Uploads report back as EventUpload events, which the file extension splits
 * into a voice path and an image path. Each successful send ends in openMessage.
 */
package com.sellarel.doctor.team.msg.fragment.message.send;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.sellarel.base.cache.datacache.CacheDataRepository;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.cloud.widget.VoiceRecordDialog;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.bean.BindableBean;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.bean.item.SelectableItem;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentSendMsgBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.drug.QuestionTableActivity;
import com.sellarel.doctor.team.drug.UseDrugActivity;
import com.sellarel.doctor.team.education.EducationActivity;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.education.api.EducationApi;
import com.sellarel.doctor.team.extraneal.ExtranealRecipeActivity;
import com.sellarel.doctor.team.hemodialysis.HemodialysisRecipeActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.SendMsgActivity;
import com.sellarel.doctor.team.msg.adapter.MoreMenuAdapter;
import com.sellarel.doctor.team.msg.controller.SendMsgImageController;
import com.sellarel.doctor.team.msg.fragment.message.send.adapter.SendImgAdapter;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendMsgFragment extends BaseFragment implements View.OnClickListener {
    private FragmentSendMsgBinding binding;
    private SendMsgActivity activity;
    private static final String SELECTOR_DIR = Environment.getExternalStorageDirectory() + "/sellarel/selector";
    public static String ARG_RID = "type_rid";
    public static String ARG_SYNC_ID = "type_sync_id";
    public static String ARG_SERVICE_ID = "type_service_id";
    public static String ARG_SHOW_PD = "type_show_pd";
    public static String ARG_SHOW_HD = "type_show_hd";
    VoiceRecordDialog voiceDialog;
    /**
     * Created in onRecordFinished and dismissed by the voice branch of the upload handler; it is
     * null until the first recording finishes.
     */
    CustomDialogProgress progressDialog;

    private int rid = 0;
    private int syncId = 0;
    private int serviceId = 0;
    private boolean showPd;
    private boolean showHd;

    private EditText contentInput;
    private TextView counterText;
    private Account account;

    MoreMenuAdapter menuAdapter;
    private SendImgAdapter imageAdapter;

    /**
     * Receives gallery picks through upload; its view callbacks, defined in initImageController,
     * update imageAdapter and the add-image button.
     */
    private SendMsgImageController imageController;

    /**
     * Packs the five values into the argument bundle under the ARG_ keys. onCreateView reads them
     * back from getArguments(), so the fragment must be created through this method.
     */
    public static SendMsgFragment newInstance(final int rid, int serviceId, int syncId, boolean showPd, boolean showHd) {
        final SendMsgFragment fragment = new SendMsgFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_RID, rid);
        args.putInt(ARG_SYNC_ID, syncId);
        args.putInt(ARG_SERVICE_ID, serviceId);
        args.putBoolean(ARG_SHOW_PD, showPd);
        args.putBoolean(ARG_SHOW_HD, showHd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a SendMsgActivity host; any other host throws ClassCastException. The
        // stored activity later serves as the Context for the picture preview intent.
        activity = (SendMsgActivity) context;
    }

    private void initTitleBar() {
        TextView lableText = (TextView) getActivity().findViewById(R.id.item_name);
        TextView rightText = (TextView) getActivity().findViewById(R.id.menu_right_btn);

        // rid goes to TextView.setText(int), which loads it as a string resource id, so it must
        // name an existing string resource.
        lableText.setText(rid);
        rightText.setText(R.string.send_hint);
        rightText.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_msg, container, false);
        binding = (FragmentSendMsgBinding) DataBindingUtil.bind(view);

        showPd = getArguments().getBoolean(ARG_SHOW_PD);
        showHd = getArguments().getBoolean(ARG_SHOW_HD);
        rid = getArguments().getInt(ARG_RID, 0);
        syncId = getArguments().getInt(ARG_SYNC_ID);
        serviceId = getArguments().getInt(ARG_SERVICE_ID);

        // Order matters: bindViews must set contentInput before initContentCounter attaches the
        // watcher, and setupLists must create imageAdapter before initImageController, whose
        // callbacks use it. account is read before initImageController, which hands it to the
        // controller.
        initTitleBar();
        bindViews(view);
        initContentCounter();
        setupLists();
        account = AccountProxy.getInstance().getCurrentAccount();
        initImageController();

        EventBus.getDefault().register(this);
        return view;
    }

    // 图片选择与上传控制
    private void initImageController() {
        // onItemAdded appends the item's subtitle and text to the strip. onAllUploaded hides the
        // add button once the strip holds three or more entries. A cancelled dialog resets the
        // controller; the null check covers a call made before the field is assigned.
        imageController = new SendMsgImageController(new AbsImageMultipleView<BindableBean>(getContext()) {
            @Override
            public void onItemAdded(List<BindableBean> bindableBeen, BindableBean bindableBean) {
                SendMsgFragment.this.imageAdapter.addItem(bindableBean.getSubtitle(), bindableBean.getText());
            }

            @Override
            public void onAllUploaded(List<BindableBean> list) {
                if (imageAdapter.getItems().size() >= 3) {
                    binding.tvAddImg.setVisibility(View.GONE);
                } else {
                    binding.tvAddImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onCancelled(DialogInterface dialog) {
                if (imageController != null) {
                    imageController.reset();
                }
            }
        }, account, syncId, serviceId);
        imageController.observeLifecycle(this);
    }

    private void bindViews(View view) {
        contentInput = binding.etInputContent;
        counterText = binding.tvMaxCount;
    }

    private void setupLists() {
        imageAdapter = new SendImgAdapter(getContext());
        binding.rlvImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rlvImg.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag decides the action: an empty tag marks the add slot, and any
                // other tag is the URL of a picture to preview.
                String pictureUrl = (String) v.getTag();
                if (TextUtils.isEmpty(pictureUrl)) {
                    // With 3 or more entries a toast refuses the pick. Otherwise the gallery
                    // allows 3 minus the current count, so 1 image already present leaves room for
                    // 2; Math.max only stops the limit from going negative.
                    if (imageAdapter.getItems().size() >= 3) {
                        ToastUtil.showToast(getContext(), getString(R.string.picture_over_flow_fail, 3));
                    } else {
                        ImagePicker.openGalleryFromFragment(SendMsgFragment.this, 0, Math.max(0, 3 - imageAdapter.getItems().size()), true);
                    }
                } else {
                    // The preview answers under request code 6, where onActivityResult adds the
                    // returned url to the strip.
                    Intent intent = PictureActivity.createIntent(activity, pictureUrl, imageAdapter.getItems(), "Y");
                    startActivityForResult(intent, 6);
                }
            }
        });

        menuAdapter = new MoreMenuAdapter();
        List<MoreMenuAdapter.MoreMenuItem> list = TeamMessageApi.buildDefaultMessageToolItems(showPd, showHd, true);
        menuAdapter.setData(list);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Dispatches on the item's action code. Screens return under their request codes:
                // 3→858, 2→860, 4→861, 5→862, 8→859. Code 9 records voice, and any other code does
                // nothing.
                switch (menuAdapter.getData().get(position).action) {
                    case 9: {
                        startVoiceRecord();
                    }
                    break;

                    case 3: {
                        openQuestionTable();
                    }
                    break;

                    case 2: {
                        openUseDrug();
                    }
                    break;
                    case 4: {
                        ExtranealRecipeActivity.startForResult(SendMsgFragment.this, 0, serviceId, syncId, 861);
                    }
                    break;
                    case 5: {
                        HemodialysisRecipeActivity.startForResult(SendMsgFragment.this, Integer.valueOf(0), syncId, serviceId, 862);
                        break;
                    }
                    case 8: {
                        EducationActivity.startForResult(SendMsgFragment.this, account.getAccessToken(), String.valueOf(syncId), Integer.valueOf(serviceId), 859, 2);
                        break;
                    }
                }
            }
        });
        // The column count is the item count, capped at 4; six items give 4 columns and three
        // items give 3.
        binding.rlvFun.setLayoutManager(new FullyGridLayoutManager(getContext(), list.size() <= 4 ? list.size() : 4));
        binding.rlvFun.setAdapter(menuAdapter);
    }

    /**
     * 语音
     */
    long voiceDuration = 0L;

    /**
     * Starts voice recording. It needs a network connection because the clip is uploaded as soon
     * as recording ends.
     */
    private void startVoiceRecord() {
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtil.showToast(getContext(), "当前网络不可用");
            return;
        }

        // Any earlier dialog is dismissed first, so only one recorder is shown at a time.
        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
        // The name ends in .aac, which the EventUpload handler uses to tell a voice upload from an
        // image upload. The account id and the current time keep names distinct for each
        // recording.
        voiceDialog = VoiceRecordDialog.newInstance("service-notice-" + AccountProxy.getInstance().getCurrentAccount().getId() + "-" + System.currentTimeMillis() + ".aac");
        voiceDialog.setRecordListener(new VoiceRecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String localPath, String fileName, long duration) {
                // The stored duration is read when the upload event arrives. The progress dialog
                // stays open until the voice branch of that handler dismisses it.
                voiceDuration = duration;
                progressDialog = new CustomDialogProgress(getContext());
                progressDialog.showProgress();
                UpLoadHelper.uploadAttachment(AccountProxy.getInstance().getCurrentAccount(), -1, -1, localPath, fileName);
            }
        });
        voiceDialog.show(getChildFragmentManager(), "VoiceDialogFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than RESULT_OK are ignored, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //图片选择
                case 188:
                    // Gallery picks arrive under 188 and are handed to the image controller for
                    // upload.
                    imageController.upload(PictureSelector.obtainMultipleResult(data));
                    break;

                case 6: {
                    // Without data nothing is added. The returned url goes in with no name, then
                    // the add button toggles at three entries, as in the other paths.
                    if (data != null) {
                        String pictureUrl = data.getStringExtra("url");
                        imageAdapter.addItem(pictureUrl, null);
                        if (imageAdapter.getItems().size() >= 3) {
                            binding.tvAddImg.setVisibility(View.GONE);
                        } else {
                            binding.tvAddImg.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
                //咨询表
                case 858:
                case 860:
                case 861:
                case 862: {
                    // The form screens return the created message's id. The -1 default, like any
                    // id of 0 or less, leaves this screen open.
                    int messageId = data.getIntExtra("message_id", -1);
                    if (messageId > 0) {
                        openMessage(messageId);
                    }
                }
                break;

                //课件
                case 859: {
                    // An article chosen in the education screen is sent by id; if no article comes
                    // back, nothing is sent.
                    Article article = (Article) data.getSerializableExtra("article");
                    if (article != null) {
                        sendEducation(article.articleId);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    private void initContentCounter() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Shows the current length over 500, so 12 characters display as "12/500";
                    // this watcher only displays the count.
                    counterText.setText(s.length() + "/500");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload upload) {
        // Only finished uploads, whether successful or failed, are handled; events in any other
        // state are ignored.
        if (upload != null && (upload.uploadState == EventUpload.STATE_SUCCESS || upload.uploadState == EventUpload.STATE_FAILED)) {
            // The extension is the text after the last dot, so "service-notice-7-1.aac" gives
            // "aac"; a name without a dot yields the whole name.
            String postFix = upload.fileName.substring(upload.fileName.lastIndexOf('.') + 1);
            if (TextUtils.equals("aac", postFix)) {
                // Closes the dialog opened in onRecordFinished, whatever the upload result.
                progressDialog.dismissProgress();

                // STATE_SUCCESS means the upload succeeded; STATE_FAILED means it failed.
                if (upload.uploadState == EventUpload.STATE_SUCCESS) {
                    if (voiceDuration > 0) {
                        try {
                            // 缓存已播放过的语音
                            CacheDataRepository.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(), "played_voice", upload.remotePath.getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        sendVoice(new VoiceClip(upload.remotePath, voiceDuration));
                    }
                } else if (upload.uploadState == EventUpload.STATE_FAILED) {
                    voiceDuration = 0;
                    ToastUtil.showToast(getContext(), "语音上传失败");
                }
            } else if (upload.uploadState == EventUpload.STATE_SUCCESS) {
                // Other successful uploads are images: the remote path and file name join the
                // strip, and the add button hides at three entries. Failed image uploads are
                // ignored.
                imageAdapter.addItem(upload.remotePath, upload.fileName);
                if (imageAdapter.getItems().size() >= 3) {
                    binding.tvAddImg.setVisibility(View.GONE);
                } else {
                    binding.tvAddImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    private void openUseDrug() {
        // The bean's fields are filled as follows: messageId from syncId, syncId from serviceId,
        // content from the access token and serviceId from the account id. The result comes back
        // under 860.
        TransferBean transfer = TransferBean.newInstance();
        transfer.messageId = syncId;
        transfer.syncId = serviceId;
        transfer.content = account.getAccessToken();
        transfer.serviceId = account.getId();
        UseDrugActivity.startForResult(this, transfer, 860);
    }

    private void openQuestionTable() {
        // The result comes back under 858; the 0 and the "N" flag are passed as they stand.
        QuestionTableActivity.startForResultFromFragment(this, 0, serviceId, String.valueOf(syncId), "N", 858);
    }

    @Override
    public void onClick(View sender) {
        // Only the title-bar button registered in initTitleBar sends; clicks from other views are
        // ignored.
        switch (sender.getId()) {
            case R.id.menu_right_btn:
                sendText();
                break;
            default:
                break;
        }
    }

    private void sendText() {
        String content = contentInput.getText().toString().trim();
        // Text is required even when images are attached, because whitespace-only input shows a
        // Snackbar and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            Snackbar.make(contentInput, getString(R.string.send_msg_not_null_2), Snackbar.LENGTH_SHORT).show();
        } else {
            // Joins the strip's entries with commas and no trailing comma, so [a, b, c] gives
            // "a,b,c"; with no images an empty string is sent.
            String pictures = "";
            int count = imageAdapter.getItems().size();
            for (int index = 0; index < count; index++) {
                String picture = imageAdapter.getItems().get(index);
                if (index == count - 1) {
                    pictures += picture;
                } else {
                    pictures += picture + ",";
                }
            }
            // The voice argument is null for a text message; a successful reply opens the created
            // message by its returned id.
            addSubscription(TeamMessageApi.postSyncedServiceMessage(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), content, serviceId, String.valueOf(syncId), pictures, null)
                    .subscribe(new DispatchSubscribe<MessageIdBean>(getContext(), new SimpleDialogProgress(getContext(), "发送中...")) {
                        @Override
                        public void onNext(MessageIdBean data) {
                            super.onNext(data);
                            openMessage(data.getMessageId());
                        }
                    }));
        }
    }

    private void sendVoice(VoiceClip voiceClip) {
        Account acc = AccountProxy.getInstance().getCurrentAccount();
        // content and picture could be null
        List<VoiceClip> list = new ArrayList<>();
        list.add(voiceClip);
        // The single clip is wrapped in a list and serialised by Gson as a JSON array, then passed
        // as the voice argument.
        addSubscription(TeamMessageApi.postSyncedServiceMessage(acc.getAccessToken(), null, serviceId, String.valueOf(syncId), null, new Gson().toJson(list))
                .subscribe(new DispatchSubscribe<MessageIdBean>(getContext(), new SimpleDialogProgress(getContext(), "发送中...")) {
                    @Override
                    public void onNext(MessageIdBean data) {
                        super.onNext(data);
                        ToastUtil.showToast(SendMsgFragment.this.getContext(), "你已成功发布一条语音消息");
                        openMessage(data.getMessageId());
                    }
                }));
    }

    private void sendEducation(Integer articleId) {
        Account acc = AccountProxy.getInstance().getCurrentAccount();

        // Sends the chosen article, with syncId as a string; success shows a toast and opens the
        // created message.
        addSubscription(new EducationApi().sendEducation(acc.getAccessToken(), null, String.valueOf(syncId), Integer.valueOf(this.serviceId), articleId, "N")
                .subscribe(new ProgressDispatchSubscribe<MessageIdBean>(getContext(), "发送中...") {
                    @Override
                    public void onNext(MessageIdBean data) {
                        super.onNext(data);
                        ToastUtil.showToast(SendMsgFragment.this.getContext(), "你已成功发布一条宣教资料");
                        openMessage(data.getMessageId());
                    }
                }));
    }

    private void openMessage(int messageId) {
        // Loads the message detail and posts a selected SelectableItem to EventBus subscribers. It
        // then sets this fragment's serviceId on the message, opens MessageDisposeActivity and
        // finishes the host activity, so each successful send closes this screen.
        addSubscription(TeamMessageApi.getMessageDetail(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), messageId, 0)
                .subscribe(new DispatchSubscribe<TeamMessageContainer.TeamMessageBase>(getContext()) {
                    @Override
                    public void onNext(TeamMessageContainer.TeamMessageBase t) {
                        super.onNext(t);
                        SelectableItem item = new SelectableItem(t.messageId);
                        item.setSelected(true);
                        EventBus.getDefault().post(item);

                        t.serviceId = serviceId;
                        MessageDisposeActivity.start(SendMsgFragment.this.getContext(), t);
                        SendMsgFragment.this.getActivity().finish();
                    }
                }));
    }
}
