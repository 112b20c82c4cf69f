/*
 * Requests an invitation for a service through DoctorApi.requestInvite and, on success, turns the
 * reply's Base64 image field into a QR code bitmap stored on the task. The response itself is
 * returned unchanged, so callers read the status from the result and the bitmap from getQrCode
 * once the task has run.
 */
package com.sellarel.doctor.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUserTask extends BaseAsyncTask {
    private Bitmap qrCode;

    public InviteUserTask(String accessToken, int serviceId) {
        super(0);
        params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("serviceid", serviceId);
        params.put("type", "invite_user ");
    }

    public void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Stays null until a successful reply with a non-null image has been decoded.
     */
    public Bitmap getQrCode() {
        return qrCode;
    }

    @Override
    protected TaskResult executeRequest(Void... params) {
        // The cast requires requestInvite to return an ApiResponse; any other TaskResult throws
        // ClassCastException.
        ApiResponse result = (ApiResponse) DoctorApi.getInstance().requestInvite(this.params);
        // Only error code 0 leads to decoding; other replies are returned without touching qrCode.
        if (result.getErrorCode() == 0) {
            JSONObject json = result.getJson();
            if (json.has("image")) {
                // The key must be both present and not JSON null before getString is read.
                if (!json.isNull("image")) {
                    try {
                        byte[] bytes = Base64.decode(json.getString("image"), Base64.DEFAULT);
                        ByteArrayInputStream steam = new ByteArrayInputStream(bytes);
                        // BitmapFactory.decodeStream returns null for bytes that are not an image,
                        // which leaves qrCode null.
                        setQrCode(BitmapFactory.decodeStream(steam));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return result;
    }

    private Map<String, Object> params;


}
