/*
 * Shows the third guide image and advances the host measurement activity through its own handler.
 * onAttach stores the host, and onCreateView keeps the image view. startAnimation posts message 4
 * with the image view to the caller's handler after 200 ms. The fragment's handler plays the
 * animation on message 1, passing itself and code 2, and calls nextStep on message 2.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;

public class UrinaGuideStepThreeFragment extends BaseFragment implements
		GuideAnimatable {

	private ImageView guideImage;
	private View rootView;
	private MeasureActivity measureActivity;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (UrinaGuideStepThreeFragment.this == null)
				return;

			// Messages that arrive while the fragment is not visible are dropped, so a hidden step
			// does not advance the activity.
			if (!UrinaGuideStepThreeFragment.this.isVisible()) {
				return;
			}

			switch (msg.what) {

			case 1:
				ImageAnimator.playAnimation(
						guideImage, handler,
						2);
				break;
			case 2:
				// Casting null to Bundle selects the nextStep overload that takes a Bundle.
				measureActivity
						.nextStep((Bundle) null);
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a MeasureActivity.
		measureActivity = (MeasureActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.uls_guide_3, container, false);
		guideImage = (ImageView) rootView.findViewById(R.id.iv_anim);
		return rootView;
	}

	@Override
	public void startAnimation(Handler uiHandler) {

		if (guideImage != null) {
			guideImage.clearAnimation();
			guideImage.setImageResource(R.drawable.uls_dry_1);
			guideImage.setImageResource(R.anim.uls_dry);

			Message whatsValue = uiHandler.obtainMessage();
			whatsValue.what = 4;
			whatsValue.obj = guideImage;
			uiHandler.sendMessageDelayed(whatsValue, 200);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posting defers the width read until the view's queued work runs, after layout. Read
		// directly here, the width can still be 0.
		rootView.post(new Runnable() {

			@Override
			public void run() {
				imageWidth = rootView.getWidth();
			}
		});
	}

	private int imageWidth = 0;
}
