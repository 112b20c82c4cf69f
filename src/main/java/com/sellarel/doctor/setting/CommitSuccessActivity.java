/*
 * Shows a confirmation screen that is started for a result. start packs a title and content into
 * the intent, initData reads them back, and initView binds them into the layout. postInitUI then
 * makes both back controls return RESULT_OK and close. initView binds the fields set in initData,
 * so it expects initData to have run first.
 */
package com.sellarel.doctor.setting;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CommitSuccessfullyBinding;

import rx.functions.Action1;

public class CommitSuccessActivity extends BaseActivity {
    /**
     * The context is cast to BaseActivity to call startActivityForResult, so callers must pass a
     * BaseActivity; requestCode comes back to the caller's onActivityResult.
     */
    public static void start(Context context, String titleText, String content,
                             int requestCode) {
        Intent intent = new Intent(context, CommitSuccessActivity.class);
        intent.putExtra(TITLE_TEXT_KEY, titleText);
        intent.putExtra(CONTENT_KEY, content);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    private String title;
    private String content;

    /**
     * Extra keys shared by start and initData; both sides must use these constants.
     */
    private static final String TITLE_TEXT_KEY = "key:title";
    private static final String CONTENT_KEY = "key:content";

    private CommitSuccessfullyBinding binding;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent both fields stay null and the bound texts are null.
        if (intent != null) {
            title = intent.getStringExtra(TITLE_TEXT_KEY);
            content = intent.getStringExtra(CONTENT_KEY);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_commit_successfully);
        // The title extra is bound as the subtitle and the content extra as the title text.
        binding.setSubtitleText(title);
        binding.setTitleText(content);
    }

    @Override
    protected void postInitUI() {
        super.postInitUI();
        // The image and the text back control give the same RESULT_OK result; both subscriptions
        // are registered through addSubscription.
        addSubscription(RxView.clicks(binding.ivAcsBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setResult(RESULT_OK);
                finish();
            }
        }));
        addSubscription(RxView.clicks(binding.tvAcsBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setResult(RESULT_OK);
                finish();
            }
        }));
    }
}
