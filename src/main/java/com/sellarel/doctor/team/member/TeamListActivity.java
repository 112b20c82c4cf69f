/*
 * Hosts a single team-list fragment in the shared container and sends back-key presses to
 * whichever fragment is current. initView sets the layout and then puts the list fragment in
 * place.
 */
package com.sellarel.doctor.team.member;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.member.list.TeamListFragment;
import com.sellarel.framework.base.BaseFragment;

import java.util.List;

public class TeamListActivity extends BaseActivity {

    public List<TeamReferBean> teamList;

    private BaseFragment currentFragment;

    /**
     * Only calls the base version; the no-argument initData below is a separate, empty hook.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_team_list_details);

        loadTeams();
    }

    /**
     * replace() leaves just one fragment in the container, and currentFragment records it so
     * onKeyDown can reach it.
     */
    public void setFragment(BaseFragment fragment) {
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transation = fragmentManager.beginTransaction();
        transation.replace(com.sellarel.base.R.id.container, fragment).commit();
    }

    /**
     * Creates a new list fragment on every call, so calling it again rebuilds the list from
     * scratch.
     */
    public void loadTeams() {
        setFragment(TeamListFragment.newInstance());
    }

    @Override
    protected void initData() {

    }

    protected void initListener() {

    }

    /**
     * Back presses call onBackPressed on the current fragment; returning false leaves the key
     * unhandled, so normal back handling still happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != currentFragment) {
                currentFragment.onBackPressed();
            }
        }
        return false;
    }


}
