/*
 * Shows a web page in a CloudWebView and connects it to native screens through named bridge
 * handlers. The launch variants put extras into the intent: a title, a URL, and optionally a
 * Bundle of parameters or the outer and cancel flags. onCreate reads these extras before building
 * the views and before registering the handlers that the page can call to open ECG reports,
 * questionnaires or patient data. The activity also listens on the default EventBus between
 * onCreate and onDestroy. Load-completed events replace the title, and overridden-load events hand
 * a URL to an external viewer.
 */
package com.sellarel.doctor.team.msg.fragment.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.cloud.measure.electrocardiogram1Channel.Dcg1ReportActivity;
import com.sellarel.cloud.model.ContentHolder;
import com.sellarel.cloud.model.LabelHolder;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.bean.FollowUpPlanQuestionnaire;
import com.sellarel.doctor.team.patient.MeasureStatus;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.widget.bridge.BridgeHandler;
import com.sellarel.widget.bridge.CallBackFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示Web页面
 */

public class WebActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    private CloudWebView webView;
    //是否显示取消按钮
    private boolean showCancel;
    /**
     * This stays false unless the intent explicitly carries the type_outer extra.
     */
    private boolean outerMode = false;
    //传递过来的web参数
    private Bundle params;

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        if (title.contains("#")) {
            if (title.indexOf("#") == 0) {
                title = title.substring(1);
            }
        }
        intent.putExtra("type_name", title);
        intent.putExtra("type_url", url);
        context.startActivity(intent);
    }

    /**
     * The Bundle is read back into params and must hold SERVICE_ID and PATIENT_ID for the showEcg
     * handler.
     */
    public static void launchWithParams(Context context, String title, String url, Bundle data) {
        Intent intent = new Intent(context, WebActivity.class);
        if (title.contains("#")) {
            if (title.indexOf("#") == 0) {
                title = title.substring(1);
            }
        }
        intent.putExtra("type_name", title);
        intent.putExtra("type_url", url);
        intent.putExtra("type_params", data);
        context.startActivity(intent);
    }


    public static void launchWithOptions(Context context, String title, String url, boolean outerMode, boolean showCancel) {
        Intent intent = new Intent(context, WebActivity.class);
        if (title.contains("#")) {
            if (title.indexOf("#") == 0) {
                title = title.substring(1);
            }
        }
        intent.putExtra("type_name", title);
        intent.putExtra("type_url", url);
        intent.putExtra("type_outer", outerMode);
        intent.putExtra("type_cancel", showCancel);
        context.startActivity(intent);
    }

    protected void initViews() {
        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.public_ic_back);
        ibBack.setOnClickListener(this);
        ImageButton ibCancle = (ImageButton) findViewById(R.id.tvCancle);
        ibCancle.setImageResource(R.drawable.personalinformationview_ic_cancel);
        ibCancle.setOnClickListener(this);
        // The cancel button is hidden unless showCancel was set from the intent before this method
        // ran.
        ibCancle.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getIntent().getStringExtra("type_name"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses a second registration of the same subscriber, so registration is
        // skipped if it has already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setContentView(R.layout.activity_web);
        // showCancel must be read before initViews, because initViews decides the cancel button's
        // visibility from it.
        showCancel = getIntent().getBooleanExtra("type_cancel", false);
        params = getIntent().getBundleExtra("type_params");
        initViews();

        // Checking hasExtra keeps the default false when the intent has no type_outer extra.
        if (getIntent() != null && getIntent().hasExtra("type_outer")) {
            outerMode = getIntent().getBooleanExtra("type_outer", false);
        }
        webView = (CloudWebView) findViewById(R.id.web_view);

        webView.registerHandler("showEcgSegment", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction callback) {
                if (URLUtil.isNetworkUrl(data)) {
                    LandscapeWebActivity.launch(WebActivity.this, "波形图", data);
                }
            }
        });

        webView.registerHandler("showEcg", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction callback) {
                // The page sends the server id as a decimal string. Ids of zero or below do
                // nothing.
                int serverId = Integer.valueOf(data);
                if (serverId > 0) {
                    int serviceId = params.getInt("SERVICE_ID");
                    int patientId = params.getInt("PATIENT_ID");
                    Dcg1ReportActivity.start(getBaseContext(), patientId, serverId, serviceId);
                    // Posting through titleView runs goBackOrFinish on the main thread 100 ms
                    // after the report activity is started, so this page steps back or closes
                    // behind it.
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBackOrFinish();
                        }
                    }, 100);
                }
            }
        });

        webView.registerHandler("showAsk", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction callback) {
                if (AppConfig.DEBUG) {
                    Logger.e("hsc>>>", data);
                }
                // 取URL中第一个查询参数的值
                String url = getIntent().getStringExtra("type_url");
                int lastIndex = url.lastIndexOf("?");
                String query = url.substring(lastIndex + 1);
                String firstParam = query.split("&")[0];
                String planId = firstParam.split("=")[1];
                FollowUpPlanQuestionnaire obj = new Gson().fromJson(data, FollowUpPlanQuestionnaire.class);
                // The message id is passed as an Integer. It also sets the last flag, which is
                // true only when the id is greater than zero.
                QuestionnaireEditActivity.startWithMessage(WebActivity.this, planId, obj.getType(), obj.getTitle(), null, false, Integer.valueOf(obj.getMessageId()), obj.getMessageId() > 0);
            }
        });
        webView.registerHandler("getUser", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction callback) {
                if (AppConfig.DEBUG) {
                    Logger.e("hsc>>>", data);
                }
                // The raw bridge data is passed on as is, together with the static
                // MeasureStatus.serviceId.
                PatientDataActivity.loadAndStart(WebActivity.this, data, MeasureStatus.serviceId);
            }
        });


        // The page can set the title itself only when the launcher supplied no title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("type_name"))) {
            webView.registerHandler("setTitle", new BridgeHandler() {
                @Override
                public void handle(String data, CallBackFunction callback) {
                    if (titleView != null) {
                        titleView.setText(data);
                    }
                }
            });
        }

        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(getIntent().getStringExtra("type_url"));

        // setActivity is called only in outer mode, and after the URL has started loading.
        if (outerMode) {
            webView.setActivity(this, true);

        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so no more events are
        // delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void goBackOrFinish() {
        // The activity finishes instead of going back when the current page is the bundled error
        // page.
        if (webView != null && webView.canGoBack() && !TextUtils.equals("file:///android_asset/errorHtml.html", webView.getUrl())) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // The cancel button closes the screen at once, while the back button first steps back
        // through the web history.
        switch (v.getId()) {
            case R.id.tvCancle:
                finish();
                break;
            case R.id.ibBack:
                goBackOrFinish();
                break;

            default:
                break;
        }
    }

    /**
     * This is delivered on the main thread for every ContentHolder posted to the default EventBus.
     * It replaces whatever title was shown, including one set by the setTitle bridge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrlLoadCompleted(ContentHolder holder) {
        titleView.setText(holder.getTitle());
    }


    /**
     * The holder's text is parsed as a URI and handed to whichever app handles ACTION_VIEW, so the
     * link opens outside this web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrlLoadOverrode(LabelHolder holder) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(holder.getText()));
        startActivity(intent);
    }
}
