package com.sellarel.framework.network;

import com.sellarel.framework.task.TaskResult;

import org.json.JSONObject;

/**
 * The server's reply to a request: its "code" and "message" as the result's error code and message, and the
 * whole JSON object, whose other fields are what the request returned.
 */
public class ApiResponse extends TaskResult {

    private JSONObject json;

    public ApiResponse() {
    }

    public ApiResponse(JSONObject json) {
        setJson(json);
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Keeps the reply and takes its "code" (missing = 0) and "message" as the result's code and message.
     */
    public void setJson(JSONObject json) {
        this.json = json;
        if (json != null) {
            errorCode = json.optInt("code", 0);
            // isNull is true both when "message" is missing and when it is JSON null, so both give
            // a null message.
            errorMessage = json.isNull("message") ? null : json.optString("message", null);
        }
    }
}
