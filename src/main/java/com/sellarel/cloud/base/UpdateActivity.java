/*
 * Shows a full-screen, dimmed update prompt built from a JSON message passed as an intent extra.
 * launch starts it only for a non-empty message. onCreate parses the message and finishes at once
 * if parsing fails. Otherwise the content, the title and two buttons are filled in. The button
 * whose data field is present becomes the ok button, which opens that URL and may exit the app.
 * The other becomes the cancel button, which marks the version check as done and may exit the app.
 * A checkbox switches the visible secondary button between cancel and ignore.
 */
package com.sellarel.cloud.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName: UpdateActivity
 * @Description: 版本更新提示界面.
 */
public class UpdateActivity extends BaseActivity {

    /**
     * Extra key that carries the raw JSON text from launch to parseMessage.
     */
    private final static String KEY_MESSAGE = "key:message";


    /**
     * 启动应用更新窗口
     *
     * @param context
     * @param message 更新消息(JSON)
     */
    public static void launch(Context context, String message) {
        // A null or empty message is dropped, so no window is opened.
        if (TextUtils.isEmpty(message))
            return;
        Intent intent = new Intent(context, UpdateActivity.class);
        // NEW_TASK allows a non-activity context to start it. NO_HISTORY removes it from the back
        // stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getAttributes().dimAmount = 0.5f;
        setContentView(R.layout.update_app_dialog);

        JSONObject message = parseMessage();
        bindUpdateContent(message);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 更新内容
     *
     * @param message
     */
    private void bindUpdateContent(final JSONObject message) {
        // A missing or malformed message closes the window immediately.
        if (message == null) {
            finish();
        } else {

            findViewById(R.id.update_id_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked means the ignore button is shown in place of cancel, and unchecked
                    // restores cancel.
                    if (((CheckBox) v).isChecked()) {
                        findViewById(R.id.update_id_ignore).setVisibility(View.VISIBLE);
                        findViewById(R.id.update_id_cancel).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.update_id_ignore).setVisibility(View.GONE);
                        findViewById(R.id.update_id_cancel).setVisibility(View.VISIBLE);
                    }
                }
            });

            Button ok = (Button) findViewById(R.id.update_id_ok);
            Button ignore = (Button) findViewById(R.id.update_id_ignore);
            Button cancel = (Button) findViewById(R.id.update_id_cancel);

            TextView dialogTitle = (TextView) findViewById(com.sellarel.base.R.id.tv_title);
            TextView content = (TextView) findViewById(R.id.update_content);

            // These stay null if parsing throws before they are assigned, and the click handlers
            // treat null as plain finish.
            String dataUrl = null;
            String okEvent = null;
            String cancelEvent = null;

            try {
                content.setText(message.getString("content"));
                dialogTitle.setText(message.getString("title"));
                JSONArray buttons = message.getJSONArray("buttons");

                // Buttons are matched by content, not order. For example, if
                // [{label:"Later"},{data:"u",label:"Update"}] is received, entry 0 has no data, so
                // the two are swapped and Update becomes ok.
                JSONObject arrayBtn0 = buttons.getJSONObject(0);
                JSONObject arrayBtn1 = buttons.getJSONObject(1);
                if (arrayBtn0.isNull("data")) {
                    arrayBtn0 = buttons.getJSONObject(1);
                    arrayBtn1 = buttons.getJSONObject(0);
                }

                dataUrl = arrayBtn0.getString("data");

                ok.setText(arrayBtn0.getString("label"));
                cancel.setText(arrayBtn1.getString("label"));

                okEvent = arrayBtn0.getString("event");
                cancelEvent = arrayBtn1.getString("event");

            } catch (JSONException e1) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
            }

            // Copies into final locals so the anonymous listeners can capture the parsed values.
            final String capturedUrl = dataUrl;
            final String capturedViewEvent = okEvent;
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no URL, ok only closes the prompt.
                    if (capturedUrl == null) {
                        finish();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(capturedUrl));

                    // The view and view_exit events both open the URL, finish, and call
                    // exitApp(true). view_cancel opens it and only finishes. Any other event just
                    // finishes.
                    if ("view".equals(capturedViewEvent)) {
                        startActivity(intent);
                        finish();
                        CloudApplication.getInstance().exitApp(true);
                    } else if ("view_cancel".equals(capturedViewEvent)) {
                        startActivity(intent);
                        finish();
                    } else if ("view_exit".equals(capturedViewEvent)) {
                        startActivity(intent);
                        finish();
                        CloudApplication.getInstance().exitApp(true);
                    } else {
                        finish();
                    }
                }
            });

            final String capturedCancelEvent = cancelEvent;
            cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // The flag is set before any branch, so cancel, exit and unknown events all
                    // mark the check as done.
                    CloudApplication.HAS_CHECKED_VERSION = true; // not again in this launch

                    if("cancel".equals(capturedCancelEvent)){
                        finish();
                    }else if("exit".equals(capturedCancelEvent)){
                        finish();
                        CloudApplication.getInstance().exitApp(true);
                    }else{
                        finish();
                    }
                }
            });

            // The ignore button only becomes visible through the checkbox, and clicking it does
            // nothing.
            ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Dismissing with back is treated like cancel, so the check is marked done.
        CloudApplication.HAS_CHECKED_VERSION = true;
        super.onBackPressed();
    }

    /**
     * 解析更新消息
     *
     * @return
     */
    private JSONObject parseMessage() {
        JSONObject jsonObj = null;
        // Without the extra, or with text that is not a JSON object, this returns null, and
        // onCreate then finishes the activity.
        if (getIntent().hasExtra(KEY_MESSAGE)) {
            try {
                jsonObj = new JSONObject(getIntent().getStringExtra(KEY_MESSAGE));
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return jsonObj;
    }

}
