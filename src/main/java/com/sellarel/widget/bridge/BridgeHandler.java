/*
 * Handlers take a data string and answer through CallBackFunction.
 */
package com.sellarel.widget.bridge;

/**
 * BridgeHandler
 * 与js通信的接口
 */
public interface BridgeHandler {

    void handle(String data, CallBackFunction function);

}
