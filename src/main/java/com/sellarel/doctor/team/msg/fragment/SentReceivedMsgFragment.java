package com.sellarel.doctor.team.msg.fragment;

import android.graphics.Color;
import android.os.Bundle;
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
import com.sellarel.doctor.team.msg.adapter.FragmentListPagerAdapter;
import com.sellarel.doctor.team.msg.cons.fragment.ConsultationListFragment;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.view.viewpager.PageEnableViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收到的Fragment，独立添加一个View光标
 */

public class SentReceivedMsgFragment extends BaseFragment implements View.OnClickListener{

    private View rootView;
    private LinearLayout headLayout, newMsgLayout, myMsgLayout;
    private TextView newMsgText, myMsgText;
    private PageEnableViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private TeamReferBean referBean;
    private List<BaseFragment> fragments = new ArrayList<>();

    BadgeView sentBadge, receivedBadge;

    public static SentReceivedMsgFragment newInstance(TeamReferBean bean) {
        SentReceivedMsgFragment sentReceivedMsgFragment = new SentReceivedMsgFragment();

        Bundle data = new Bundle();
        data.putSerializable(TeamReferBean.TAG, bean);
        sentReceivedMsgFragment.setArguments(data);

        return sentReceivedMsgFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so returning it early skips rebuilding
        // the pager and adding two more child fragments to the list.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_msg_category, container, false);
        // Arguments are read only once; newInstance always supplies the bean, but a fragment built
        // another way must still set arguments or getArguments() is null here.
        if (referBean == null && getArguments().containsKey(TeamReferBean.TAG)) {
            referBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        }
        initViews();
        setupPager();

        return rootView;
    }

    private void initViews() {
        headLayout = (LinearLayout) rootView.findViewById(R.id.ll_head);
        newMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_msg);
        myMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_msg);
        newMsgText = (TextView) rootView.findViewById(R.id.tv_new_msg);
        myMsgText = (TextView) rootView.findViewById(R.id.tv_my_msg);

        newMsgText.setText("我发起的");
        myMsgText.setText("我收到的");
        viewPager = (PageEnableViewPager) rootView.findViewById(R.id.viewpager_enable);

        newMsgLayout.setSelected(true);
        newMsgLayout.setOnClickListener(this);
        myMsgLayout.setOnClickListener(this);
        // Swiping is off, so the page changes only through the two header clicks, which keep the
        // selected state and page index in step.
        viewPager.setPagingEnabled(false);


        //添加badgeView
        sentBadge = com.allenliu.badgeview.BadgeFactory.createCircle(getContext()).setTextColor(Color.RED)
                .setWidthAndHeight(8, 8)
                .setBadgeBackground(Color.RED)
                .setTextSize(5)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setBadgeCount(1)
                .bind(newMsgText);
        // Badges start hidden and appear only once updateBadges reports a positive count.
        sentBadge.setVisibility(View.GONE);

        receivedBadge = com.allenliu.badgeview.BadgeFactory.createCircle(getContext()).setTextColor(Color.RED)
                .setWidthAndHeight(8, 8)
                .setBadgeBackground(Color.RED)
                .setTextSize(5)
                .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                .setBadgeCount(1)
                .bind(myMsgText);
        receivedBadge.setVisibility(View.GONE);

    }

    private void setupPager() {
        pagerAdapter = new FragmentListPagerAdapter(this.getChildFragmentManager());
        // Page order matters: index 0 is the sent list and index 1 the received list, matching
        // setCurrentItem in the click handlers and the item order in updateBadges.
        fragments.add(ConsultationListFragment.newInstance(0, referBean));
        fragments.add(ConsultationListFragment.newInstance(1, referBean));
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setTarget(headLayout);
    }

    @Override
    public void onDestroyView() {
        // Both badges are released before the view hierarchy goes away.
        receivedBadge.unbind();
        sentBadge.unbind();

        super.onDestroyView();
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
        }
    }

    private void selectNewMsg() {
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


    public void updateBadges(List<TeamMessageContainer.MenuItem> items){
        // Fewer than two items would make items.get(1) throw, so such input leaves the badges as
        // they are.
        if(items == null || items.size()<2){
            return;
        }

        // Item 0 drives the sent badge and item 1 the received badge, the same order as the pages.
        TeamMessageContainer.MenuItem sendItem = items.get(0);
        TeamMessageContainer.MenuItem receivedItem = items.get(1);

        if(sendItem.count > 0){
            sentBadge.setVisibility(View.VISIBLE);
        }else{
            sentBadge.setVisibility(View.GONE);
        }

        if(receivedItem.count > 0){
            receivedBadge.setVisibility(View.VISIBLE);
        }else{
            receivedBadge.setVisibility(View.GONE);
        }

    }

}
