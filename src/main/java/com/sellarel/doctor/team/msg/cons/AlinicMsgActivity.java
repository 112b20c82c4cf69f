/*
 * Screen that hosts SentReceivedMsgFragment for one TeamReferBean. start() puts the bean in the
 * intent as a Serializable under TeamReferBean.TAG, and onCreate reads it back. onCreate then
 * inflates the data-bound layout and sets up the toolbar's title and back button. Finally it hands
 * the bean to the fragment, which is shown in the R.id.fragment container.
 */
package com.sellarel.doctor.team.msg.cons;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityAlinicMsgBinding;
import com.sellarel.doctor.team.msg.fragment.SentReceivedMsgFragment;
import com.sellarel.mcloud.util.FragmentHelper;

public class AlinicMsgActivity extends BaseActivity {


    /**
     * Read back from the intent in onCreate; it is null if the activity was started without the
     * extra.
     */
    TeamReferBean          teamRefer;
    ActivityAlinicMsgBinding binding;

    public static void start(Context context, TeamReferBean teamReferBean) {
        Intent intent = new Intent(context, AlinicMsgActivity.class);
        intent.putExtra(TeamReferBean.TAG, teamReferBean);
        context.startActivity(intent);
    }

    private void initViews() {
        binding.toolBarImage.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBarImage.tvTitle.setText("会诊室");
        binding.toolBarImage.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamRefer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        // The binding must exist before initViews, which reaches the toolbar through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alinic_msg);
        initViews();
        // The bean is passed to the fragment unchanged, so everything on this screen depends on
        // the extra set by start().
        FragmentHelper.showFragment(getSupportFragmentManager(), SentReceivedMsgFragment.newInstance(teamRefer), R.id.fragment);
    }
}
