/*
 * Backs a ViewPager with a caller-supplied list of title and fragment pairs. getItem returns each
 * page's stored fragment instead of creating a new one.
 */
package com.sellarel.doctor.team.education.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    private List<PageEntry> pages;

    public ArticlePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPages(List<PageEntry> pages) {
        // The list is kept as given rather than rebuilt, and the pager is refreshed at once.
        this.pages = pages;
        notifyDataSetChanged();
    }

    public List<PageEntry> getPages() {
        return pages;
    }

    public List<String> getPageTitles() {
        List<String> titles = new ArrayList<>();
        if (pages != null) {
            for (PageEntry page : pages) {
                titles.add(page.title);
            }
        }
        return titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem and getPageTitle are not asked for any
        // position before setPages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as changed makes the pager rebuild all pages on each setPages, so
        // reordered or removed entries show correctly.
        return POSITION_NONE;
    }

    public static class PageEntry {
        public String title;
        public Fragment fragment;
    }
}
