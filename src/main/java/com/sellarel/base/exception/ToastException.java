package com.sellarel.base.exception;

/**
 * A toast could not be shown (e.g. from a thread without a looper).
 */
public class ToastException extends Exception {

    /**
     * Carries only the reason as its message, with no cause.
     */
    public ToastException(String message) {
        super(message);
    }
}
