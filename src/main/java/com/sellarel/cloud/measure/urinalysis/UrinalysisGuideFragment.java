/*
 * Shows the urinalysis guide as pages of a ViewPager, with one child fragment per step. Whenever a
 * page becomes current, on selection or on resume, that step is given the shared handler so it can
 * start its animation. The step answers through the handler: a frame animation is started, and on
 * the last step a second message moves the MeasureActivity on to its next step with this
 * fragment's arguments.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.urinalysis.adapter.GuidePagerAdapter;
import com.sellarel.doctor.kidney.R;

/**
 * The first page of the urinalysis flow: the three guide steps (prepare the cup, dip the strip,
 * lay it in the reader), one a page; the step on screen plays its animation, and the last one
 * leads on to the measuring page.
 */
public class UrinalysisGuideFragment extends MeasureFragment {

	private ViewPager pager;

	/**
	 * Indexed by pager position, so the array order is also the page order.
	 */
	private Fragment[] steps;

	/**
	 * A step posts its image once it holds its frame animation (what 2 and 3 the first steps: play
	 * it; what 4 the last step: play it once, then what 5 leads on to the measuring page).
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The last step's image: ImageAnimator gets the image, this handler and what 5, and
			// the what 5 branch then advances the flow, but only if this fragment is still
			// resumed.
			if (msg.what == 4 && msg.obj instanceof ImageView) {
				ImageAnimator.playAnimation((ImageView) msg.obj, this, 5);
			} else if (msg.what == 5 && isResumed()) {
				((MeasureActivity) getActivity()).nextStep(getArguments());
			} else if (msg.obj instanceof ImageView
					&& ((ImageView) msg.obj).getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) ((ImageView) msg.obj).getDrawable()).start();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pager = new ViewPager(getActivity());
		pager.setId(R.id.uls_guide_pager);
		// Created again for every view, so the step fragments belong to this view's child fragment
		// manager.
		steps = new Fragment[] { new UrinaGuideStepOneFragment(), new UrinaGuideStepTwoFragment(),
				new UrinaGuideStepThreeFragment() };
		// A child fragment manager keeps the step fragments tied to this fragment's lifecycle.
		GuidePagerAdapter adapter = new GuidePagerAdapter(getActivity(), getChildFragmentManager());
		adapter.setFragments(steps);
		pager.setAdapter(adapter);
		// Every page change starts the new page's animation.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				animate(position);
			}
		});
		return pager;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageSelected fires only when the page changes, so the page shown at first, or on
		// return to this screen, is animated here.
		animate(pager.getCurrentItem());
	}

	private void animate(int position) {
		// A step that does not implement GuideAnimatable gets no animation; position must lie
		// between 0 and 2.
		if (steps[position] instanceof GuideAnimatable) {
			((GuideAnimatable) steps[position]).startAnimation(handler);
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void goBack() {
	}
}
