/*
 * Shows the first urinalysis guide image and, on request, resets its image resources and hands the
 * image view to the caller's handler. startAnimation does nothing until onCreateView has found the
 * image view. It then posts message 2, carrying the image view, after 100 ms. The fragment's own
 * handler plays the animation, with no callback handler, for any message it receives.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;

public class UrinaGuideStepOneFragment extends BaseFragment implements
		GuideAnimatable {

	private ImageView guideImage;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageAnimator.playAnimation(guideImage, null, 0);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.uls_guide_1, container, false);
		guideImage = (ImageView) rootView.findViewById(R.id.iv_anim);
		return rootView;
	}

	@Override
	public void startAnimation(Handler uiHandler) {
		if (guideImage != null) {
			guideImage.clearAnimation();
			guideImage.setImageResource(R.drawable.uls_prepare_container_1);
			guideImage.setImageResource(R.anim.uls_container_loading);
			Message whatsValue = uiHandler.obtainMessage();
			whatsValue.what = 2;
			whatsValue.obj = guideImage;
			uiHandler.sendMessageDelayed(whatsValue, 100);
		}
	}

}
