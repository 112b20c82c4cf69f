/*
 * ViewPager adapter over a list of fragment and title pairs. setPages swaps the list and notifies
 * the pager, and getItemPosition returns POSITION_NONE so every existing page is dropped and
 * rebuilt from the new list.
 */
package com.sellarel.doctor.team.drug.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellarel.framework.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DrugPagerAdapter extends FragmentStatePagerAdapter {
    private List<PageEntry> pages = new ArrayList<>();

    public DrugPagerAdapter(FragmentManager childFragmentManager) {
        super(childFragmentManager);
    }

    public void setPages(List<PageEntry> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored fragment instance; it does not create a new one.
        return pages.get(position).fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    /**
     * Pairs one page's fragment with its tab title.
     */
    public static class PageEntry {
        public BaseFragment fragment;
        public String title;

        public PageEntry(BaseFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
