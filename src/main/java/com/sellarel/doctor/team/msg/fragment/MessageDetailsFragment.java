/*
 * Shows the detail screen for one team message as a tabbed pager. newInstance stores the message
 * in the arguments, and onCreateView reads it back before building any tabs. The fixed tabs are
 * built first: the message container, a consultation history web tab that appears only when
 * msgType is 1, and the patient record. A menu request then runs in the background and appends
 * more web tabs when it answers. The inflated view is cached, so a later onCreateView reuses it
 * and does not rebuild the tabs. Through PositionFilter, a matching message id sends the pager
 * back to the container tab.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.MenuItem;
import com.sellarel.doctor.bean.TeamMessageContainer.TeamMessageBase;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.adapter.TabItemPagerAdapter;
import com.sellarel.doctor.team.msg.fragment.message.TeamMessageContainerFragment;
import com.sellarel.doctor.team.msg.remark.PositionFilter;
import com.sellarel.doctor.team.msg.remark.ToggleListener;
import com.sellarel.doctor.team.patient.data.fragment.AdvisoryWebFragment;
import com.sellarel.doctor.team.patient.data.fragment.PatientPersonalInfoFragment;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.framework.view.viewpager.TabPagePatientIndicator;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsFragment extends BaseFragment implements  PositionFilter {


    /**
     * Kept after the first inflate, so a recreated view returns the same hierarchy with its
     * adapter and tabs already wired.
     */
    private View rootView;
    private ViewPager viewPager;
    private TabPagePatientIndicator tabIndicator;
    private TabItemPagerAdapter pagerAdapter;

    private BaseFragment currentFragment;

    /**
     * Shared by initTabs, the asynchronous menu callback and the adapter (through setItems), so
     * tabs appended later show only after notifyDataSetChanged.
     */
    private List<TabItemPagerAdapter.PageItem> tabs = new ArrayList<>();

    /**
     * Index into tabs used by onBackPressed; only accept changes it, and only ever to 0.
     */
    private int currentTab = 0;

    /**
     * The only shown way to set the arguments that readArguments depends on; a fragment created
     * otherwise has null arguments there.
     */
    public static MessageDetailsFragment newInstance(TeamMessageBase message) {
        MessageDetailsFragment fragment = new MessageDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(TeamMessageBase.TAG, message);
        fragment.setArguments(args);
        return fragment;
    }


    ToggleListener callback;

    private MessageDisposeActivity activity;

    private TeamMessageBase messageBase;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Optional: the field stays null when the host does not implement ToggleListener, and
        // setupPager then skips onToggle.
        if (context instanceof ToggleListener) {
            callback = (ToggleListener) context;
        }
        // This cast is unconditional, so the host must be a MessageDisposeActivity or attaching
        // throws ClassCastException.
        activity = (MessageDisposeActivity) context;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_msg_details_center, container, false);

        // Order matters: messageBase is read first because initTabs uses it, and the pager is
        // found before setupPager, which also needs tabs to be non-empty.
        readArguments();
        initTabs();
        findViews();
        setupPager();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentFragment is tab 0 from setupPager, so this refreshes the message container's
        // right button whenever the screen resumes.
        if (currentFragment instanceof TeamMessageContainerFragment) {
            ((TeamMessageContainerFragment) currentFragment).updateRightButton();
        }
    }

    public void initTabs() {

        // The list lives on the instance, so a repeated call neither duplicates the tabs nor
        // starts a second menu request.
        if (tabs.isEmpty()) {

            String url = AppConfig.getBaseUrl();
            // Patient is built locally only to carry the token, syncId and serviceId into the
            // history URL and the record fragment.
            Patient patient = new Patient();
            patient.setAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken());
            patient.setId(messageBase.syncId);
            patient.setServiceId(messageBase.serviceId);

            // The message container is always tab 0, which setupPager and accept both rely
            // on.
            tabs.add(new TabItemPagerAdapter.PageItem(TeamMessageContainerFragment.newInstance(messageBase), messageBase.typeName));

            // For example, msgType 1 gives container, history and record, followed by any menu
            // tabs; any other type gives container and record, then menu tabs.
            if (messageBase.msgType == 1) {
                TabItemPagerAdapter.PageItem advisory = new TabItemPagerAdapter.PageItem(AdvisoryWebFragment.newInstance(url + String.format("/doctorApp/peekService?syncid=%s&type=%s&serviceid=%s", patient.getId() + "", "normal_consult", patient.getServiceId() + ""), patient.getServiceId(), patient.getId(), "历史咨询"), "历史咨询");
                tabs.add(advisory);
            }

            tabs.add(new TabItemPagerAdapter.PageItem(PatientPersonalInfoFragment.newInstance(patient), "患者病历"));

            // Runs asynchronously, so its tabs always land after the fixed ones already in the
            // list.
            loadServiceTabs(messageBase.serviceId, messageBase.syncId);
        }
    }

    private void loadServiceTabs(final int serviceId, final int syncId) {

        addSubscription(PatientApi
                .fetchMenuItems(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, syncId, 2)
                .subscribe(new DispatchSubscribe(getContext()) {

                    @Override
                    public void onNext(Object menuItems) {
                        // The cast is unchecked; the response object must be a List<MenuItem>.
                        addPatientTabs((List<MenuItem>) menuItems);
                    }

                    public void addPatientTabs(List<MenuItem> items) {
                        super.onNext(items);
                        for (MenuItem item : items) {

                            // The match ignores case, so a URL such as ".../CheckList" is skipped.
                            // An item with a null url is not skipped and becomes a tab.
                            if (item.url != null && item.url.toLowerCase().contains("check")) {
                                continue;
                            }
                            tabs.add(new TabItemPagerAdapter.PageItem(AdvisoryWebFragment.newInstance(item.url, serviceId, syncId, item.title), item.title));
                        }

                        // The indicator is null-checked, but the adapter is not; this relies on
                        // setupPager having run before the response arrives.
                        if (tabIndicator != null) {
                            tabIndicator.notifyDataSetChanged();
                        }
                        pagerAdapter.notifyDataSetChanged();
                    }
                }));

    }

    private void readArguments() {
        messageBase = (TeamMessageBase) getArguments().getSerializable(TeamMessageBase.TAG);
    }

    private void findViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    }

    private void setupPager() {
        pagerAdapter = new TabItemPagerAdapter(getChildFragmentManager());
        pagerAdapter.setItems(tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        currentFragment = tabs.get(0).fragment;
        if (callback != null)
            callback.onToggle(true);

    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = tabs.get(currentTab).fragment;
        if (fragment != null)
            fragment.onBackPressed();
    }

    @Override
    public boolean accept(int messageId) {
        // Returns true only for this screen's own message id, and in that case shows the message
        // container tab.
        if (messageId == messageBase.messageId) {
            currentTab = 0;
            viewPager.setCurrentItem(currentTab);
            return true;
        }
        return false;
    }
}
