package com.sellarel.framework.task;

/**
 * Told when an operation ends: a code (0 = success, else an error code) and what it produced.
 */
public interface TaskCallback {

    void onResult(int code, Object result);
}
