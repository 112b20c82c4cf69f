/*
 * Hosts a TeamMsgDataCenterFragment for a team, with a toolbar back button that closes the screen.
 * start puts the TeamReferBean into the intent under TeamReferBean.TAG and onCreate reads it back
 * from there.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.fragment.TeamMsgDataCenterFragment;

public class AllMsgActivity extends BaseActivity implements View.OnClickListener {
    private TeamReferBean referBean;

    public static void start(Context context, TeamReferBean referBean) {
        Intent intent = new Intent(context, AllMsgActivity.class);
        intent.putExtra(TeamReferBean.TAG, referBean);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        TextView mTextTitle = (TextView) findViewById(R.id.toolbar_title);
        mTextTitle.setText(R.string.all_msg);
        ImageButton mBackIb = (ImageButton) findViewById(R.id.toolbar_left);
        mBackIb.setImageResource(R.drawable.public_ic_back);
        mBackIb.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_msg);

        // The field starts null on each new instance, so on creation the bean is always taken from
        // the launching intent.
        if (referBean == null) {
            referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        }
        initTitleBar();
        // The bean is passed with the value 2 to the fragment's factory, and the fragment replaces
        // whatever is in the R.id.fragment container.
        TeamMsgDataCenterFragment fragment = TeamMsgDataCenterFragment.newInstance(referBean, 2);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
