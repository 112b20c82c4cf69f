/*
 * A dialog fragment that records microphone audio to a file for at most sixty seconds. It then
 * reports the file path, name and duration to a listener. onViewCreated resolves the path from the
 * file-name argument and asks for audio permission if needed. Once permission is available,
 * setupRecorder configures the MediaRecorder, sizes the dialog, wires the buttons and starts
 * recording. A Handler ticks once a second to show the countdown and stops at zero. Every exit
 * goes through dismissAllowingStateLoss or onDetach, which clear pending ticks and release the
 * recorder.
 */
package com.sellarel.cloud.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentVoiceDialogBinding;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.image.ImageLoader;

import java.io.IOException;

/**
 * 对话框录入声音
 */
public class VoiceRecordDialog extends DialogFragment {

    /**
     * Created only in setupRecorder, so it stays null when permission is refused or the path is
     * empty.
     */
    MediaRecorder recorder;
    FragmentVoiceDialogBinding binding;

    String fileName;
    String filePath;

    /**
     * Reset in startRecording just before recorder.start(). The elapsed time reported to the
     * listener is measured from that moment.
     */
    long startTime = System.currentTimeMillis();

    /**
     * Optional. When it is null, a finished recording is still saved to the file, but nobody is
     * told.
     */
    OnRecordFinishedListener pListener;
    CountdownHandler countdownHandler;

    /**
     * The name is passed through the fragment arguments so it is still available after the
     * fragment is recreated.
     */
    public static VoiceRecordDialog newInstance(String defaultFileName) {
        VoiceRecordDialog voiceRecordDialog = new VoiceRecordDialog();
        Bundle bundle = new Bundle();
        bundle.putString("file_name", defaultFileName);
        voiceRecordDialog.setArguments(bundle);
        return voiceRecordDialog;
    }

    public void setRecordListener(OnRecordFinishedListener pListener) {
        this.pListener = pListener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_voice_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        fileName = getArguments().getString("file_name");

        // An empty name or an empty resolved path closes the dialog before any recorder is
        // created.
        if (TextUtils.isEmpty(fileName)) {
            dismissAllowingStateLoss();
            return;
        }
        filePath = UpLoadHelper.getAudioPath(fileName);

        if (TextUtils.isEmpty(filePath)) {
            dismissAllowingStateLoss();
            return;
        }

        // Request code 3 must match the check in onRequestPermissionsResult.
        if (!PermissionUtil.hasAudioPermissions(getContext())) {
            requestPermissions(PermissionUtil.AUDIO_PERMISSIONS, 3);
        } else {
            setupRecorder();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recording starts only if RECORD_AUDIO itself was granted. Other permissions in the same
        // request do not count.
        if (requestCode == 3) {
            boolean isPermissionValidate = false;
            String target = Manifest.permission.RECORD_AUDIO;
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.equals(permissions[i], target)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isPermissionValidate = true;
                        break;
                    }
                }
            }
            if (isPermissionValidate) {
                setupRecorder();
            } else {
                dismissAllowingStateLoss();
            }
        } else {
            // A result for any other request code also closes the dialog.
            dismissAllowingStateLoss();
        }
    }

    private void setupRecorder() {
        // 声音的录入
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source before output format, and output format
        // before the encoder. Changing the order makes the setters fail.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setOutputFile(filePath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //设置Handler，定时器
        countdownHandler = new CountdownHandler();
        //设置对话框宽度
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int device_width = dm.widthPixels;
            // The dialog is 75% of the screen width, so a 1080-pixel-wide display gives 810
            // pixels. The height wraps the content.
            dialog.getWindow().setLayout((int) (device_width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // 设置提示图片
        ImageLoader.loadResource(R.drawable.doc_voice_hint, binding.voiceHintImage);

        setupButtons();

        // Called last, so the countdown and buttons are ready once audio starts.
        startRecording();
    }

    private void startRecording() {
        try {
            // If preparing fails, for example because the output file cannot be opened, the dialog
            // closes without starting.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            dismissAllowingStateLoss();
            return;
        }

        // Message code 60 sets the countdown to sixty seconds. Later ticks use code 0 so the
        // handler keeps its own count.
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessage(60);
        }
        startTime = System.currentTimeMillis();
        // 立刻录音
        recorder.start();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Only code-0 messages are removed. These are the delayed ticks that keep the countdown
        // going.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        if (recorder != null) {
            recorder.release();
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        // Same cleanup as dismissAllowingStateLoss, for when the fragment detaches without going
        // through it.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        if (recorder != null) {
            recorder.release();
        }
        super.onDetach();
    }

    private void setupButtons() {
        // 完成录制，对声音文件进行处理
        binding.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when no valid audio was
                    // captured. That case is shown as speech too short, and nothing is reported.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getContext(), "说话时间太短");
                    dismissAllowingStateLoss();
                    return;
                }
                long recordTime = System.currentTimeMillis() - startTime;
                // Recordings under one second are not reported, even though the file has already
                // been written.
                if (recordTime < 1000) {
                    ToastUtil.showToast(getContext(), "说话时间太短");
                } else {
                    if (pListener != null) {
                        pListener.onRecordFinished(filePath, fileName, recordTime);
                    }
                }
                dismissAllowingStateLoss();
            }
        });
        // 取消录制，停止录制
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancelling stops the recorder without calling the listener. A failed stop is
                    // ignored because the dialog closes anyway.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    // 计时停止录制
    private class CountdownHandler extends Handler {
        /**
         * Counts down by one on each tick. It reaches zero about sixty seconds after the first
         * message.
         */
        int countdown = 60;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a positive code replaces the count, so the code-0 ticks leave it to be
            // decremented below.
            if (msg.what > 0) {
                countdown = msg.what;
            }
            binding.countdownText.setText("(" + countdown + "s)");
            // At zero, recording stops, a recording of at least one second is reported as on the
            // finish button, and the dialog closes.
            if (countdown == 0) {
                recorder.stop();
                long recordTime = System.currentTimeMillis() - startTime;
                if (recordTime < 1000) {
                    ToastUtil.showToast(getContext(), "说话时间太短");
                } else {
                    if (pListener != null) {
                        pListener.onRecordFinished(filePath, fileName, recordTime);
                    }
                }
                ToastUtil.showToast(getContext(), "说话时间超长");
                dismissAllowingStateLoss();
            }
            if (countdownHandler != null) {
                // No further tick is scheduled once the count is zero, which ends the loop.
                if (countdown > 0) {
                    countdown--;
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    /**
     * recorderTime is in milliseconds, measured from the start of recording.
     */
    public interface OnRecordFinishedListener {
        void onRecordFinished(String savePath, String fileName, long recorderTime);
    }
}
