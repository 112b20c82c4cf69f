/*
 * Pages the fragments of a PageItem list, each pairing a fragment with its tab title. The list is
 * the caller's own, so the caller changes pages by editing it and calling notifyDataSetChanged; an
 * Observer update triggers the same refresh.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PatientDataPagerAdapter extends FragmentStatePagerAdapter implements Observer {

    private List<PageItem> pageItems = new ArrayList<>();
    protected Context context;

    public PatientDataPagerAdapter(Context context, FragmentManager fm, List<PageItem> pageItems) {
        super(fm);
        this.context = context;
        this.pageItems = pageItems;
    }

    @Override
    public Fragment getItem(int position) {
        return pageItems.get(position).fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each refresh drop and re-add all pages, so list edits show even when
        // positions shift.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageItems.get(position).title;
    }

    @Override
    public void update(Observable observable, Object data) {
        this.notifyDataSetChanged();
    }

    public static class PageItem {

        public PageItem(Fragment fragment, String title) {
            super();
            this.fragment = fragment;
            this.title = title;
        }

        public Fragment fragment;
        public String title;
    }
}
