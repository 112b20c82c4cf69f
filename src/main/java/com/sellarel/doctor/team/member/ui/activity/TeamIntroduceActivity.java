/*
 * Hosts TeamIntroduceFragment for the team passed in the launching Intent, under a toolbar with a
 * back button.
 */
package com.sellarel.doctor.team.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.TeamIntroduceBinding;
import com.sellarel.doctor.team.member.ui.fragment.TeamIntroduceFragment;

public class TeamIntroduceActivity extends BaseActivity {

    TeamIntroduceBinding binding;

    /**
     * The bean travels as a Serializable extra under TeamReferBean.TAG, the same key that onCreate
     * reads.
     */
    public static void start(Context context, TeamReferBean bean) {
        Intent starter = new Intent(context, TeamIntroduceActivity.class);
        starter.putExtra(TeamReferBean.TAG, bean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_introduce);
        TeamReferBean refer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        if(refer==null){
            finish();
        }
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.toolBar.tvTitle.setText("工作室管理");
        // replace() removes any fragment already in fl_container before adding the new one, and
        // the tag lets the fragment be found later with findFragmentByTag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,TeamIntroduceFragment.newInstance(refer),"TeamIntroduceFragment").commit();
    }


}
