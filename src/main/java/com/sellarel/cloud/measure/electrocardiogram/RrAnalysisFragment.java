/*
 * Shows RR-interval parameters for a five-minute window of an ECG record. requestRrData opens the
 * record, asks the controller for the RR data and asks once more 6 seconds later. onCreateView
 * builds the labels and registers this fragment with EcgMeasureController, and onDestroyView
 * unregisters it. A reply with what 514 and an RRParams obj fills the eight parameter views in
 * index order. The host must be a MeasureActivity or a MeasureDataActivity.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.RRParams;

/**
 * Rr分析界面
 */
public class RrAnalysisFragment extends MeasureFragment implements View.OnClickListener {

	/**
	 * Cast in onAttach; navigateBack relies on its concrete type.
	 */
	private BaseActivity activity;

	private static final String TAG = null;

	@Override
	public void onAttach(Activity host) {
		super.onAttach(host);
		activity = (BaseActivity) host;
	}

	/**
	 * 打开记录并请求RR参数，6秒后再请求一次
	 */
	public void requestRrData(int recordId, long time) {
		// onCreateView reads recordTime once for the time label, so this must be called before the
		// view is built, or the label shows the segment start.
		recordTime = time;
		controller.openRecord(recordId);
		controller.queryDetail(59, (int) time);
		// A Handler built without a Looper binds to the calling thread's Looper, so this must run
		// on a thread that has one.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The field is read when the retry runs, so another requestRrData call within the
				// 6 s changes what the retry asks for.
				controller.queryDetail(59, (int) recordTime);
			}
		}, 6000l);
	}

	@Override
	protected void setupActionBar() {
		ActionBar ab = activity.getSupportActionBar();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		TextView tv = (TextView) view.findViewById(R.id.custom_title);
		ImageButton im1 = (ImageButton) view.findViewById(R.id.custom_back);
		ImageButton im2 = (ImageButton) view.findViewById(R.id.custom_share);
		tv.setText("RR分析报告");
		im1.setImageResource(R.drawable.public_ic_back);
		im2.setImageResource(R.drawable.detailsoftheresultsview_ic_share);
		im2.setVisibility(View.GONE);
		im1.setOnClickListener(this);
		im2.setOnClickListener(this);
		ab.setCustomView(view, layoutParams);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setDisplayShowCustomEnabled(true);
		if (ab.getCustomView() != null && ab.getCustomView().getParent() != null) {
			// fix the left margin of the custom view
			((Toolbar) ab.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Without a stored "heart_rate" entry the label keeps the default 0.
		if (TemporaryData.containsKey("heart_rate")) {
			heartRate = (int) TemporaryData.get("heart_rate");
		}

		View root = inflater.inflate(R.layout.fragment_ecg_rr_detect, container, false);
		setupActionBar();
		// Order of these ids must match the order of values built from RRParams in handleMessage.
		int[] resources = new int[] { R.id.rr_param1, R.id.rr_param2, R.id.rr_param3, R.id.rr_param4, R.id.rr_param5,
				R.id.rr_param6, R.id.rr_param7, R.id.rr_param8 };
		((TextView) root.findViewById(R.id.tv_heart_rate)).setText("" + heartRate);
		for (int i = 0; i < resources.length; i++) {
			paramViews[i] = (TextView) root.findViewById(resources[i]);
		}
		timeView = (TextView) root.findViewById(R.id.rr_time);

		// The window is five minutes (300000 ms); for example, recordTime 60000 gives start +
		// 60000 to start + 360000 ms.
		long startTime = EcgRecordCache.segmentStartTime + recordTime;
		String periodText = TimeUtils.formatDateTime(startTime);
		String endTime = TimeUtils.formatDateTime(startTime + 300000);
		timeView.setText(" " + periodText + " -- " + endTime);
		// Paired with removeListener in onDestroyView, so this fragment is registered for messages
		// only while its view exists.
		EcgMeasureController.getInstance().addListener(this);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EcgMeasureController.getInstance().removeListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_back:
			navigateBack();
			break;
		}
	}

	/**
	 * The MeasureActivity host pops its back stack; any other host is cast to MeasureDataActivity,
	 * so a different host type fails here.
	 */
	public void navigateBack() {
		if (activity instanceof MeasureActivity) {
			((MeasureActivity) activity).getSupportFragmentManager().popBackStack();
		} else {
			((MeasureDataActivity) activity).goBack();
		}
	}

	/**
	 * Indexed to match both the resource id array in onCreateView and the value array in
	 * handleMessage.
	 */
	private TextView[] paramViews = new TextView[8];// view

	private TextView timeView;

	private long recordTime = 0;

	private EcgMeasureController controller = EcgMeasureController.getInstance();// model

	/**
	 * Shown as-is in the heart-rate label; 0 unless TemporaryData supplies a value.
	 */
	private int heartRate = 0;// model

	@Override
	public void handleMessage(Message msg) {
		// Replies that arrive after the fragment is detached or while the activity is finishing
		// are ignored.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 514:
			if (msg.obj instanceof RRParams) {
				RRParams rr = (RRParams) msg.obj;

				// The index order here must match paramViews; reordering either one puts values
				// under the wrong labels.
				float[] fs = new float[] { rr.QRSTimes, rr.ventricularRate, rr.RRIntervalAvg, rr.RRIntervalMax, rr.RRIntervalMin,
						rr.maxMinIndex, rr.standDev, rr.variationCoeff };
				for (int i = 0; i < fs.length; i++) {
					if (paramViews[i] != null) {
						paramViews[i].setText("" + fs[i]);
					} else {
						Log.e(TAG, "mtvResults [" + i + "]= " + paramViews[i]);
					}
				}
			}
			break;
		}

	}

	/**
	 * Back navigation from the host uses the same path as the action bar back button.
	 */
	@Override
	public void goBack() {
		navigateBack();
	}

}
