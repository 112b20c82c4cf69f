/*
 * Serves tabs from FileInfo entries, each supplying a fragment and a label, from a list held by
 * reference. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged
 * makes the pager drop and recreate all pages.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.sellarel.doctor.bean.FileInfo;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<FileInfo> tabs;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
    }

    public void setTabs(List<FileInfo> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    /**
     * Changes only the stored label and does not notify, so the tab strip shows it after a later
     * refresh.
     */
    public void setTabTitle(int position, String title) {
        FileInfo fileInfo = tabs.get(position);
        fileInfo.label = title;
    }

    @Override
    public Fragment getItem(int position) {
        FileInfo fileInfo = tabs.get(position);
        return fileInfo.file;
    }

    public void clearTabs(){
        // Empties the caller's own list, because tabs holds the reference given to setTabs.
        tabs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (tabs == null) ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FileInfo fileInfo = tabs.get(position);
        return fileInfo.label;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so after setTabs or clearTabs no stale fragment is
        // kept for a position.
        return PagerAdapter.POSITION_NONE;
    }
}
