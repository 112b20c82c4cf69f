/*
 * Hosts a ViewPager whose pages are TeamAllMessageFragment lists, all created for the
 * TeamReferBean argument. The pageType argument selects the layout: 1 gives two fixed tabs for two
 * reply states, 2 starts with one tab for message type 3, and other values give no tabs. Child
 * lists send their server menus back through updateTabs. Type 1 pages only rename their tabs from
 * these menus, while type 2 pages rebuild the tabs from the menus, then rename them and add one
 * tab per new valid message type. The indicator stays hidden until such a rebuild happens.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.FileInfo;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.adapter.TabPagerAdapter;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.view.viewpager.TabPageDivideIndicator;

import java.util.ArrayList;
import java.util.List;

public class TeamMsgDataCenterFragment extends BaseFragment {
    private View rootView;

    private TeamReferBean teamRefer;
    private TabPageDivideIndicator indicator;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private int pageType=0;
    private List<Integer> typeIds=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    /**
     * Cached tab list: getTabs fills it once, and updateTabs later retitles entries or appends new
     * ones; each entry's count holds the message type it lists, or -1.
     */
    private List<FileInfo> tabs=new ArrayList<>();
    public static TeamMsgDataCenterFragment newInstance(TeamReferBean teamReferBean, int pageType){
        Bundle b=new Bundle();
        b.putInt("type_page", pageType);
        b.putSerializable(TeamReferBean.TAG, teamReferBean);
        TeamMsgDataCenterFragment fragment=new TeamMsgDataCenterFragment();
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView!=null){
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_team_msg_data_center, container, false);
        // The TeamReferBean is read from the arguments only once; pageType keeps its default of 0,
        // which produces no tabs, when the key is absent.
        if (teamRefer==null && getArguments().containsKey(TeamReferBean.TAG)){
            teamRefer= (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        }
        if(getArguments().containsKey("type_page")){
            pageType=getArguments().getInt("type_page");
        }
        bindViews();
        // getTabs fills and caches tabs here, so setupPager below reuses the same list
        // instead of creating new child fragments.
        addTitles(getTabs());
        setupPager();
        return rootView;
    }

    private void bindViews() {
        indicator = (TabPageDivideIndicator) rootView.findViewById(R.id.indicator);
        viewPager= (ViewPager) rootView.findViewById(R.id.viewpager);
        // Starts hidden; refreshTabs makes it visible the first time a type 2 page receives menus.
        indicator.setVisibility(View.GONE);
    }
    /**
     * Runs only on first inflation, because a cached rootView returns before reaching it.
     */
    private void setupPager(){
        if (pagerAdapter==null)
        {
            pagerAdapter=new TabPagerAdapter(getActivity(),getChildFragmentManager());
            List<FileInfo> fileInfos=getTabs();
            pagerAdapter.setTabs(fileInfos);
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
            indicator.notifyDataSetChanged();
        }
    }
    private void addTitles(List<FileInfo> tabList) {
        for (FileInfo f : tabList) {
            titles.add(f.label);
        }
    }
    /**
     * Non-empty tabs are returned as they are, so the child fragments are built once; pageType 0
     * or an unknown value leaves the list empty.
     */
    private List<FileInfo> getTabs() {
        if (!tabs.isEmpty()) {
            return tabs;
        }
        switch (pageType){
            case 1:
                tabs = createDataCenterTabs();
                break;
            case 2:
                tabs=createConsultationTabs();
                break;
            default:
                break;
        }
        return tabs;
    }
    //数据中心
    private List<FileInfo> createDataCenterTabs() {
        // Both tabs use filter 2 and message type -1 (all types) and differ only in state, 1 for
        // in progress and 2 for finished.
        List<FileInfo> tabs = new ArrayList<>();
        FileInfo f = new FileInfo();
        f.file = TeamAllMessageFragment.newInstance(2, 1, -1,teamRefer);
        f.label = toText(getString(R.string.under_way));
        // -1 matches no menu message type, so refreshTabs and addNewTabs never treat these tabs as
        // a menu's type.
        f.count = -1;
        FileInfo tab = new FileInfo();
       tab.file = TeamAllMessageFragment.newInstance(2, 2, -1,teamRefer);
        tab.label = toText(getString(R.string.already_finish));
        tab.count = -1;
        tabs.add(f);
        tabs.add(tab);
        return tabs;
    }
    //咨询会诊
    private List<FileInfo> createConsultationTabs() {
        List<FileInfo> doctor = new ArrayList<>();
        FileInfo t2 = new FileInfo();
        //filterState=0 replyStatus=0
        t2.file = TeamAllMessageFragment.newInstance(0, 0, 3,teamRefer);
        t2.label=toText(toText(getString(R.string.doctor_warning)));
        // count must equal the msgType passed to newInstance, 3, because refreshTabs and
        // addNewTabs match tabs to menu items by this field.
        t2.count = 3;
        doctor.add(t2);
        return doctor;
    }

    /**
     * Builds a tab for one menu item from the current pageType, and returns null for pageType 0 so
     * that addNewTabs skips it.
     */
    private FileInfo createTab(TeamMessageContainer.MenuItem item) {
        FileInfo f = new FileInfo();
        int replyState = 0;
        int filterState = -1;
        int msgType = -1;
        f.label = toText(item.displayText);
        switch (pageType) {
            case 0:
                return null;
            case 1:
                filterState = 2;
                replyState = 1;
                break;
            case 2:
                msgType=item.msgType;
                filterState=0;
                break;
            default:
                replyState = -1;
                break;
        }
        f.file = TeamAllMessageFragment.newInstance(filterState, replyState, msgType,teamRefer);
        // count is set to the same msgType as the child list, so type 2 tabs can be matched to
        // later menus; for other page types it is -1.
        f.count = msgType;
        return f;
    }

    private String toText(String description) {
        return description;
    }

    /**
     * Synchronized so that calls from several child lists handle the shared tab list one at a
     * time; page types other than 1 and 2 ignore the menus.
     */
    public synchronized void updateTabs(List<TeamMessageContainer.MenuItem> menus) {
        if(menus==null){
            return;
        }
        switch (pageType) {
            case 1:
                updateTabTitles(menus);
                break;
            case 2:
                refreshTabs(menus);
                break;
        }
    }

    /**
     * Example: the initial single type 3 tab is cleared here, the loop below has nothing to
     * rename, addNewTabs rebuilds the tabs from the menus, and the pager returns to page 0.
     */
    private void refreshTabs(List<TeamMessageContainer.MenuItem> menus) {
        if(indicator.getVisibility()==View.GONE){
            indicator.setVisibility(View.VISIBLE);
        }
        boolean shouldReset = false;
        int correct = 0;
        // A list of zero or one tab still holds only the initial placeholder, so it is replaced
        // completely rather than retitled.
        if (tabs.size() <= 1) {
            tabs.clear();
            pagerAdapter.clearTabs();
            viewPager.removeAllViews();
            shouldReset = true;
        }
        for (int i = correct; i < tabs.size(); i++) {
            FileInfo f = tabs.get(i);
            for (int j = 0; j < menus.size(); j++) {
                TeamMessageContainer.MenuItem mi = menus.get(j);
                String menuText = mi.displayText;
                // Example: tabs for types 3 and 5 with a menu item of type 5 labelled "Replied"
                // retitle tab 1 only; the inner break keeps the first matching item.
                if (f.count == mi.msgType) {
                    indicator.updataTitle((i), menuText);
                    pagerAdapter.setTabTitle((i), menuText);
                    break;
                }
            }
        }
        addNewTabs(menus);
        if(shouldReset){
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Titles are assigned by position, so they are applied only when the menu has exactly one item
     * per existing tab.
     */
    private void updateTabTitles(List<TeamMessageContainer.MenuItem> menus) {
        if (menus.size() != tabs.size()) {
            return;
        }
        int index=0;
        for (TeamMessageContainer.MenuItem item:menus){
            indicator.updataTitle(index, item.displayText);
            pagerAdapter.setTabTitle(index, item.displayText);
            index++;
        }
    }
    /**
     * Appends a tab for each menu item whose type is positive, is in
     * TeamMessageContainer.listTypeCodes, and has no tab yet; the views are notified once, and
     * only if something was added.
     */
    private void addNewTabs(List<TeamMessageContainer.MenuItem> menus) {
        List<Integer> validation = TeamMessageContainer.listTypeCodes();
        boolean changed = false;
        for (TeamMessageContainer.MenuItem item : menus) {
            if (tabs != null && tabs.size() > 0) {
                boolean contain = false;
                for (FileInfo f : tabs) {
                    // Once any tab exists, an item of type 8 counts as already present, so type 8
                    // is added only while the list is empty.
                    if (f.count == item.msgType || (item.msgType==8)) {
                        contain = true;
                        break;
                    }
                }
                if (contain) {
                    continue;
                }
            }
            // Rejects types that listTypeCodes does not return, and zero or negative ones, because
            // these cannot be requested as a list.
            if (!validation.contains(item.msgType) || item.msgType <= 0) {
                continue;
            }
            FileInfo f = createTab(item);
            if (f != null) {
                tabs.add(f);
                changed = true;
            }
        }
        if (changed) {
            pagerAdapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
    }
}
