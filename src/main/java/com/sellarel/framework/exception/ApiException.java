/*
 * Unchecked exception that carries a numeric code and a readable message, plus an optional extra
 * string.
 */
package com.sellarel.framework.exception;

/**
 * 携带错误码与错误信息的运行时异常
 *
 */
public class ApiException extends RuntimeException {

    /**
     * 异常信息代码
     */
    private int    code;

    /**
     * 可读异常信息
     */
    private String errorMessage;

    private String extra;

    public ApiException() {

    }

    public ApiException(int code, String errorMessage) {
        // No message is passed to RuntimeException, so getMessage() is null and the text is only
        // available from getErrorMessage().
        super();
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
