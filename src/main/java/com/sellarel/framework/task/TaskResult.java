package com.sellarel.framework.task;

/**
 * The outcome of a request or task: an error code (0 = success) and the message that goes with it.
 * Subclasses add what the request returned.
 */
public class TaskResult {

    protected int errorCode;

    protected String errorMessage;

    /**
     * Code 0, so a result built this way reports success with a null message.
     */
    public TaskResult() {
    }

    public TaskResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // For example, "ApiResponse[10001,timeout]".
        return getClass().getSimpleName() + "[" + errorCode + "," + errorMessage + "]";
    }
}
