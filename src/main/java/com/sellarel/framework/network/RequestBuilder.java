package com.sellarel.framework.network;

import org.json.JSONObject;

/**
 * Describes one request to the API: the HTTP method (POST unless set), a JSON body or raw data (a file sent
 * under a name), and the connect and read timeouts in milliseconds (0 = the client's default).
 */
public class RequestBuilder {

    /**
     * RequestDelegate also falls back to POST when the method is set to null.
     */
    private HttpMethod method = HttpMethod.POST;

    private JSONObject body;

    private String name;

    private byte[] data;

    private int connectTimeout;

    private int readTimeout;

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestBuilder setBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public RequestBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * When data is set, RequestDelegate sends it as multipart and ignores the JSON body.
     */
    public RequestBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    /**
     * A value of 0 or less keeps the shared client's default; RequestDelegate applies only values
     * above 0.
     */
    public RequestBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public RequestBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public JSONObject getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
