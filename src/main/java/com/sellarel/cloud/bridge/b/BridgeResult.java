/*
 * Carries a numeric code and a message as string params. The one-argument constructor fills the
 * message from ErrorMessages. toOrderedMap fixes the order used by buildUrl: code first, then
 * message.
 */
package com.sellarel.cloud.bridge.b;

import java.util.LinkedHashMap;

import com.sellarel.cloud.bridge.c.ErrorMessages;

public class BridgeResult extends ParamMap {
    
    public BridgeResult(int code, String message) {
        super();
        setParam("code", String.valueOf(code));
        setParam("message", message);
    }
    
    public BridgeResult(int code) {
        super();
        setParam("code", String.valueOf(code));
        // For a code outside the known set, this stores the default text "unException error".
        setParam("message", ErrorMessages.getMessage(code));
    }
    
    /**
     * Compares the stored string form. A code built from 10000 is stored as "10000", which matches
     * String.valueOf(SUCCESS), so the result is true.
     */
    public boolean isSuccess() {
        return getCode() != null && getCode().equals(String.valueOf(ErrorMessages.SUCCESS));
    }
    
    public String getCode() {
        return getParam("code");
    }
    
    public String getMessage() {
        return getParam("message");
    }
    
    @Override
    public LinkedHashMap<String, String> toOrderedMap() {
        LinkedHashMap<String, String> order = new LinkedHashMap<String, String>();
        order.put("code", getCode());
        order.put("message", getMessage());
        return order;
    }
}
