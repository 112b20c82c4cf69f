/*
 * Carries a download result code on the EventBus and turns it into a user message; 0 and unknown
 * codes give an empty string.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

public class DownloadEvent {

    int code;

    /**
     * Package-private, so only the controller package creates these; EcgWaveController posts -2
     * for low space, -1 for a failed download and 0 for success.
     */
    DownloadEvent(int code) {
        this.code = code;
    }

    public String getMessage() {
        String message = "";
        switch (code) {
            case 0:
                break;
            case -1:
                message = "心电全程波形下载失败";
                break;
            case -2:
                message = "SD剩余空间不足30";
                break;
            default:
                break;
        }
        return message;
    }
}
