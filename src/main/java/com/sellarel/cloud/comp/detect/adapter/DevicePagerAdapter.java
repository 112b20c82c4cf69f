/*
 * Splits a module list into pages of eleven and shows each page as a DeviceListFragment in a
 * pager. getItem creates a page fragment and records it. instantiateItem and getItemPosition both
 * call setup again with the current slice, because the pager may reuse existing fragments instead
 * of calling getItem. After setModules, getItemPosition refreshes the pages that are ready and
 * reports them as changed.
 */
package com.sellarel.cloud.comp.detect.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.comp.detect.DeviceListFragment;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.viewpager.IConPagerAdapter;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

import java.util.LinkedList;
import java.util.List;

public class DevicePagerAdapter extends FragmentPagerAdapter implements IConPagerAdapter {

    /**
     * Maximum number of modules per page; getCount and getPageModules both depend on it.
     */
    private final int pageSize = 11;
    private List<BaseModule<?>> modules;
    private List<DeviceListFragment> fragments = new LinkedList<>();
    protected Context context;
    protected ContactPerson contactPerson;


    public DevicePagerAdapter(FragmentManager fm, Context context, ContactPerson contactPerson) {
        super(fm);
        this.context = context;
        this.contactPerson = contactPerson;
    }

    public void setModules(List<BaseModule<?>> modules) {
        this.modules = modules;
        notifyDataSetChanged();
    }

    /**
     * fragments is padded with nulls up to position, so pages may be created in any order.
     */
    @Override
    public Fragment getItem(int position) {
        DeviceListFragment fragment = DeviceListFragment.newInstance();
        fragment.setup(position, getPageModules(position), contactPerson);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DeviceListFragment fragment = (DeviceListFragment) super.instantiateItem(container, position);
        fragment.setup(position, getPageModules(position), contactPerson);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {

        DeviceListFragment fragment = (DeviceListFragment) object;
        int currentPage = fragment.getPageIndex();
        List<BaseModule<?>> newModules = getPageModules(currentPage);
        fragment.setup(currentPage, newModules, contactPerson);

        if (fragment.isReady()) {
            fragment.refresh();
            // POSITION_NONE makes the pager drop and re-instantiate this page. A fragment that is
            // not ready keeps its place and has only been handed the new slice through setup.
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public int getCount() {
        // Ceiling of size over pageSize: 23 modules give 23 / 11 = 2 full pages plus 1 for the
        // remainder, so 3 pages. A null or empty list gives 0. The addition belongs entirely to
        // the else branch.
        return modules == null || modules.isEmpty() ? 0 : (modules.size() % pageSize > 0 ? 1 : 0)
                + modules.size() / pageSize;
    }

    private List<BaseModule<?>> getPageModules(int currentPage) {

        List<BaseModule<?>> moduleList = new LinkedList<BaseModule<?>>();
        // Both branches equal currentPage * pageSize; page 2 starts at index 22.
        int begin = currentPage == 0 ? 0 : currentPage * pageSize;
        // Clamps to the list size, so with 23 modules page 2 covers only index 22. The list must
        // not be null here.
        int end = (currentPage + 1) * pageSize > modules.size() ? modules.size() : (currentPage + 1) * pageSize;
        for (int i = begin; i < end; i++) {
            moduleList.add(modules.get(i));
        }
        return moduleList;
    }

    public int getIconResId(int index) {
        // Every page uses the same indicator selector, whatever the index.
        return R.drawable.selector_viewpager_indicator;
    }

}
