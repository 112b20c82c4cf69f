/*
 * Maps the module's numeric result codes to short English messages. The one-argument getMessage
 * falls back to the same text used for UNEXCEPTION_ERROR, so unknown codes read as an unexpected
 * error.
 */
package com.sellarel.cloud.bridge.c;

public class ErrorMessages {
    public static final int SUCCESS = 10000;
    public static final int FAIL = 10001;
    public static final int CANCEL = 10003;
    public static final int MISSING_PARAMS = 10004;
    public static final int UNEXCEPTION_ERROR = 10005;
    public static final int SIGNATURE_REJECT = 1008;

    /**
     * Returns the fixed text for a known code and the caller's default for any other. For example,
     * 10004 gives "missing params", while 42 gives defaultMessage, which may be null.
     */
    static public final String getMessage(int code, String defaultMessage) {
        String result = null;
        switch (code) {
            case SUCCESS:
                result = "success";
                break;
            case FAIL:
                result = "fail";
                break;
            case CANCEL:
                result = "cancel";
                break;
            case MISSING_PARAMS:
                result = "missing params";
                break;
            case SIGNATURE_REJECT:
                result = "signature fail";
                break;
            case UNEXCEPTION_ERROR:
                result = "unException error";
                break;
            default:
                result = defaultMessage;
                break;
        }
        return result;
    }

    static public final String getMessage(int code) {
        return getMessage(code, "unException error");
    }
}
