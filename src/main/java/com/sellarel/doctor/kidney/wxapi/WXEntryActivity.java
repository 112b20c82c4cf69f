/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent hand each incoming intent to an
 * IWXAPI, which calls back onReq or onResp on this activity. Requests that show a message from
 * WeChat are logged, and then the activity closes. Responses are split by type. A successful login
 * response is posted as-is on the EventBus, and a successful share posts a ResultHolder with
 * outcome OK. An auth-denied share keeps the activity open behind a share dialog whose dismissal
 * finishes it, and every other outcome finishes at once.
 */
package com.sellarel.doctor.kidney.wxapi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sellarel.cloud.share.ShareTemplateDialog;
import com.sellarel.doctor.b.ResultHolder;
import com.sellarel.framework.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

    public static final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;
    /**
     * Assigned only when a share response comes back with ERR_AUTH_DENIED; otherwise it stays null
     * and the dismiss hookups in onResp do nothing.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here and reused by onNewIntent, which relies on onCreate having set it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest callback intent when this instance
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only message-show requests are logged, but every request type ends in finish().
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                logWXRequest((ShowMessageFromWX.Req) req);
            default:
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.e(TAG, ">>>#WXResponse---errorCode" + resp.errCode + "--errorMsg:" + resp.errStr);
        // Below Honeycomb the response is only logged; the activity closes without posting an
        // event or showing a dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            finish();
        } else {
            // COMMAND_SENDAUTH is treated as the login (SendAuth) callback. Every other type goes to the
            // share branch.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                //登录回调
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        if (resp instanceof SendAuth.Resp) {
                            SendAuth.Resp authResp = (SendAuth.Resp) resp;
                            // Subscribers receive the SendAuth.Resp object itself; nothing is
                            // posted unless the response really is that type.
                            EventBus.getDefault().post(authResp);
                        }
                        finish();
                        break;
                    // Denied, cancelled and any other login code all close with nothing posted.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                    default:
                        finish();
                        break;
                }
                // dialog is assigned only in the share branch, so here it is non-null only if an
                // earlier share response on this same instance set it.
                if (dialog != null) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            WXEntryActivity.this.finish();
                        }
                    });
                }
            } else {
                //分享回调
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // Posting ResultHolder with Outcome.OK is how listeners learn the share
                        // succeeded; the failure cases post nothing.
                        EventBus.getDefault().post(new ResultHolder(ResultHolder.Outcome.OK));
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        // The one case that does not finish here: the activity stays open while
                        // the share template dialog is shown.
                        dialog = ShareTemplateDialog.showShareDialog(this, 5, true);
                        break;
                    default:
                        finish();
                        break;
                }
                // Finishing on dismiss closes the activity once the user leaves the dialog; in the
                // other cases finish() has already run.
                if (dialog != null) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            WXEntryActivity.this.finish();
                        }
                    });
                }
            }
        }
    }

    private void logWXRequest(ShowMessageFromWX.Req wxReq) {
        WXMediaMessage wxMsg = wxReq.message;
        // The media object is cast to WXAppExtendObject so its extInfo and filePath can go into
        // the single log line with the description.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        StringBuffer msg = new StringBuffer();
        msg.append("description: ").append(wxMsg.description).append("\n").append("extInfo: ").append(obj.extInfo)
                .append("\n").append("filePath: ").append(obj.filePath);
        Logger.e(TAG, ">>>#WXRequest:" + msg.toString());
    }
}
