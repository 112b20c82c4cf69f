/*
 * Hosts two TeamAllMessageFragment pages, new messages and in progress, in a pager whose swiping
 * is turned off, so only the two header tabs switch pages. updateCounts fills each tab's count and
 * red-dot badge, and a suspension notice is built from the TeamReferBean taken from the arguments.
 * EventBus registration is made in onCreateView and removed in onDestroy; onSuspendChange writes
 * the new suspension fields into referBean and redraws the notice. The inflated view is cached in
 * rootView and returned again later, with the badges rebound after onDestroyView unbinds them.
 * onResume turns the host activity's action bar right text into an "all messages" link, and
 * onPause clears it.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenliu.badgeview.BadgeView;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;
import com.sellarel.doctor.team.member.ui.activity.ServiceSuspendActivity;
import com.sellarel.doctor.team.msg.AllMsgActivity;
import com.sellarel.doctor.team.msg.adapter.FragmentListPagerAdapter;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.view.viewpager.PageEnableViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息首页：新消息、进行中两个TeamAllMessageFragment，用ViewPager切换。
 */

public class MsgCategoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept after onDestroyView, so a later onCreateView returns this hierarchy and its pager
     * instead of inflating again.
     */
    private View rootView;
    private LinearLayout headLayout, newMsgLayout, myMsgLayout;
    private TextView newMsgText, ingMsgText, suspendHintText;
    private PageEnableViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private TeamReferBean referBean;
    /**
     * Filled once by setupPager; index 0 and index 1 are the pages that selectNewMsg and
     * selectMyMsg show.
     */
    private List<BaseFragment> fragments = new ArrayList<>();


    BadgeView newMsgBadge, ingMsgBadge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The check is needed because onCreateView can run again on the same instance, and
        // EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (rootView != null) {
            // The cached path skips initViews, so the badges unbound in onDestroyView are bound
            // here again.
            newMsgBadge.bind(newMsgText);
            ingMsgBadge.bind(ingMsgText);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_msg_category, container, false);
        // getArguments() must be non-null here, and referBean must end up non-null, because
        // initViews reads its fields without a check.
        if (referBean == null && getArguments().containsKey(TeamReferBean.TAG)) {
            referBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        }
        // The listener is set here and again in onResume, because onPause clears it.
        getActivity().findViewById(R.id.actionbar_right_text).setOnClickListener(this);

        initViews();
        setupPager();

        return rootView;
    }

    private void initViews() {
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_head);
        newMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_msg);
        myMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_msg);
        newMsgText = (TextView) rootView.findViewById(R.id.tv_new_msg);
        ingMsgText = (TextView) rootView.findViewById(R.id.tv_my_msg);
        suspendHintText = (TextView) rootView.findViewById(R.id.tv_suspend_hint);

        String suspendDesc = referBean.suspendDesc;

        if (!TextUtils.isEmpty(suspendDesc)) {
            // Newlines become spaces so the notice reads as one line after the fixed "suspension
            // notice" label; if the description is empty, the text is left as it was.
            suspendDesc = "暂停营业公告：" + suspendDesc.replaceAll("\\n", " ");
            suspendHintText.setText(suspendDesc);
        }

        // Visibility follows isSuspended() alone, even when no description text was set.
        suspendHintText.setVisibility(referBean.isSuspended() ? View.VISIBLE : View.GONE);
        suspendHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceSuspendActivity.start(getContext(), referBean);
            }
        });

        viewPager = (PageEnableViewPager) rootView.findViewById(R.id.viewpager_enable);

        // The new-messages tab starts selected, matching the pager's first page.
        newMsgLayout.setSelected(true);
        newMsgLayout.setOnClickListener(this);
        myMsgLayout.setOnClickListener(this);
        // With swiping off, the page changes only through the tabs, so the tab selection stays in
        // step with the page.
        viewPager.setPagingEnabled(false);

        // An 8×8 red circle with red text on a red background, so it shows as a plain dot rather
        // than a readable count; it stays hidden until updateCounts shows it.
        newMsgBadge = com.allenliu.badgeview.BadgeFactory.createCircle(getContext()).setTextColor(Color.RED)
                .setWidthAndHeight(8, 8)
                .setBadgeBackground(Color.RED)
                .setTextSize(5)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(0)
                .setBadgeCount(1)
                .bind(newMsgText);
        newMsgBadge.setVisibility(View.GONE);

        ingMsgBadge = com.allenliu.badgeview.BadgeFactory.createCircle(getContext()).setTextColor(Color.RED)
                .setWidthAndHeight(8, 8)
                .setBadgeBackground(Color.RED)
                .setTextSize(5)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(0)
                .setBadgeCount(1)
                .bind(ingMsgText);
        ingMsgBadge.setVisibility(View.GONE);
    }

    private void setupPager() {
        // Runs once per instance; without the check, a rebuilt view would add two more pages to
        // fragments.
        if(pagerAdapter == null) {
            pagerAdapter = new FragmentListPagerAdapter(this.getChildFragmentManager());

            fragments.add(TeamAllMessageFragment.newInstance(1, 0, -1, referBean));
            fragments.add(TeamAllMessageFragment.newInstance(2, 1, -1, referBean));

            pagerAdapter.setFragments(fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setTarget(headLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar belongs to the activity, so this fragment claims it only while resumed
        // and releases it in onPause.
        TextView actionRightText = (TextView) getActivity().findViewById(R.id.actionbar_right_text);
        actionRightText.setText(getResources().getString(R.string.all_msg));
        actionRightText.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TextView actionRightText = (TextView) getActivity().findViewById(R.id.actionbar_right_text);
        actionRightText.setText("");
        actionRightText.setOnClickListener(null);
    }

    @Override
    public void onDestroyView() {
        // Unbound before the view goes away; the cached-view path in onCreateView binds the badges
        // again.
        ingMsgBadge.unbind();
        newMsgBadge.unbind();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreateView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_msg:
                selectNewMsg();
                break;
            case R.id.ll_my_msg:
                selectMyMsg();
                break;
            case R.id.actionbar_right_text:
                AllMsgActivity.start(getActivity(),referBean);
                break;
        }
    }

    private void selectNewMsg() {
        // Does nothing if this tab is already selected; otherwise it swaps both tabs' selected
        // state and moves to page 0.
        if (!newMsgLayout.isSelected()) {
            myMsgLayout.setSelected(false);
            newMsgLayout.setSelected(true);
            viewPager.setCurrentItem(0, true);
        }
    }

    private void selectMyMsg() {
        if (!myMsgLayout.isSelected()) {
            myMsgLayout.setSelected(true);
            newMsgLayout.setSelected(false);
            viewPager.setCurrentItem(1, true);
        }
    }


    /**
     * Must run after onCreateView, since it writes views found in initViews. A null or empty map
     * changes nothing, and a missing "msg_new" or "msg_ing" key leaves that tab as it was. For
     * example, a new item with count 3 shows "新消息(3)", and its dot is visible only when isNew() is
     * true.
     */
    public void updateCounts(Map<String, TeamMessageContainer.MenuItem> items) {
        if (items != null && !items.isEmpty()) {
            TeamMessageContainer.MenuItem newItem = items.get("msg_new");
            TeamMessageContainer.MenuItem ingItem = items.get("msg_ing");

            if (newItem != null) {
                newMsgText.setText("新消息(" + newItem.count + ")");
                newMsgBadge.setVisibility(newItem.isNew() ? View.VISIBLE : View.GONE);
            }
            if (ingItem != null) {
                ingMsgText.setText("进行中(" + ingItem.count + ")");
                ingMsgBadge.setVisibility(ingItem.isNew() ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * Delivered on the main thread because it changes views. It copies the event's suspend,
     * description and time into referBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuspendChange(SuspendInfo info){
        if(referBean!= null){
            referBean.suspend = info.getSuspend();
            referBean.suspendDesc = info.getSuspendDesc();
            referBean.suspendTime = info.getSuspendTime();

            String suspendDesc = referBean.suspendDesc;
            if (!TextUtils.isEmpty(suspendDesc)) {
                suspendDesc = "暂停营业公告：" + suspendDesc.replaceAll("\\n", " ");
                suspendHintText.setText(suspendDesc);
            }

            // Uses the same rule as initViews, so a resumed service hides the notice.
            suspendHintText.setVisibility(referBean.isSuspended() ? View.VISIBLE : View.GONE);
        }
    }
}
