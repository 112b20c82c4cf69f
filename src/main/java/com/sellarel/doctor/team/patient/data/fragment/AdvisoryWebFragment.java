/*
 * Hosts a web page in a CloudWebView and answers the page's JavaScript bridge calls by opening
 * native screens for service messages, medication use, ECG views and photo upload. The upload runs
 * in a fixed order. First the page's "uploadImage" call sets fileName, valueType and patientId and
 * shows a three-button dialog. Then onClick hands the choice to a PhotoPickHelper. Finally an
 * EventUpload matching fileName triggers a "check" measurement upload, built by buildFactorJson,
 * and a successful result reloads the page. The URL, service id and optional patient id and tab
 * title come from the arguments written by either newInstance.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.electrocardiogram1Channel.Dcg1ReportActivity;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.drug.UseDrugActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.fragment.message.LandscapeWebActivity;
import com.sellarel.doctor.team.msg.remark.PositionFilter;
import com.sellarel.doctor.util.PhotoPickHelper;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;
import com.sellarel.mcloud.util.FilePathBuilder;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.widget.bridge.BridgeHandler;
import com.sellarel.widget.bridge.CallBackFunction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvisoryWebFragment extends BaseFragment implements View.OnClickListener {
    private CloudWebView webView;
    /**
     * Created on the first image upload request with that request's sync id and serviceId, then
     * reused, so a later syncid does not reach the helper.
     */
    private PhotoPickHelper uploadHelper;
    /**
     * Set by uploadPicture and used both as the photo target in onClick and as the match key for
     * upload events, so both depend on an earlier uploadImage call.
     */
    private String fileName;
    private String valueType;
    private String imageUrl;
    /**
     * Read in onCreateView; its access token is sent by openUseDrug and by the measurement upload.
     */
    private Account account;

    // 服务id
    private int serviceId;
    /**
     * Defaults stay in place when the two-argument newInstance is used, because readArguments only
     * overwrites keys present in the arguments.
     */
    private int patientId = 0;
    private String title = "";
    private int msgId = 0;

    /**
     * Only url and service id are bundled, so the bridge handlers see patientId 0 and an empty
     * title.
     */
    public static AdvisoryWebFragment newInstance(String url, int serviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("key:url", url);
        bundle.putInt("key:serviceid", serviceId);
        AdvisoryWebFragment fragment = new AdvisoryWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The tab title and patient id added here are passed on when the message and ECG screens are
     * opened.
     */
    public static AdvisoryWebFragment newInstance(String url, int serviceId, int patientId, String tabTitle) {
        AdvisoryWebFragment fragment = new AdvisoryWebFragment();
        Bundle args = new Bundle();
        args.putString("key:url", url);
        args.putInt("key:serviceid", serviceId);
        args.putString("key:title", tabTitle);
        args.putInt("key:patientid", patientId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The account is taken before the view exists, so it is set before any bridge call can
        // arrive.
        account = AccountProxy.getInstance().getCurrentAccount();
        return inflater.inflate(R.layout.fragment_patient_advisory_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(com.sellarel.base.R.id.webview);


        String url;
        // A missing or empty url argument falls back to a fixed home page.
        if (TextUtils.isEmpty(getArguments().getString("key:url"))) {
            url = "https://www.mcloudlife.com/";
        } else {
            url = getArguments().getString("key:url");
        }
        // Fields are filled before the page starts loading, so handlers invoked by the page read
        // the argument values rather than defaults.
        readArguments();
        webView.loadUrl(url);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        registerHandlers();
    }

    /**
     * Copies the fragment arguments into fields; msgid is read only if some caller supplies it,
     * which neither factory here does.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a missing service id becomes 0.
        serviceId = bundle.getInt("key:serviceid");
        if (bundle.containsKey("key:patientid")) {
            patientId = bundle.getInt("key:patientid");
        }
        if (bundle.containsKey("key:title")) {
            title = bundle.getString("key:title");
        }
        if (bundle.containsKey("key:msgid")) {
            msgId = bundle.getInt("key:msgid");
        }
    }

    // 注册网页 JS 桥接回调
    private void registerHandlers() {
        webView.registerHandler("showServiceMessage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                if (getActivity() == null && isDetached()) return;
                try {
                    // data must be a decimal message id; non-numeric text throws
                    // NumberFormatException, which the catch prints, and only ids above 0 open
                    // anything.
                    Integer messageId = Integer.valueOf(data);
                    if (messageId > 0) {
                        // A PositionFilter parent gets the first say: the message screen opens
                        // only when accept returns false. With no parent or any other parent it
                        // opens directly. For example, data "15" under a filter that accepts 15
                        // opens nothing.
                        if (getParentFragment() == null || !(getParentFragment() instanceof PositionFilter)) {
                            MessageDisposeActivity.startFromFields(getActivity(), serviceId, messageId, patientId, title);
                        } else {
                            PositionFilter positionFilter = (PositionFilter) getParentFragment();
                            if (!positionFilter.accept(messageId)) {
                                MessageDisposeActivity.startFromFields(getActivity(), serviceId, messageId, patientId, title);
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        webView.registerHandler("setMedicine", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                if (getActivity() == null && isDetached()) return;
                // data is a JSON object whose "syncid" is used as the message id in openUseDrug.
                openUseDrug(data);
            }
        });

        // 点击上传图片
        webView.registerHandler("uploadImage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                uploadPicture(data);
            }
        });

        webView.registerHandler("showEcgSegment", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // The page's data is passed through unchanged to a landscape page titled "波形图".
                LandscapeWebActivity.launch(getContext(), "波形图", data);
            }
        });

        webView.registerHandler("showEcg", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Steps the web view back one page before the native ECG report opens. This local
                // msgId hides the field of the same name, and Integer.valueOf here sits outside
                // any try.
                webView.goBack();
                int msgId = Integer.valueOf(data);
                Dcg1ReportActivity.start(getContext(), patientId, msgId, serviceId);
            }
        });
    }

    /**
     * Expects JSON such as {"syncid": 12, "type": "..."}; empty data returns at once and parse
     * errors are caught and printed. Fields are assigned in order, so a missing "type" key leaves
     * patientId already replaced by syncid.
     */
    private void uploadPicture(String data) {
        if (getActivity() == null && isDetached()) return;
        if (TextUtils.isEmpty(data)) return;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
            int syncId = jsonObject.get("syncid").getAsInt();
            // The page's syncid replaces patientId, so the later measurement upload in
            // onEventMainThread is filed under this id.
            patientId = syncId;
            valueType = jsonObject.get("type").getAsString();
            //文件名
            fileName = FilePathBuilder.buildPath(syncId, "check", valueType, "jpg");
            //图片Url
            imageUrl = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + fileName;

            if (uploadHelper == null) {
                uploadHelper = new PhotoPickHelper(account, syncId, serviceId);
            }
            //拍照弹窗
            ButtonDialogFragment bottomDialogFragment = ButtonDialogFragment.newInstance(R.layout.pic_select_pop_window, new int[]{R.id.tv_take_pic, R.id.tv_from_photo_album, R.id.tv_call_off});
            // All three dialog buttons report to onClick on this fragment.
            bottomDialogFragment.setClickListener(this);
            bottomDialogFragment.show(getChildFragmentManager(), "BottomFragment");

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends the page's syncid as messageId, this tab's serviceId as syncId and the account's
     * access token as content to UseDrugActivity under request code 1002. onActivityResult only
     * calls super, so nothing is done with the result here.
     */
    private void openUseDrug(String data) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject dataJsonObject = jsonParser.parse(data).getAsJsonObject();
            int messageId = dataJsonObject.get("syncid").getAsInt();
            TransferBean transferBean = new TransferBean();
            transferBean.messageId = messageId;
            transferBean.syncId = serviceId;
            String accessToken = account.getAccessToken();
            transferBean.content = accessToken;

            Intent intent = new Intent(getActivity(), UseDrugActivity.class);
            intent.putExtra(TransferBean.transferTag, transferBean);
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // Back moves through web history first; only when none is left is the host activity
        // finished.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel takes no action in this method. Both photo branches use uploadHelper, which
        // uploadPicture creates before it shows the dialog.
        switch (v.getId()) {
            case R.id.tv_call_off:
                break;
            case R.id.tv_from_photo_album:
                uploadHelper.pickAlbum(this);
                break;
            case R.id.tv_take_pic:
                uploadHelper.takePhoto(this, fileName);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload mEvent) {

        // Events that uploadHelper does not match to the current fileName are ignored, as is every
        // event before the first image request.
        if (uploadHelper != null && uploadHelper.isUploadSuccess(mEvent, fileName)) {

            List<CheckListFactor> factorList = new ArrayList<>();
            // One factor is built from the remote path, a uid made from the current time, and the
            // current time formatted as yyyyMMddHHmmss.
            CheckListFactor factor = new CheckListFactor();
            Calendar calendar = Calendar.getInstance();
            factor.setValueType(valueType);
            factor.setUploadFile(mEvent.remotePath);
            factor.setMeasureUID(MeasureUidUtil.generateUid(System.currentTimeMillis()));
            factor.setValueDate(DateUtil.format(calendar.getTimeInMillis(), "yyyyMMddHHmmss"));
            factorList.add(factor);
            String data = buildFactorJson(factorList);
            MeasureUploadHelper.uploadMeasureData(getContext(), account.getAccessToken(), "check", patientId, serviceId, data, new TaskCallback() {
                @Override
                public void onResult(int code, Object msg) {
                    // Only result code 0 reloads the page, so it can show the new image.
                    if (code == 0 && webView != null) {
                        webView.reload();
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null or empty list, and also returns null if any put throws, discarding
     * entries already built. upload_file and value_file both carry the upload path, so one factor
     * yields a one-element JSON array string.
     */
    public String buildFactorJson(List<CheckListFactor> factorList) {
        if (factorList == null || factorList.size() == 0) {
            return null;
        } else {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            for (CheckListFactor factor : factorList) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("measureuid", factor.getMeasureUID());
                    jsonObject.put("value_date", factor.getValueDate());
                    jsonObject.put("value_type", factor.getValueType());
                    jsonObject.put("upload_file", factor.getUploadFile());
                    jsonObject.put("value_file", factor.getUploadFile());
                    jsonObject.put("values", factor.getValueJson());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }
            }
            return jsonArray.toString();
        }
    }
}
