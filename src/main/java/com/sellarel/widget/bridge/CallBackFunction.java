/*
 * Receives the string reply that a bridge handler sends back.
 */
package com.sellarel.widget.bridge;

/**
 * js执行回调
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
