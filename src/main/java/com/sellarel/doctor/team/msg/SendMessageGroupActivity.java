/*
 * Sends one message to a group of patients passed in by the caller, as text, a recorded voice
 * clip, a picture, a question table or education material. onCreate reads the patient list and a
 * TeamReferBean. initViews builds the on-screen name list and a comma-joined id string, which
 * every send and launched screen reuses together with referBean.serviceId. Text is posted
 * directly. Voice and pictures are uploaded first, and their EventUpload result, received over
 * EventBus, triggers the post. Tables and education are handed to other activities through request
 * codes 331 and 333. Each successful path opens StandardMessageListActivity, sets RESULT_OK and
 * finishes.
 */
package com.sellarel.doctor.team.msg;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataRepository;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.cloud.widget.VoiceRecordDialog;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.SendMessageGroupBinding;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.drug.QuestionTableActivity;
import com.sellarel.doctor.team.education.EducationActivity;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.doctor.util.PhotoPickHelper;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 群发消息
 *                参数: TeamReferBean, 发送给谁(ClusterMember)
 */
public class SendMessageGroupActivity extends BaseActivity {

    SendMessageGroupBinding binding;
    TeamReferBean referBean;
    /**
     * Replaced in onCreate by the "patients" extra, so the empty initial list only matters before
     * that point.
     */
    ArrayList<IntelligentCluster.ClusterGroup.ClusterMember> patients = new ArrayList<>();
    /**
     * Built once in initViews and shared by every send and by the table and education launches.
     */
    String patientIds;
    VoiceRecordDialog voiceDialog;
    /**
     * Created anew for each finished recording and dismissed when the matching .aac upload event
     * arrives.
     */
    CustomDialogProgress progressDialog;

    private PhotoPickHelper pictureHelper;
    /**
     * 图片统一保存名称
     */
    private String imageFileName;
    /**
     * 全路径
     */
    private String imagePath;
    /**
     * Blocks repeated text sends while one is in flight. It is reset in the success and error
     * callbacks of each send.
     */
    private boolean sending;

