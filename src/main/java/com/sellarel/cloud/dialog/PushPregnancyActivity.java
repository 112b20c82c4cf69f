/*
 * Shows a pushed message as a dialog-style activity with confirm and cancel buttons. start passes
 * the text and a link as extras. initData copies them over the field defaults when they are
 * present, and initView builds the view. Confirm opens the link in a viewer app and closes the
 * activity; cancel just closes it.
 */
package com.sellarel.cloud.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;

public class PushPregnancyActivity extends BaseActivity {
    private String url = "http://www.health-portal.example/pregnancy";
    private String content = "";

    public static void start(Context context, String content, String url) {
        Intent intent = new Intent(context, PushPregnancyActivity.class);
        // NEW_TASK lets callers start this from a context that is not an Activity, such as a
        // service or receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_content", content);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    private static void openUrl(Context context, String url) {
        // A null or empty link opens nothing, and the confirm handler still closes the dialog.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each field keeps its default unless the matching extra is present in the intent.
        if (getIntent() != null && getIntent().hasExtra("key_content")) {
            content = getIntent().getStringExtra("key_content");
        }
        if (getIntent() != null && getIntent().hasExtra("key_url")) {
            url = getIntent().getStringExtra("key_url");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.dimAmount = 0.5f;

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_push_pregnancy, null);
        ((TextView) view.findViewById(R.id.content)).setText("" + content);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(PushPregnancyActivity.this, url);
                finish();
            }
        });
        // This id comes from the base module's R class, unlike the other ids in this layout.
        view.findViewById(com.sellarel.base.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
        // Hides any action bar title supplied by the theme.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }
}
