/*
 * Pages a ViewPager over PageItems, each pairing a fragment with its tab title. setItems replaces
 * the list and notifies the pager; until it runs, getCount is zero. getItem and getPageTitle index
 * the same list, so each page matches its title.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sellarel.framework.base.BaseFragment;

import java.util.List;

public class TabItemPagerAdapter extends FragmentPagerAdapter {

    public TabItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Public and held by reference, so editing it directly skips the notifyDataSetChanged that
     * setItems performs.
     */
    public List<PageItem> items;

    public void setItems(List<PageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).fragment;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    public static class PageItem {

        public BaseFragment fragment;
        public String title;

        public PageItem(BaseFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
