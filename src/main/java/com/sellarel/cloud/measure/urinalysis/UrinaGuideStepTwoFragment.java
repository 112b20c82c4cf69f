/*
 * Shows the second guide image. Once onCreateView has found the image view, startAnimation resets
 * its image resources and posts message 3 with the image view to the caller's handler after 100
 * ms.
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

public class UrinaGuideStepTwoFragment extends BaseFragment implements
		GuideAnimatable {
	private ImageView guideImage;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only message 291 plays the animation, with no callback handler; every other code is
			// ignored.
			case 291:
				ImageAnimator.playAnimation(guideImage, null,
						0);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.uls_guide_2, container, false);
		guideImage = (ImageView) rootView.findViewById(R.id.iv_anim);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void startAnimation(Handler uiHandler) {

		// Before onCreateView the image view is null, so no message is posted.
		if (guideImage != null) {
			guideImage.clearAnimation();
			guideImage.setImageResource(R.drawable.uls_dip_in_1);
			guideImage.setImageResource(R.anim.uls_dip_in);
			Message whatsValue = uiHandler.obtainMessage();
			whatsValue.what = 3;
			whatsValue.obj = guideImage;
			uiHandler.sendMessageDelayed(whatsValue, 100);
		}
	}
}
