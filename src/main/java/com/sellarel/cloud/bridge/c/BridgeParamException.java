package com.sellarel.cloud.bridge.c;

/**
 * Checked exception for parameter errors; it is not a subclass of BridgeException.
 */
public class BridgeParamException extends Exception {
    /**
     * Constructs an <code>BridgeParamException</code> with the specified detail
     * message.
     *
     * @param message the detail message.
     */
    public BridgeParamException(String message) {
        super(message);
    }
}
