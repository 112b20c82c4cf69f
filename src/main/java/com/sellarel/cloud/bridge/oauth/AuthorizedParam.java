/*
 * Request parameters for an authorized call: an access token, optional partner data and a push id.
 * Each is tagged with ParamField, so OAthUtils can read them by reflection. isReady delegates to
 * OAthUtils, while toJson builds the JSON object by hand under the same keys the annotations use.
 */
package com.sellarel.cloud.bridge.oauth;

import com.sellarel.cloud.bridge.a.ParamField;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

@SuppressWarnings("serial")
public class AuthorizedParam extends OAuthParamBase {

    static public final String KEY_ACCESS_TOKEN = "access_token";
    static public final String KEY_PARTNER_DATA = "partner_data";
    static public final String KEY_PUSH_ID = "push_id";
    /**
     * 关联方下的用户 access_token 。
     */
    @ParamField(key = AuthorizedParam.KEY_ACCESS_TOKEN, required = true)
    public String accessToken;

    @Override
    public boolean isReady() {
        return OAthUtils.isReady(this);
    }

    /**
     * 关联方数据。
     */
    @ParamField(key = AuthorizedParam.KEY_PARTNER_DATA, required = false)
    public String partnerData;

    /**
     * Marked required like accessToken; partnerData is the only optional field here.
     */
    @ParamField(key = AuthorizedParam.KEY_PUSH_ID, required = true)
    public String pushId;

    /**
     * Adds only the fields that are non-null, so an unset field is left out of the object instead
     * of being written as JSON null. For example, a token "t" with the other fields null gives
     * {"access_token":"t"}.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (accessToken != null) {
                jsonObject.put(KEY_ACCESS_TOKEN, accessToken);
            }

            if (partnerData != null) {
                jsonObject.put(KEY_PARTNER_DATA, partnerData);
            }

            if (pushId != null) {
                jsonObject.put(KEY_PUSH_ID, pushId);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject;
    }
}
