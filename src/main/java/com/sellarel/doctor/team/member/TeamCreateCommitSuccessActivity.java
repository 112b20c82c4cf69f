/*
 * Confirmation screen shown after a studio submission. Its title comes from the "title" extra,
 * falling back to a default text when that extra is empty or absent. The back button and a
 * successful return from either follow-up (creating another studio or searching for one to join)
 * all set RESULT_OK and finish. This lets a chain of these screens close back to whatever opened
 * them.
 */
package com.sellarel.doctor.team.member;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CommitSuccessCreateTeamBinding;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public class TeamCreateCommitSuccessActivity extends BaseActivity {

    CommitSuccessCreateTeamBinding binding;

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty string, so both
        // show the default title.
        binding.toolBar.tvTitle.setText(TextUtils.isEmpty(title) ? "提交成功" : title);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        addSubscription(RxView.clicks(binding.toolBar.btnBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                setResult(RESULT_OK);
                finish();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_commit_success_create_team);

        initViews();

        bindButtons();
    }

    private void bindButtons() {
        addSubscription(RxView.clicks(binding.tvCreate).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                // Starts creation again for a result; its OK answer arrives under RESULT_CREATE
                // below.
                TeamCreateActivity.start(TeamCreateCommitSuccessActivity.this, RESULT_CREATE);
            }
        }));
        addSubscription(RxView.clicks(binding.tvAdd).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                SearchTeamActivity.start(TeamCreateCommitSuccessActivity.this, RESULT_ADD);
            }
        }));
    }

    /**
     * Request codes local to this screen; they only need to differ from each other.
     */
    private static final int RESULT_CREATE = 304;
    private static final int RESULT_ADD = 303;

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Only RESULT_OK from either child closes this screen; a cancelled child leaves it open.
        if (result == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CREATE:
                case RESULT_ADD:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
}
