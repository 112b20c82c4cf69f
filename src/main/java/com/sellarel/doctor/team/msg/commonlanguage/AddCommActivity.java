/*
 * Screen for typing a new frequently used phrase for one message id and saving it. start() puts
 * the id in the "msg_id" extra, and onCreate reads it back. The title bar's back button closes the
 * screen and its save text calls submit(). A text watcher keeps a character counter current while
 * the user types. submit() sends the trimmed text with the current account's access token through
 * CommonLanguageApi.addCommon, shows a progress dialog, and closes the screen once a result is
 * emitted.
 */
package com.sellarel.doctor.team.msg.commonlanguage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;

import rx.Subscription;

public class AddCommActivity extends BaseActivity implements View.OnClickListener {


    private EditText     inputEdit;
    private TextView     countView;
    /**
     * Filled from the intent in onCreate and passed unchanged to addCommon, so the new phrase is
     * stored under the same id the list screen was opened with.
     */
    private int          msgId;

    public static void start(Context context, int msgId) {
        Intent intent = new Intent(context, AddCommActivity.class);
        intent.putExtra("msg_id", msgId);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageButton leftButton = (ImageButton) findViewById(R.id.ibLeft);
        TextView tvRight = (TextView) findViewById(R.id.tvRight);

        tvTitle.setText("添加");
        leftButton.setImageResource(R.drawable.public_ic_back);
        tvRight.setText("保存");

        leftButton.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comm);
        initTitleBar();
        // Falls back to 0 when the extra is absent, though start() always sets it.
        msgId = getIntent().getIntExtra("msg_id", 0);
        countView = (TextView) findViewById(R.id.tv_max_count);
        inputEdit = (EditText) findViewById(R.id.et_input_content);
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Don't care about
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Don't care about
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every edit, so the counter matches the current text; for example,
                // typing "hello" shows "5/500".
                if (s != null) {
                    // Only the label is updated here; this listener does not shorten or block the
                    // text.
                    countView.setText(s.length() + "/500");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids match the two views that initTitleBar registers with this listener.
        switch (v.getId()) {
            case R.id.ibLeft:
                finish();
                break;
            case R.id.tvRight:
                submit();
                break;
        }
    }

    private void submit() {
        // Trimming first means text made only of spaces counts as empty and is rejected below.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "常用语内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        DispatchSubscribe<TaskResult> subscribe = new
                DispatchSubscribe<TaskResult>(this) {
                    @Override
                    public void onNext(TaskResult info) {
                        // The screen closes only when a result is emitted, so the user stays on
                        // this screen while the upload is still running.
                        finish();
                    }
                };
        subscribe.setListener(new SimpleDialogProgress(this, "数据上传中..."));
        Subscription sub = CommonLanguageApi.addCommon(AccountProxy.getInstance().getCurrentAccount().getAccessToken()
                , msgId, content)
                .subscribe(subscribe);
        // The subscription is handed to the base activity through addSubscription instead of being
        // held here.
        addSubscription(sub);
    }


}
