/*
 * Builds a tabbed patient data screen from a ViewPager, fed by PatientDataPagerAdapter, and a
 * TabPagePatientIndicator whose tabs are generated and styled here. Three starting tabs are
 * created once from the "key:patient" argument: personal info plus two placeholder web pages.
 * loadMenuTabs then fetches the patient's menu, keeps the first tab, replaces the rest with one
 * web fragment per menu item and notifies the indicator and the adapter. The adapter holds the
 * same pageItems list, so changing the list changes the pages. When the host implements
 * ToggleListener, page changes tell it whether a web page is showing.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.luck.picture.lib.tools.ScreenUtils;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.MenuItem;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.msg.remark.ToggleListener;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.framework.view.viewpager.TabPagePatientIndicator;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import rx.functions.Func1;
import rx.Observable;

public class PatientDataCenterFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private View rootView;
    private PatientDataPagerAdapter adapter;
    TabPagePatientIndicator tabIndicator;
    private List<TabPagePatientIndicator.TabView> tabViews = new ArrayList<>();
    /**
     * The same list instance the adapter holds, so the adapter's count and pages follow every edit
     * made here.
     */
    List<PatientDataPagerAdapter.PageItem> pageItems = new ArrayList<>();
    /**
     * Index of the last selected page, kept by onPageSelected and used by onBackPressed.
     */
    private int currentPosition = 0;
    /**
     * Stays null unless the host context implements ToggleListener, in which case toggle
     * notifications are skipped.
     */
    ToggleListener callback;

    /**
     * The serializable must be a Patient, because getPageItems and loadMenuTabs cast it;
     * canEditCluster is read with a default of true.
     */
    public static PatientDataCenterFragment newInstance(Serializable serializable, boolean canEditCluster) {
        Bundle args = new Bundle();
        args.putSerializable("key:patient", serializable);
        args.putBoolean("key:can_edit_cluster",canEditCluster);
        PatientDataCenterFragment fragment = new PatientDataCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToggleListener){
            callback = (ToggleListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so a recreated view reuses the first inflation and onViewCreated
        // runs again on it.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_patient_data_center, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.viewpager);
        tabIndicator = view.findViewById(R.id.indicator);
        tabIndicator.setBackgroundColor(getResources().getColor(com.sellarel.base.R.color.colorPrimary));
        // Each tab gets an equal share of the indicator width (width 0, weight 1) at 40dp height.
        // The color state list set after white replaces it.
        tabIndicator.setTabGenerator((position, context) -> {
            TabPagePatientIndicator.TabView tabView = new TabPagePatientIndicator.TabView(context);
            tabViews.add(tabView);
            tabView.setBackgroundColor(getResources().getColor(com.sellarel.base.R.color.colorPrimary));
            tabView.setTextColor(Color.WHITE);
            tabView.setTextSize(16f);
            tabView.setTextColor(getResources().getColorStateList(com.sellarel.base.R.color.selector_patient_tabpage_indicator));
            tabView.setPadding(8, 0, 8, 0);
            tabView.setGravity(Gravity.CENTER);
            tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ScreenUtils.dip2px(getContext(), 40.0f), 1.0f));
            return tabView;
        });

        // The adapter is built once per fragment instance and survives view recreation, so
        // getPageItems is called only then.
        if (adapter == null) {
            adapter = new PatientDataPagerAdapter(getActivity(), getChildFragmentManager(), getPageItems());
        }
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);

        setupIndicatorListeners();

        loadMenuTabs();
    }

    private List<PatientDataPagerAdapter.PageItem> getPageItems() {
        // Returns the cached list when it already has pages, so later calls never rebuild the
        // starting tabs.
        if (!pageItems.isEmpty()) {
            return pageItems;
        }
        AppConfig.init();
        Patient patient = (Patient) getArguments().getSerializable("key:patient");

        //患者详情页
        pageItems.add(new PatientDataPagerAdapter.PageItem(PatientPersonalInfoFragment.newInstance(patient,getArguments().getBoolean("key:can_edit_cluster",true)), getString(R.string.indicator_patient_example)));
        // Both web tabs start on a bundled error page with no patient id; loadMenuTabs removes
        // them once the menu arrives.
        pageItems.add(new PatientDataPagerAdapter.PageItem(AdvisoryWebFragment.newInstance("file:///android_asset/errorHtml.html", patient.getServiceId()), getString(R.string.service_msg)));
        pageItems.add(new PatientDataPagerAdapter.PageItem(AdvisoryWebFragment.newInstance("file:///android_asset/errorHtml.html", patient.getServiceId()), getString(R.string.data)));
        return pageItems;
    }

    // 依据菜单列表  加载 tabTitle data
    private void loadMenuTabs() {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        Patient patient = (Patient) getArguments().getSerializable("key:patient");
        // The menu list is flattened, items titled "报告单" are dropped, and the rest are collected
        // back into one list for onNext.
        addSubscription(PatientApi.getPatientMenus(account.getAccessToken(), patient.getServiceId(), patient.getId(), 1)
                .flatMap(new Func1<List<MenuItem>, Observable<MenuItem>>() {
                    @Override
                    public Observable<MenuItem> call(List<MenuItem> menuItems) {
                        return Observable.from(menuItems);
                    }
                })
                .filter(new Func1<MenuItem, Boolean>() {
                    @Override
                    public Boolean call(MenuItem menuItem) {
                        return !"报告单".equals(menuItem.title);
                    }
                })
                .toList()
                .subscribe(new DispatchSubscribe<List<MenuItem>>(getContext()) {
                    @Override
                    public void onNext(List<MenuItem> menuItems) {
                        super.onNext(menuItems);

                        List<PatientDataPagerAdapter.PageItem> collectTempTabs = new ArrayList<>();
                        // Only index 0, the personal info tab, is kept; the two placeholder tabs
                        // are dropped and the menu tabs are added after it. getPageItems has
                        // already put at least one page in the list.
                        for (int i = 0; i < 1; i++) {
                            collectTempTabs.add(pageItems.get(i));
                        }
                        pageItems.clear();
                        for (PatientDataPagerAdapter.PageItem item : collectTempTabs) {
                            pageItems.add(item);
                        }

                        for (MenuItem menu : menuItems) {

                            PatientDataPagerAdapter.PageItem item;

                            // A URL containing "check" in any letter case gets a
                            // PatientWebFragment, so "/Check/list" matches. Any other URL, or
                            // null, gets an AdvisoryWebFragment with patient id and title, and a
                            // null URL makes it load its fallback page.
                            if (menu.url != null) {
                                if (menu.url.toLowerCase().contains("check"))
                                    item = new PatientDataPagerAdapter.PageItem(PatientWebFragment.newInstance(menu.url, patient.getServiceId()), menu.title);
                                else
                                    item = new PatientDataPagerAdapter.PageItem(AdvisoryWebFragment.newInstance(menu.url, patient.getServiceId(), patient.getId(), menu.title), menu.title);
                            } else {
                                item = new PatientDataPagerAdapter.PageItem(AdvisoryWebFragment.newInstance(menu.url, patient.getServiceId(), patient.getId(), menu.title), menu.title);

                            }

                            pageItems.add(item);
                        }

                        // The indicator rebuilds its tabs. Since the adapter's getItemPosition
                        // returns POSITION_NONE, every existing page is recreated from the new
                        // list.
                        tabIndicator.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                }));


    }

    private void setupIndicatorListeners() {
        // A selected tab's background depends on its place: the first drawable at 0, the end
        // drawable at count − 1 and the middle one elsewhere. With 4 tabs, position 3 gets the end
        // drawable, and unselected tabs return to the primary color.
        tabIndicator.setOnTabSelectedListener(new TabPagePatientIndicator.OnTabSelectedListener() {

            @Override
            public void onSelected(View tabView, int screenWidth, int position) {
                if (position == 0) {
                    tabView.setBackgroundResource(R.drawable.ic_navigator_bg_start_selected);
                } else if (position == adapter.getCount() - 1) {
                    tabView.setBackgroundResource(R.drawable.ic_navigator_bg_end_selected);
                } else {
                    tabView.setBackgroundResource(R.drawable.ic_navigator_bg_selected);
                }
            }

            @Override
            public void onUnselected(View tabView, int screenWidth, int position) {
                tabView.setBackgroundColor(getResources().getColor(com.sellarel.base.R.color.colorPrimary));
            }
        });
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Web pages send onToggle(false) and any other page sends onToggle(true); an
                // exception such as an index past the list end is swallowed.
                try {
                    Fragment fragment = pageItems.get(currentPosition).fragment;
                    if (fragment instanceof AdvisoryWebFragment || fragment instanceof PatientWebFragment) {
                        if (callback != null) {
                            callback.onToggle(false);
                        }
                    } else {
                        if (callback != null) {
                            callback.onToggle(true);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Forwards Back to the current page, so every page fragment must extend BaseFragment or
        // the cast throws.
        BaseFragment fragment = (BaseFragment) pageItems.get(currentPosition).fragment;
        fragment.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Arrow clicks move one page and are clamped to 0..count − 1, so left on page 0
                // stays on 0 and right on the last page stays there.
                int leftIndex = viewPager.getCurrentItem() - 1;
                if (leftIndex <= 0) {
                    leftIndex = 0;
                }
                viewPager.setCurrentItem(leftIndex);
                break;
            case R.id.iv_right:
                int rightIndex = viewPager.getCurrentItem() + 1;
                if (rightIndex >= adapter.getCount()) {
                    rightIndex = adapter.getCount() - 1;
                }
                viewPager.setCurrentItem(rightIndex);
                break;
        }
    }
}
