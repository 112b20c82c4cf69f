/*
 * Fallback BridgeHandler that ignores the input data and replies with a fixed string.
 */
package com.sellarel.widget.bridge;

/**
 * DefaultHandler
 * 默认handler
 */

public class DefaultHandler implements BridgeHandler {

    String TAG = "DefaultHandler";

    @Override
    public void handle(String data,CallBackFunction function) {
        // A null callback means no reply is sent.
        if(function != null){
            function.onCallBack("DefaultHandler response data");
        }
    }

}
