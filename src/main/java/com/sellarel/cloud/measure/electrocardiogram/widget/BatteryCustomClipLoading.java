/*
 * Shows a progress level by clipping the drawable of an image inflated from a layout; setProgress
 * scales a caller's position into that drawable's level.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellarel.doctor.kidney.R;

public class BatteryCustomClipLoading extends FrameLayout{

	private ImageView iv_progress;
	private ClipDrawable mDrawable;

	private int mProgress = 0;

	public BatteryCustomClipLoading(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public BatteryCustomClipLoading(Context context) {
		this(context,null);
	}

	public BatteryCustomClipLoading(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}


	private void initView(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.custom_loading, null);
		addView(view);
		iv_progress = (ImageView) findViewById(R.id.iv_progress);
		// The layout's image must carry a ClipDrawable for this cast to succeed, and setProgress
		// relies on this field.
		mDrawable = (ClipDrawable) iv_progress.getDrawable();
	}

	public void setProgress(int position){
		// ClipDrawable levels run from 0 to 10000, so position 50 gives 5000 and shows half, while
		// anything above 100 resets to 0.
		mProgress = position * 100;
		if (mProgress > 10000) {
			mProgress = 0;
		}
		mDrawable.setLevel(mProgress);
	}
}
