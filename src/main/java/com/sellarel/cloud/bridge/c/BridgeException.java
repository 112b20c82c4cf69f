package com.sellarel.cloud.bridge.c;

/**
 * Checked exception carrying only a message.
 */
public class BridgeException extends Exception {
    /**
     * Constructs an <code>BridgeException</code> with the specified detail
     * message.
     *
     * @param message the detail message.
     */
    public BridgeException(String message) {
        super(message);
    }
}