    /**
     * The "patients" and TeamReferBean.TAG keys must match what onCreate reads.
     */
    public static void start(Activity activity, TeamReferBean referBean, ArrayList<IntelligentCluster.ClusterGroup.ClusterMember> cms, int requestCode) {
        Intent intent = new Intent(activity, SendMessageGroupActivity.class);
        intent.putExtra("patients", cms);
        intent.putExtra(TeamReferBean.TAG, referBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception. onDestroy does the matching unregister check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pictureHelper = new PhotoPickHelper(AccountProxy.getInstance().getCurrentAccount(), -1, -1);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_send_message_group);
        referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        patients = (ArrayList<IntelligentCluster.ClusterGroup.ClusterMember>) getIntent().getSerializableExtra("patients");
        // An empty or missing patient list ends the screen, since there would be no recipients.
        if (patients == null || patients.isEmpty()) {
            finish();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.toolBar.tvTitle.setText("群发消息");

        // The header counts every patient, even though the name list below is cut to 50 names.
        binding.tvClusters.setText("该消息将发送给" + patients.size() + "人：");
        StringBuilder sb = new StringBuilder("");
        // At most 50 names are shown, separated by "；". With 3 patients A, B and C the text is
        // "A；B；C". With 60 patients, 50 names are shown and "等" is appended after the 50th.
        int len = patients.size() > 50 ? 50 : patients.size();
        for (int i = 0; i < len; i++) {
            sb.append(patients.get(i).getNickname());
            if (i < len - 1) {
                sb.append("；");
            }
            if (patients.size() > 50 && i == len - 1) {
                sb.append("等");
            }
        }
        binding.tvPatients.setText(sb.toString());
        sb = new StringBuilder("");
        // Unlike the names, all sync ids are joined. For example, ids 7 and 9 give "7,9".
        for (int i = 0; i < patients.size(); i++) {
            sb.append(patients.get(i).getSyncId() + "");
            if (i < patients.size() - 1) {
                sb.append(",");
            }
        }
        patientIds = sb.toString();

        binding.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(binding.etInput.getText())) {
                    ToastUtil.showToast(SendMessageGroupActivity.this, "请输入想发布的内容");
                    return;
                }
                // The flag is set after sendTextMessage returns. The request completes
                // asynchronously, so taps before its callback runs are ignored.
                if (sending) return;
                sendTextMessage();
                sending = true;
            }
        });

        binding.ivFnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.llMore.setVisibility(binding.llMore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Touching the input hides the extra-function panel. Returning false lets the EditText
        // still handle the touch normally.
        binding.etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.llMore.setVisibility(View.GONE);
                return false;
            }
        });

        binding.ivFnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecord();
            }
        });

        binding.ivTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 331 is the one that onActivityResult answers by opening the message
                // list.
                QuestionTableActivity.startForResult(SendMessageGroupActivity.this, 0,
                        referBean.serviceId, patientIds, "Y", 331);
            }
        });

        binding.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicturePopup();
            }
        });

        binding.ivPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 333 leads onActivityResult to finish with RESULT_OK without opening
                // the list.
                EducationActivity.startForResult(SendMessageGroupActivity.this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(), 0, patientIds, referBean.serviceId, 333, referBean);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Codes 101 and 102 are passed to pictureHelper with the path
        // and file name chosen in showPicturePopup.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                case 102:
                    pictureHelper.handleActivityResult(this, requestCode, resultCode, data, imagePath, imageFileName);
                    break;
                case 331:
                    StandardMessageListActivity.start(SendMessageGroupActivity.this, "群发", 15, referBean);
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 333:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void sendTextMessage() {
        // A text-only post. The picture and voice arguments are null, and the same "Y" flag is
        // passed in all three send paths.
        addSubscription(TeamMessageApi.postSyncedServiceMessage(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), //
                binding.etInput.getText().toString().trim(), //
                referBean.serviceId, //
                patientIds, //
                null, //
                null, //
                "Y") //
                .subscribe(new ProgressDispatchSubscribe(this, "发送中，请稍候……") {//
                    @Override
                    public void onNext(Object task) {
                        onNext((MessageIdBean) task);
                    }

                    public void onNext(MessageIdBean messageIdBean) {
                        super.onNext(messageIdBean);
                        // On success the message list is opened with the same title, type 15 and
                        // referBean as the other send paths, and the caller receives RESULT_OK.
                        StandardMessageListActivity.start(SendMessageGroupActivity.this, "群发", 15, referBean);
                        setResult(RESULT_OK);
                        finish();
                        sending = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sending = false;
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload data) {
        // The suffix is the text after the last dot. For example, "service-notice-5-123.aac" gives
        // "aac". A name with no dot yields the whole name, because lastIndexOf returns -1 and
        // substring(0) is used.
        String suffix = data.fileName.substring(data.fileName.lastIndexOf('.') + 1);
        if (TextUtils.equals("aac", suffix)) {//发送语音
            // Dismissed for every .aac event, whatever its state, since each recording created and
            // showed this progress dialog.
            progressDialog.dismissProgress();
            // STATE_SUCCESS sends the uploaded clip and STATE_FAILED reports failure. Any other
            // state only dismisses the progress.
            if (data.uploadState == EventUpload.STATE_SUCCESS) {
                // A clip is only sent when the recorded duration is positive.
                if (voiceDuration > 0) {
                    try {
                        // The remote path is cached as UTF-8 bytes under "played_voice" for the
                        // current account id before the clip is posted.
                        CacheDataRepository.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(), "played_voice", data.remotePath.getBytes("UTF-8"));//save voice to played
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sendVoiceMessage(new VoiceClip(data.remotePath, voiceDuration));
                }
            } else if (data.uploadState == EventUpload.STATE_FAILED) {
                // Clearing the duration means a later stray success event cannot send this clip.
                voiceDuration = 0;
                ToastUtil.showToast(SendMessageGroupActivity.this, "语音上传失败");
            }
        } else {//发送图片
            // Any event that is not .aac is treated as a picture upload, and isUploadSuccess
            // checks it against the file name chosen for this screen.
            if (pictureHelper.isUploadSuccess(data, imageFileName)) {
                addSubscription(TeamMessageApi.postSyncedServiceMessage(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), //
                        null, //
                        referBean.serviceId, //
                        patientIds, //
                        data.remotePath, //
                        null, //
                        "Y") //
                        .subscribe(new ProgressDispatchSubscribe(this, "发送中，请稍候……") {//
                            @Override
                            public void onNext(Object task) {
                                onNext((MessageIdBean) task);
                            }

                            public void onNext(MessageIdBean messageIdBean) {
                                super.onNext(messageIdBean);
                                StandardMessageListActivity.start(SendMessageGroupActivity.this, "群发", 15, referBean);
                                setResult(RESULT_OK);
                                finish();
                                sending = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                sending = false;
                            }
                        }));
            }
        }
    }

    /**
     * 弹出图片选择框
     */
    private void showPicturePopup() {
        // Three buttons are wired, but tv_call_off has no case in the listener below, so tapping
        // it does nothing here.
        ButtonDialogFragment dialogFragment = ButtonDialogFragment.newInstance(R.layout.pic_select_pop_window,
                new int[]{R.id.tv_take_pic, R.id.tv_from_photo_album, R.id.tv_call_off});
        dialogFragment.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_take_pic:
                        // Camera and album both name the image "notice-<millis>.jpg" under
                        // UpLoadHelper.IMAGE_PATH_PREFIX. Only the camera call receives the file
                        // name.
                        imageFileName = "notice-" + System.currentTimeMillis() + ".jpg";
                        imagePath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + imageFileName;
                        pictureHelper.takePhotoFromActivity(SendMessageGroupActivity.this, imageFileName);
                        break;
                    case R.id.tv_from_photo_album:
                        imageFileName = "notice-" + System.currentTimeMillis() + ".jpg";
                        imagePath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + imageFileName;
                        pictureHelper.pickAlbumFromActivity(SendMessageGroupActivity.this);
                        break;
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "BottomFragment");
    }

    /**
     * 触发语音录制
     */
    private void startVoiceRecord() {
        // No recording is started without a network connection, since the clip must be uploaded
        // before it can be sent.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtil.showToast(this, "当前网络不可用");
            return;
        }
        // Any earlier recording dialog is dismissed first, so only one dialog's listener is
        // active.
        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
        // The ".aac" ending is what onEventMainThread uses to route the upload result to the voice
        // branch.
        voiceDialog = VoiceRecordDialog.newInstance("service-notice" + "-" + AccountProxy.getInstance().getCurrentAccount().getId() + "-" + System.currentTimeMillis() + ".aac");
        voiceDialog.setRecordListener(new VoiceRecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String filepath, String fileName, long duration) {
                // The duration is kept in a field because the upload result arrives later, as a
                // separate EventUpload.
                voiceDuration = duration;
                progressDialog = new CustomDialogProgress(SendMessageGroupActivity.this);
                progressDialog.showProgress();
                UpLoadHelper.uploadAttachment(AccountProxy.getInstance().getCurrentAccount(), -1, -1, filepath, fileName);
            }
        });
        voiceDialog.show(getSupportFragmentManager(), "VoiceDialogFragment");
    }

    /**
     * Written by the record callback and read or cleared by the upload event handler.
     */
    long voiceDuration = 0;

    private void sendVoiceMessage(VoiceClip clip) {
        AccountProxy.getInstance().getCurrentAccount();
        // A list holding the single clip is serialized by Gson, so the server receives a JSON
        // array of one object.
        List<VoiceClip> voiceClips = new ArrayList<>();
        voiceClips.add(clip);
        addSubscription(TeamMessageApi.postSyncedServiceMessage(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), //
                null, //
                referBean.serviceId, //
                patientIds, //
                null, //
                new Gson().toJson(voiceClips),
                "Y") //
                .subscribe(new ProgressDispatchSubscribe(this, "发送中，请稍候……") {//
                    @Override
                    public void onNext(Object task) {
                        onNext((MessageIdBean) task);
                    }

                    public void onNext(MessageIdBean messageIdBean) {
                        super.onNext(messageIdBean);
                        StandardMessageListActivity.start(SendMessageGroupActivity.this, "群发", 15, referBean);
                        setResult(RESULT_OK);
                        finish();
                        // The flag is reset only after finish has been requested, matching the
                        // other send callbacks.
                        sending = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sending = false;
                    }
                }));
    }

}
