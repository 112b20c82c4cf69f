/*
 * Pages a ViewPager over a caller-supplied list of fragments, held by reference. getCount reports
 * zero until setFragments runs, and setFragments does not notify the pager itself. getItem indexes
 * the list directly and is asked only for positions below getCount.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sellarel.framework.base.BaseFragment;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return (fragments == null) ? 0 : fragments.size();
    }
}
