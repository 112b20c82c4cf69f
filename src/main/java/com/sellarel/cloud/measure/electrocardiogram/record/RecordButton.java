/*
 * A press-and-hold button that records microphone audio as AMR-NB into a timestamped file on
 * external storage, with a dialog whose image follows the measured loudness. Touch down starts a
 * MediaRecorder and a worker thread that polls amplitude every 200 ms, stores a loudness level and
 * requests a redraw; onDraw then swaps the dialog image. Dragging outside switches the label to
 * cancel, and releasing outside, or inside after less than one second, deletes the file.
 * readRecordedBytes returns the kept file's contents and deletes it. The recorder is shared
 * between the worker thread and stopRecording under the button's own lock.
 */
package com.sellarel.cloud.measure.electrocardiogram.record;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.doctor.kidney.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RecordButton extends Button {
	/**
	 * Only two frames exist, so the four loudness levels alternate between them: levels 0 and 2
	 * show the first, 1 and 3 the second.
	 */
	private static int[] animateFrames = { R.drawable.record_animate_01,R.drawable.record_animate_02 };
	private final String pressToSpeakText = "按住说话";
	private final String releaseToFinishText = "松开完成";
	private final String releaseToCancelText = "松开  取消";
	private AmplitudeMonitor monitor;
	private long recordStartTime;
	private Dialog recordDialog;
	private MediaRecorder recorder;
	private String outputPath;
	private ImageView recordImage;
	/**
	 * -1 means no frame update; 0 to 3 is a loudness bucket written by the monitor thread under
	 * the button's lock and read in onDraw.
	 */
	private int level;
	private TextView loadingText;
	private Dialog loadingDialog;

	public RecordButton(Context ctx) {
		super(ctx);
		initState();
	}

	public RecordButton(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initState();
	}

	public RecordButton(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		initState();
	}

	public String getOutputPath() {
		return this.outputPath;
	}

	/**
	 * Returns null when the path is empty, is not a file, does not end in .amr, or reading fails;
	 * after a successful read the file is deleted, so a second call returns null.
	 */
	public byte[] readRecordedBytes() {
		byte[] byteArray = null;
		String recordedFilePath = getOutputPath();
		File recordedFile = new File(recordedFilePath);

		if (TextUtils.isEmpty(recordedFilePath) || !recordedFile.isFile()
				|| !recordedFilePath.endsWith(".amr"))
			return null;

		ByteArrayOutputStream byteArrayOS = null;
		BufferedInputStream ins = null;

		try {
			byteArrayOS = new ByteArrayOutputStream((int) recordedFile.length());
			ins = new BufferedInputStream(new FileInputStream(recordedFile));

			byte[] buffer = new byte[1024];
			while (true) {
				int len = ins.read(buffer, 0, 1024);
				if (-1 == len)
					break;
				byteArrayOS.write(buffer, 0, len);
			}

			recordedFile.delete();
			byteArray = byteArrayOS.toByteArray();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (ins != null)
				try {
					ins.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			if (byteArrayOS != null)
				try {
					byteArrayOS.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
		}
		return byteArray;

	}

	private void initState() {
		showPressState();
		prepareOutputFile();
	}

	class AmplitudeMonitor extends Thread {
		public boolean running = true;

		@Override
		public void run() {
			while (running) {

				try {
					// 检测录音音量的频率阀值，200毫秒
					Thread.sleep(200);
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}

				synchronized (RecordButton.this) {
					// Checked under the lock because stopRecording, holding the same lock, may
					// already have released the recorder and nulled it.
					if (recorder == null || !running)
						break;

					// A zero reading is skipped because the logarithm below would be negative
					// infinity.
					int amplitude = recorder.getMaxAmplitude();
					if (amplitude != 0) {
						// Decibels as 10·log10(amplitude): amplitude 1000 gives 30, so level 1;
						// 10000 gives 40, so level 3.
						final int db = (int) (10 * Math.log(amplitude) / Math
								.log(10));

						if (db < 26)
							level = 0;
						else if (db < 32)
							level = 1;
						else if (db < 38)
							level = 2;
						else
							level = 3;
						// Posted because this runs off the UI thread; onDraw applies the frame.
						postInvalidate();
					}
				}
			}
		}
	}

	/* 显示正常状态 */
	private void showPressState() {
		setText(pressToSpeakText);
		setCompoundDrawables(getResources().getDrawable(R.drawable.ic_bloodsugar), null, null, null);
		// Resetting to -1 keeps onDraw from touching recordImage, which is null until the first
		// recording.
		level = -1;
	}

	/* 显示录音完毕状态 */
	private void showFinishState() {
		setText(releaseToFinishText);
		setCompoundDrawables(null, null, null, null);
		level = -1;
	}

	/* 显示录音取消状态 */
	private void showCancelState() {
		setText(releaseToCancelText);
		setCompoundDrawables(null, null, null, null);
		level = -1;
	}

	private void setAnimationFrame(int index) {
		setCompoundDrawables(null, null, null, null);
		recordImage.setImageResource(animateFrames[index % 2]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (level >= 0)
			setAnimationFrame(level);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps a scrolling parent from taking the gesture while the button is held.
		getParent().requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;

		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;

		case MotionEvent.ACTION_UP:
			if (isTouchInside(RecordButton.this, event))
				stopRecording(true);
			else
				stopRecording(false);
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			stopRecording(true);
			break;
		}
		// Consuming every event is what makes MOVE and UP arrive here after DOWN.
		return true;
	}

	public void showLoading(String text,
			final DialogInterface.OnCancelListener listener) {

		// The dialog and its cancel listener are built once; later calls only change the text, and
		// the first listener stays.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(getContext(), R.style.Dialogstyle);

			loadingDialog.setContentView(
					loadingDialog.getLayoutInflater().inflate(R.layout.dialog_ecg_load_stop, null));
			loadingText = (TextView) loadingDialog.findViewById(R.id.dialog_txt);
			loadingDialog.setOnCancelListener(listener);
		}

		if (loadingText != null)
			loadingText.setText(text);

		if (!isLoadingShowing())
			loadingDialog.show();
	}

	public boolean isLoadingShowing() {
		if (loadingDialog == null)
			return false;
		return loadingDialog.isShowing();
	}
	
	public void dismissLoading(){
		// Call only after showLoading has created the dialog.
		loadingDialog.dismiss();
	}

	private void startRecording() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(this.outputPath);

			try {
				// A failed prepare is only logged; start then throws IllegalStateException, caught
				// below, so no dialog or monitor is created.
				recorder.prepare();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}

			recorder.start();
			// Start time feeds the one-second minimum in stopRecording.
			recordStartTime = System.currentTimeMillis();
			recordDialog = new Dialog(getContext(), R.style.Dialogstyle);
			recordDialog.setContentView(R.layout.dialog_ecg_record);
			recordImage = (ImageView) recordDialog
					.findViewById(R.id.record_dialog_img);
			recordImage.setImageResource(R.drawable.record_animate_02);
			recordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			recordDialog.show();

			this.showFinishState();

			monitor = new AmplitudeMonitor();
			monitor.start();
		} catch (IllegalStateException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Synchronized on the button, the lock the monitor takes, so the recorder is not released
	 * during getMaxAmplitude.
	 */
	private synchronized void stopRecording(boolean invokeCallback) {
		if (recordDialog != null)
			recordDialog.dismiss();
		if (monitor != null)
			monitor.running = false;

		if (recorder != null) {
			try {
				// stop throws when too little was recorded; ignoring it lets reset and release
				// still run.
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.reset();
			recorder.release();
			recorder = null;
		}

		long intervalTime = System.currentTimeMillis() - recordStartTime;

		// Release inside after 800 ms shows the too-short toast and deletes the file; release
		// outside deletes it silently whatever the duration.
		if (!invokeCallback || intervalTime < 1000) {
			if (invokeCallback)
				Toast.makeText(getContext(), "录音时间太短！", Toast.LENGTH_SHORT)
						.show();
			File _file = new File(this.outputPath);
			if (_file.exists())
				_file.delete();
		}

		showPressState();
	}

	/* 滑动时回调 */
	private void onTouchMove(MotionEvent event) {
		if (isTouchInside(this, event))
			showFinishState();
		else
			showCancelState();
	}

	/* 按下时边界判定 */
	private boolean isTouchInside(View view, MotionEvent event) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];

		// Uses strict comparisons with this button's size, so a touch exactly on an edge counts as
		// outside.
		if (event.getRawX() > left && event.getRawY() > top) {
			if (event.getRawX() < left + getWidth()
					&& event.getRawY() < top + getHeight()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void prepareOutputFile() {
		String outputDir = Environment.getExternalStorageDirectory().getPath()
				+ "/MCloud/ecg" + "/";
		// The path is fixed at construction, so each recording from this button rewrites the same
		// file.
		this.outputPath = outputDir + System.currentTimeMillis() + ".amr";

		File outDir = new File(outputDir);
		if (!outDir.exists())
			outDir.mkdirs();
	}
}
