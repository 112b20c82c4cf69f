/*
 * Hosts TeamManageFragment for the team passed as a TeamReferBean extra, placing it in the base
 * container.
 */
package com.sellarel.doctor.team.msg;

import android.os.Bundle;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.TeamManageFragment;
import com.sellarel.framework.util.ToastUtil;

public class TeamManageActivity extends BaseActivity {

    private TeamReferBean teamRefer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manage);

        // Any exception while reading the extra or committing the fragment shows the
        // invalid-service toast and closes the screen.
        try {
            teamRefer = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
            getSupportFragmentManager().beginTransaction().replace(com.sellarel.base.R.id.container, TeamManageFragment.newInstance(teamRefer)).commit();
        } catch (Exception e) {
            ToastUtil.showToast(this, getString(R.string.invalid_serviceid), Toast.LENGTH_SHORT);
            finish();
        }
    }

}
