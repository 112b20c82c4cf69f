/*
 * Shows the questionnaires for the id and type passed as intent extras, and closes at once if
 * either is missing or empty. It fetches them through QuestionnaireApi and hands a non-empty
 * result to the adapter. An empty result shows a toast and closes the screen. A result with
 * request code 99 and RESULT_OK runs the same fetch again.
 */
package com.sellarel.cloud.base.questionnaire;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.controller.QuestionnaireApi;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityQuestionnaireBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.msg.adapter.QuestionnaireAdapter;
import com.sellarel.framework.util.ToastUtil;

import java.util.List;

public class QuestionnaireActivity extends BaseActivity {

    ActivityQuestionnaireBinding binding;
    private String questionnaireId, questionnaireType, title;
    /**
     * One adapter serves the whole lifetime; each successful load replaces its list through
     * setQuestionnaires.
     */
    private final QuestionnaireAdapter questionnaireAdapter = new QuestionnaireAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            questionnaireId = intent.getStringExtra("id");
            questionnaireType = intent.getStringExtra("type");
            title = intent.getStringExtra("title");
        }
        // The return stops onCreate before the layout is bound, so nothing below runs with an
        // empty id or type.
        if (TextUtils.isEmpty(questionnaireId) || TextUtils.isEmpty(questionnaireType)) {
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_questionnaire);
        binding.container.setLayoutManager(new LinearLayoutManager(this));
        binding.container.setAdapter(questionnaireAdapter);
        // Without a non-empty title extra, the toolbar keeps the layout's own text.
        if (!TextUtils.isEmpty(this.title))
            binding.toolBar.tvTitle.setText(title);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadQuestionnaire();
    }


    private void loadQuestionnaire() {
        // id and type from the extras are passed with flag "Y", using the current account's token,
        // so a signed-in account is required.
        addSubscription(QuestionnaireApi
                .getQuestionnaires(
                        AccountProxy.getInstance().getCurrentAccount()
                                .getAccessToken(), questionnaireId, questionnaireType,
                        null, "Y", null)
                .subscribe(new DispatchSubscribe<List<Questionnaire>>(this) {
                    @Override
                    public void onNext(List<Questionnaire> questionnaires) {
                        super.onNext(questionnaires);
                        // An empty list means nothing matched the id and type, so the screen
                        // closes after the toast.
                        if (questionnaires.isEmpty()) {
                            ToastUtil.showToast(QuestionnaireActivity.this, "问卷不存在");
                            QuestionnaireActivity.this.finish();
                        } else {
                            questionnaireAdapter.setQuestionnaires(questionnaires);
                            binding.toolBar.tvText2.setText("编辑");
                            binding.toolBar.tvText2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99 with RESULT_OK reloads; any other result leaves the list as it is.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            loadQuestionnaire();
        }
    }
}
