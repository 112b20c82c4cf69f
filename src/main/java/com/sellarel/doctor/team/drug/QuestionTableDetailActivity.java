/*
 * Shows one questionnaire in a web view and sends it on request. preInitUI reads the Drug bean and
 * ids from the intent, initUI builds the views and loads the bean's URL, and postInitUI creates
 * and attaches the presenter. initUI relies on the fields that preInitUI fills, so it needs the
 * base class to call the hooks in that order. Send passes the current account's access token to
 * presenter.sendQuestionTable, and the presenter answers through onSent, which returns the message
 * id to the caller and closes.
 */
package com.sellarel.doctor.team.drug;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.drug.model.Drug;
import com.sellarel.doctor.team.drug.presenter.QuestionTablePresenterImpl;
import com.sellarel.doctor.team.drug.presenter.contract.QuestionTableContract;

/**
 * 问诊表详情页面，可发送问诊表
 */

public class QuestionTableDetailActivity extends BaseActivity implements View.OnClickListener,
        QuestionTableContract.View2 {

    private CloudWebView webView;
    /**
     * Supplies the URL loaded into the web view, the title, and the id sent with the
     * questionnaire; it must be present, because initUI reads it without a check.
     */
    private Drug diagnoseBean;
    private QuestionTableContract.Presenter presenter;
    private int msgId;
    private String patientId;
    private int serviceId;
    private String isGroup;

    public static void start(Activity activity, Drug diagnoseBean,int msgId,String patientId,int serviceId,String isGroup,int requestCode) {
        Intent intent = new Intent(activity, QuestionTableDetailActivity.class);
        intent.putExtra("key:question_diagnose_bean", diagnoseBean);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("is_group",isGroup);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void preInitUI() {
        super.preInitUI();
        diagnoseBean = (Drug) getIntent().getSerializableExtra("key:question_diagnose_bean");
        // -1 marks a missing message id; onClick turns it into null when sending.
        msgId = getIntent().getIntExtra("msg_id",-1);
        patientId = getIntent().getStringExtra("patient_id");
        serviceId = getIntent().getIntExtra("service_id",-1);
        isGroup = getIntent().getStringExtra("is_group");
    }

    @Override
    protected void initUI() {
        super.initUI();
        setContentView(R.layout.activity_question_table_detail);

        ImageButton ib_back = (ImageButton) findViewById(R.id.ibtn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_send = (TextView) findViewById(R.id.tv_send_question_table_detail);
        webView = (CloudWebView)findViewById(R.id.cwv_question_table_detail);

        webView.loadUrl(diagnoseBean.getUrl());
        ib_back.setImageResource(R.drawable.public_ic_back);
        tv_title.setText(diagnoseBean.getName());

        ib_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        presenter = new QuestionTablePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only after postInitUI and is detached here after super.onDestroy.
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibtn_back){
            // Back reports RESULT_CANCELED explicitly, so the caller can tell it apart from a
            // send.
            setResult(RESULT_CANCELED);
            finish();

        } else if (v.getId() == R.id.tv_send_question_table_detail) {
            // Any negative msgId is boxed as null, so the presenter receives no message id: -1
            // becomes null, and 7 is passed as 7.
            presenter.sendQuestionTable(this, AccountProxy.getInstance()
                            .getCurrentAccount().getAccessToken(), msgId < 0 ? null : msgId, diagnoseBean.getId(),
                    patientId,
                    serviceId, isGroup
            );

        }

    }

    @Override
    public void onSent(Integer messageId) {
        // A negative id only adds the toast; every id, negative ones included, is still returned
        // under "message_id" with RESULT_OK.
        if(messageId < 0){
            Toast.makeText(this, "您已成功发送一条问诊表", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        intent.putExtra("message_id",messageId);
        setResult(RESULT_OK, intent);
        QuestionTableDetailActivity.this.finish();
    }
}
