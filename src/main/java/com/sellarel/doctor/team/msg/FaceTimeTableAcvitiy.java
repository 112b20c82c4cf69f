/*
 * Shows the face-consultation timetable for a team: it sets the toolbar title and back button,
 * then puts a FaceTimeTableFragment, built from the TeamReferBean in the launching intent, into
 * the fragment container.
 */
package com.sellarel.doctor.team.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.fragment.face.FaceTimeTableFragment;

public class FaceTimeTableAcvitiy extends BaseActivity implements View.OnClickListener {
	
	private void initTitleBar() {
		TextView mTextTitle = (TextView) findViewById(R.id.toolbar_title);
		mTextTitle.setText("面诊时间表");
		ImageButton mBackIb = (ImageButton) findViewById(R.id.toolbar_left);
		mBackIb.setImageResource(R.drawable.public_ic_back);
		mBackIb.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_time_table);

		initTitleBar();
		// There is no start helper, so the launcher must put the bean under TeamReferBean.TAG;
		// without it the fragment gets null.
		TeamReferBean referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, FaceTimeTableFragment.newInstance(referBean)).commit();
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
