/*
 * Collects a free-text feedback message, appends account and device details, and mails it through
 * SendMailService after the user confirms. start packs a title, label, hint and prefilled text
 * into intent extras. initData(Bundle) reads them, initView binds the views, and initData() fills
 * them, so the views must be bound before that fill runs. Committing shows a modal dialog, and
 * only its confirm button on a non-empty message triggers the upload; the screen closes when the
 * send succeeds. The title also chooses the confirmation text and the mail subject.
 */
package com.sellarel.doctor.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.service.SendMailService;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.widget.CleanableEditText;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

public class SettingFeedBackActivity extends BaseActivity implements View.OnClickListener, Conversation.SyncListener {
    private FeedbackAgent feedbackAgent;
    private String title;
    private String label;
    private String defaultHint;
    private String defaultValue;
    private TextView labelView;
    private TextView commitView;
    private CleanableEditText feedbackEdit;
    private Account account;

    /**
     * Action codes passed to showResultDialog. They stay final with literal initializers, so they
     * remain constant expressions usable as case labels in its switch.
     */
    private final int noneCode = 0;
    private final int submitCode = 1;

    /**
     * Every argument goes into an extra under a fixed key, and initData reads those same keys, so
     * the two must change together.
     */
    public static void start(Context context, String title, String label, String default_hint, String default_Value) {
        Intent starter = new Intent(context, SettingFeedBackActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("label", label);
        starter.putExtra("default_hint", default_hint);
        starter.putExtra("default_value", default_Value);
        context.startActivity(starter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The account is captured once here and later supplies the nickname, contact fields and
        // access token.
        account = AccountProxy.getInstance().getCurrentAccount();
        feedbackAgent = new FeedbackAgent(this);
        title = getIntent().getStringExtra("title");
        label = getIntent().getStringExtra("label");
        defaultHint = getIntent().getStringExtra("default_hint");
        defaultValue = getIntent().getStringExtra("default_value");
    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        setupToolbar();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_setting_feed_back);
        feedbackEdit = (CleanableEditText) this.findViewById(R.id.ce_feed_back);
        labelView = (TextView) findViewById(R.id.tv_label);
        commitView = (TextView) this.findViewById(R.id.tv_commit);
    }

    /**
     * Uses views found in initView, so calling it before them would fail with a
     * NullPointerException.
     */
    @Override
    protected void initData() {
        super.initData();
        labelView.setText(label);
        commitView.setOnClickListener(this);
        feedbackEdit.setHint(defaultHint);
        // The prefilled value replaces any existing text; the hint shows only while the field is
        // empty.
        feedbackEdit.setText(defaultValue);
    }

    private void setupToolbar() {
        android.support.v7.app.ActionBar mBar = getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the layout params passed to setCustomView below decide its
        // size.
        View customActionBarView = inflater.inflate(R.layout.tool_bar_img_text_text, null);
        TextView textview = (TextView) customActionBarView.findViewById(R.id.titleView);
        textview.setText(title);

        ImageButton left_main = (ImageButton) customActionBarView.findViewById(R.id.backButton);
        left_main.setImageResource(R.drawable.public_ic_back);
        left_main.setOnClickListener(this);

        mBar.setCustomView(customActionBarView, params);

        mBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mBar.setDisplayShowCustomEnabled(true);

        // android.support.v7.widget.Toolbar 禁用 EdgeInset 可以使用自定义的宽高。
        if (mBar.getCustomView() == null || mBar.getCustomView().getParent() == null)
            return;
        // The custom view's parent is cast to Toolbar, and zeroing its content insets lets the
        // custom view use the full width.
        Toolbar mToolbar = (Toolbar) mBar.getCustomView().getParent();
        mToolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tv_commit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        String content = feedbackEdit.getText().toString();
        // An empty message still shows a dialog, but with noneCode, so confirming it uploads
        // nothing.
        if (TextUtils.isEmpty(content)) {
            showResultDialog(content, "您还未输入任何内容", noneCode);
        } else {
            StringBuilder formatedContent = new StringBuilder(content);
            formatedContent.append("\n用户信息：昵称：");
            formatedContent.append(account.getNickname());
            formatedContent.append("；账号：");
            // Phone and email are appended back to back with no separator. An account with both
            // gets them joined, and one with neither leaves the account field blank.
            if (!TextUtils.isEmpty(account.getPhone()))
                formatedContent.append(account.getPhone());
            if (!TextUtils.isEmpty(account.getEmail()))
                formatedContent.append(account.getEmail());

            // Appends a fixed app version label, the device brand and the Android release string.
            formatedContent.append("\n版本信息：心云医生 ")
                    .append("3.2.24.1")
                    .append("\n手机信息：品牌：")
                    .append(Build.BRAND)
                    .append("；Android SDK：")
                    .append(Build.VERSION.RELEASE);

            content = formatedContent.toString();
            // When the title equals the smart-grouping label, the dialog thanks the user for an
            // application; otherwise it thanks them for feedback.
            showResultDialog(content, StringUtils.isEqual("智能分组", title) ? "您的申请已经提交，我们会认真查看您的申请，并及时处理" : "您的宝贵意见是我们前进的动力，我们将为您呈现更好的心云服务！"
                    , submitCode);
        }
        // In debug builds, logs the raw text when it is empty and the fully formatted message
        // otherwise.
        if (AppConfig.debug)
            Logger.debug("hsc>>>", content);
    }

    /**
     * Sync callbacks from the feedback SDK only log; replies are not shown anywhere.
     */
    @Override
    public void onReceiveDevReply(List<DevReply> list) {
        // 接收开发者回复消息
        Logger.debug(getClass().getSimpleName(), "feed back --- dev reply");
    }

    @Override
    public void onSendUserReply(List<Reply> list) {

        // 用户回复消息
        Logger.debug(getClass().getSimpleName(), "feed back ---send reply ");
    }

    /**
     * Back presses and outside touches cannot dismiss the dialog, so the user must press its
     * single button; content is captured for the upload.
     */
    public void showResultDialog(final String content, String msg, final int action) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(msg);
        dialog.setPositiveButton(R.string.public_submit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // noneCode just lets the dialog close, while submitCode starts the upload with the
                // formatted content.
                switch (action) {
                    case noneCode:
                        break;
                    case submitCode:
                        uploadFeedback(content);
                        break;
                }
            }
        });
        AlertDialog d = dialog.create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    private void uploadFeedback(String content) {
        // The progress dialog has an empty message and is passed to the subscriber together with
        // this activity.
        CustomDialogProgress dialogProgress = new CustomDialogProgress(this, "");
        // The mail is sent with the account's access token to a fixed recipient. Its subject is
        // chosen by the same title check as the confirmation text, and the subscription is
        // registered through addSubscription.
        addSubscription(SendMailService.sendMail(account.getAccessToken(), "suggestion@company.example", StringUtils.isEqual("智能分组", title) ? "更多智能分组" : "医生意见反馈", content).subscribe(new DispatchSubscribe(this, dialogProgress) {
            @Override
            public void onNext(Object o) {
                // The emitted value is cast to TaskResult, so any other type would throw here.
                onSuccess((TaskResult) o);
            }

            public void onSuccess(TaskResult t) {
                // The screen closes only from this success path.
                finish();
            }
        }));
    }
}
