/*
 * Loads a web page into a CloudWebView and lets the page call into the app through three named
 * bridge handlers: open a service message, open a check-item entry screen, and show a waveform
 * page in landscape. newInstance stores the URL and service id as arguments. onViewCreated reads
 * them, loads the page and registers the handlers. Check-item screens are started for result with
 * codes 103 and 104, and a successful return reloads the page. The hosting activity handles back
 * navigation through canGoBack and goBack.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.check.CheckListInputActivity;
import com.sellarel.doctor.team.check.CustomCheckAddActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.fragment.message.LandscapeWebActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.widget.bridge.BridgeHandler;
import com.sellarel.widget.bridge.CallBackFunction;

public class PatientWebFragment extends BaseFragment {

    /**
     * 患者id
     */
    private int patientId = 0;
    /**
     * 服务id
     */
    private int serviceId;

    /**
     * Passed to the message screen; stays empty unless the arguments hold "key:title".
     */
    private String title = "";

    /**
     * Set from each uploadImage payload and used to pick which check screen opens.
     */
    private String type;

    private CloudWebView webView;

    private Account account;

    public static PatientWebFragment newInstance(String url, int serviceId) {
        Bundle args = new Bundle();
        args.putString("key:url", url);
        args.putInt("key:serviceid", serviceId);
        PatientWebFragment fragment = new PatientWebFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        account = AccountProxy.getInstance().getCurrentAccount();
        return inflater.inflate(R.layout.fragment_patient_advisory_web_inner_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (CloudWebView) view.findViewById(com.sellarel.base.R.id.webview);
        // A missing or empty URL argument falls back to a fixed default page.
        String url = TextUtils.isEmpty(getArguments().getString("key:url")) ?
                "https://www.mcloudlife.com/" : getArguments().getString("key:url");

        // Arguments are read into fields before the handlers are registered, because the handlers
        // use serviceId, patientId and title.
        readArguments();

        webView.loadUrl(url);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        registerHandlers();


    }

    private void readArguments() {
        Bundle bundle = getArguments();
        serviceId = bundle.getInt("key:serviceid");
        // newInstance never sets "key:patientid" or "key:title", so for fragments it creates,
        // patientId stays 0 and title stays empty until a bridge call changes them.
        if (bundle.containsKey("key:patientid")) {
            patientId = bundle.getInt("key:patientid");
        }
        if (bundle.containsKey("key:title")) {
            title = bundle.getString("key:title");
        }
    }

    private void registerHandlers() {
        webView.registerHandler("showServiceMessage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                if (getActivity() == null && isDetached()) {
                    return;
                }

                try {
                    // The page sends a message id as text; a value of zero or less, or one that
                    // is not a number, opens nothing.
                    Integer messageId = Integer.valueOf(data);
                    if (messageId > 0) {
                        MessageDisposeActivity.startFromFields(getActivity(), serviceId, messageId, patientId, title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("uploadImage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                handleCheckItem(data);
            }
        });

        webView.registerHandler("showEcgSegment", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // The bridge data is handed unchanged to LandscapeWebActivity, with the title
                // "波形图" (waveform chart).
                LandscapeWebActivity.launch(getContext(), "波形图", data);
            }
        });

    }

    private void handleCheckItem(String data) {
        if (getActivity() == null && isDetached()) {
            return;
        }

        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Example: {"syncid":12,"type":"CUSTOM","chineseName":"x"} sets patientId to 12 and
            // opens the custom-item screen. If syncid or type is missing, the code throws, the
            // exception is caught, and nothing opens.
            JsonObject object = new JsonParser().parse(data).getAsJsonObject();
            // The page's syncid overwrites patientId, so later showServiceMessage calls use this
            // id too.
            patientId = object.get("syncid").getAsInt();
            type = object.get("type").getAsString();
            String chineseName = "";
            if (object.has("chineseName")) {
                chineseName = object.get("chineseName").getAsString();
            }
            // CUSTOM and OTHER share the custom-item screen with request code 104; every other
            // type goes to the standard input screen with code 103.
            if (TextUtils.equals(type, "CUSTOM") || TextUtils.equals(type, "OTHER")) {
                //  创建自定义检查项
                CustomCheckAddActivity.start(PatientWebFragment.this, patientId, serviceId, chineseName, 104);
            } else {
                //  非自定义检查项
                CheckListInputActivity.start(PatientWebFragment.this, type, patientId, serviceId, chineseName, 103);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the base class tears down the view.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK return from the two check-item screens (103, 104) reloads the page;
            // webView is null if the view was never created.
            if ((requestCode == 103 || requestCode == 104) && webView != null) {
                webView.reload();
            }
        }
    }

    /**
     * Reports whether the page has web history to go back through.
     */
    public boolean canGoBack() {
        // webView is null before onViewCreated and then reads as having no history.
        if (webView == null) {
            return false;
        } else {
            return webView.canGoBack();
        }
    }

    public void goBack() {
        // Unlike canGoBack, this does not check for null, so callers check canGoBack first, as the
        // container activity does.
        webView.goBack();
    }
}
