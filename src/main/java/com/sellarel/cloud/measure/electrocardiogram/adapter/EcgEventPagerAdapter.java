/*
 * Pages ECG events by category in a tabbed ViewPager, where each inner list becomes one
 * EcgEventListFragment page. Tab titles come from getDuplicateTitle, and each count is the size of
 * the page's list. Page 0's count is the sum of all later lists, page 1 falls back to the
 * self-marked label when its first event has no type description, and later pages use their first
 * event's type description. setTypeAndTimes rebuilds every page, because getItemPosition reports
 * POSITION_NONE, and broadcasts the new lists through PropertyCenter.
 */
package com.sellarel.cloud.measure.electrocardiogram.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.electrocardiogram.EcgEventListFragment;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.framework.view.viewpager.IDuplicateAdapter;
import com.sellarel.framework.view.viewpager.TabPageDuplicateIndicator.PagerTitle;

import java.util.ArrayList;

public class EcgEventPagerAdapter extends FragmentPagerAdapter implements
		IDuplicateAdapter {
	/**
	 * Each inner list is one page. Title code reads element 0 of inner lists from position 1 on,
	 * so those lists must not be empty.
	 */
	private ArrayList<ArrayList<EcgReporter.TypeAndTime>> typeAndTimes = new ArrayList<ArrayList<EcgReporter.TypeAndTime>>();
	private EcgEventListFragment.OnEventSelectedListener listener;

	public EcgEventPagerAdapter(FragmentManager fm,
								ArrayList<ArrayList<EcgReporter.TypeAndTime>> typeAndTimes,
			EcgEventListFragment.OnEventSelectedListener listener) {
		super(fm);
		this.typeAndTimes = typeAndTimes;
		this.listener = listener;
	}

	public void setTypeAndTimes(
			ArrayList<ArrayList<EcgReporter.TypeAndTime>> typeAndTimes) {
		this.typeAndTimes = typeAndTimes;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Each new page receives its own inner list and its page index.
		EcgEventListFragment fragment = EcgEventListFragment.newInstance(
				typeAndTimes.get(position), position);
		fragment.setListener(listener);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String str = "";
		if (!isValidPosition(position)) {
			return str;
		}

		// The title is "count,feel description of the first event"; for example, three events
		// whose first feel is "A" give "3,A". An empty page gives "".
		if (typeAndTimes.get(position).size() == 0) {
			return str;
		} else {
			return typeAndTimes.get(position).size() + ","
					+ typeAndTimes.get(position).get(0).getFeelDescription();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// FragmentPagerAdapter can return a fragment that the FragmentManager already holds
		// instead of calling getItem. The listener is set again here so such a fragment also
		// reports selections.
		EcgEventListFragment fragment = (EcgEventListFragment) super
				.instantiateItem(container, position);
		fragment.setListener(listener);

		return fragment;
	}

	@Override
	public void notifyDataSetChanged() {

		// After the pager refreshes, publishes the whole nested list under
		// "property_ecg_event_list_change", with null as the old value.
		super.notifyDataSetChanged();
		/* 通知事件列表更新 */
		PropertyCenter.getInstance().firePropertyChange(
				"property_ecg_event_list_change", null,
				typeAndTimes);

	}

	@Override
	public int getItemPosition(Object object) {

		// POSITION_NONE makes ViewPager discard and recreate every page on each
		// notifyDataSetChanged, so existing pages pick up new lists.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return typeAndTimes.size();
	}

	@Override
	public PagerTitle getDuplicateTitle(int position) {
		int fullCount = 0;
		PagerTitle title = null;
		if (!isValidPosition(position)) {
			title = new PagerTitle("", "");
		} else if (position == 0) {
			// Page 0 counts events from index 1 onward. For example, lists of sizes 5, 2 and 3
			// give a count of 2+3=5, labelled "全部".
			if (typeAndTimes.size() > 1) {
				for (int i = 1; i < typeAndTimes.size(); i++) {
					fullCount += typeAndTimes.get(i).size();
				}
			}
			title = new PagerTitle(fullCount + "", "全部");
		} else {
			// Position 1 uses the "自感标记" label when its first event's type description is empty;
			// every later position always uses that description.
			title = position == 1 ? TextUtils.isEmpty(typeAndTimes
					.get(position).get(0).getTypeDescription()) ? new PagerTitle(
					typeAndTimes.get(position).size() + "", "自感标记")
					: new PagerTitle(typeAndTimes.get(position).size() + "",
							typeAndTimes.get(position).get(0)
									.getTypeDescription())
					: new PagerTitle("" + typeAndTimes.get(position).size(),
							typeAndTimes.get(position).get(0)
									.getTypeDescription());
		}
		return title;
	}

	private boolean isValidPosition(int position) {
		// A position counts as valid when it is no greater than the last index.
		if (position <= typeAndTimes.size() - 1) {
			return true;
		}
		return false;
	}

}
