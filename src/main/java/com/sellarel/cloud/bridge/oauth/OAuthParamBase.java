/*
 * Abstract base for OAuth parameter objects, which must supply toJson together with the isReady
 * check inherited from IOAthParamValidity.
 */
package com.sellarel.cloud.bridge.oauth;

import org.json.JSONObject;

public abstract class OAuthParamBase implements IOAthParamValidity {

    abstract public JSONObject toJson();
}
