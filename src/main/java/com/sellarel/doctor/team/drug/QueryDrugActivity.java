/*
 * Screen for choosing a drug: it fills the shared title bar with a fixed title and a back button,
 * and pressing the back button closes the activity.
 */
package com.sellarel.doctor.team.drug;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;

public class QueryDrugActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_drug);

        TextView titleView = (TextView) findViewById(R.id.tv_common_title);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_common_back);
        titleView.setText("选择药物");
        backBtn.setImageResource(R.drawable.btn_back);
        // The activity itself handles the back click through onClick.
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is acted on; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_common_back:
                finish();
                break;
            default:
                break;
        }
    }
}
