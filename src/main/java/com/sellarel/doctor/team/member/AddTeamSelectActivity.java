/*
 * Offers two choices, creating a team or joining one, and routes each to the next screen. Creating
 * depends on the current account's authenticated value: 1 or 2 opens TeamCreateActivity at once. A
 * value of 0 shows a dialog that sends the user to DoctorAuthenticationActivity and opens
 * TeamCreateActivity when that returns RESULT_OK. Joining always opens SearchTeamActivity.
 */
package com.sellarel.doctor.team.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.AddTeamSelectBinding;
import com.sellarel.doctor.setting.DoctorAuthenticationActivity;

public class AddTeamSelectActivity extends BaseActivity {

    AddTeamSelectBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddTeamSelectActivity.class));
    }

    private void initTitleBar() {
        binding.toolBar.tvTitle.setText("添加工作室");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initTitleBar, which reads its toolbar views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_team_select);

        initTitleBar();


        //创建团队
        binding.llCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values other than 0, 1 and 2 match no case, so the tap does nothing.
                switch (AccountProxy.getInstance().getCurrentAccount().getAuthenticated()) {
                    case 1:
                    case 2:
                        TeamCreateActivity.start(AddTeamSelectActivity.this, 304);
                        break;
                    case 0:
                        showCreateTeamDialog();
                        break;
                }


            }
        });

        //加入团队
        binding.llJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 303 is passed on, but this activity's onActivityResult acts only on
                // 305, so the result of this flow is not handled here.
                SearchTeamActivity.start(AddTeamSelectActivity.this, 303);
            }
        });
    }

    /**
     * 创建工作室提示用户认证
     */
    private void showCreateTeamDialog() {
        RelativeLayout dView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_create_team, null);
        Dialog builder = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the inflated layout takes
        // the place of the dialog's own content; the transparent background lets that layout draw
        // its own edges.
        builder.show();

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.getWindow().setContentView(dView);

        Button goAuth = (Button) dView.findViewById(R.id.b_goto_auth);
        goAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 305 ties the authentication result back to onActivityResult, which
                // then opens team creation.
                startActivityForResult(new Intent(AddTeamSelectActivity.this, DoctorAuthenticationActivity.class), 305);
                builder.dismiss();
            }
        });


        ImageButton ibClose = (ImageButton) dView.findViewById(R.id.ib_dialog_close);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled authentication leaves the user on this screen; only RESULT_OK with request
        // 305 moves on to TeamCreateActivity with request code 304.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 305:
                    TeamCreateActivity.start(this, 304);
                    break;
            }
        }
    }
}
