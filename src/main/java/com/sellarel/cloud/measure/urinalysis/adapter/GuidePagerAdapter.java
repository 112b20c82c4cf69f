/*
 * Supplies a fixed array of fragments to a ViewPager, one page per element, in array order.
 */
package com.sellarel.cloud.measure.urinalysis.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private Context context;
    private Fragment[] fragments;

    public GuidePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
    }

    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // Returns 0 until setFragments is called, so the pager requests no item before the array
        // exists; setFragments does not notify the pager, so replacing the array is not picked up
        // on its own.
        return fragments == null ? 0 : fragments.length;
    }

}
