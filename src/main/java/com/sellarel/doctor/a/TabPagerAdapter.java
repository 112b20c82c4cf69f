/*
 * Supplies a view pager with one PhotoFragment page per string in a tab list, and every page gets
 * the same multi-mode flag. setData replaces the list and the flag, then tells the pager to
 * refresh. Until setData runs, the count is zero, so the pager asks for no pages.
 */
package com.sellarel.doctor.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sellarel.doctor.PhotoFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<String> tabs;
	private boolean multiMode;

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<String> tabs, boolean multiMode) {
		this.tabs = tabs;
		this.multiMode = multiMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment from the tab string at this position. The position must be below
		// getCount.
		return PhotoFragment.newInstance(tabs.get(position), multiMode);
	}
}
