/*
 * Builds the full URL from the path, derives a per-call client from the shared OkHttp client so
 * its timeouts apply only to this request, and builds the method and body. It then runs the call
 * synchronously on the calling thread and turns the reply into an ApiResponse. Network and reply
 * failures are returned as error results, not thrown.
 */
package com.sellarel.framework.network.client;

import com.sellarel.framework.deserializer.JsonDeserializer;
import com.sellarel.framework.exception.FrameworkException;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.network.HttpMethod;
import com.sellarel.framework.network.RequestBuilder;

import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a request described by a {@link RequestBuilder} to a path of the base URL and reads the JSON reply into
 * an {@link ApiResponse}. Failures become an ApiResponse with the app's network error codes: 10001 the server
 * can't be reached, 10006 it did not answer in time or answered with an HTTP error, 10005 the reply is not JSON.
 */
public class RequestDelegate {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final String baseUrl;

    public RequestDelegate(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Throws only for a null builder or a request OkHttp refuses to build, such as a malformed URL
     * or a method and body pairing it rejects. Every failure after the request is built comes back
     * as a failure result.
     */
    public Object execute(String path, RequestBuilder builder) throws FrameworkException {
        if (builder == null) {
            throw new FrameworkException("no request");
        }
        String url = url(path);
        // newBuilder keeps the shared connection pool but leaves the shared client's settings
        // untouched. A timeout of 0 or less keeps the client's default.
        OkHttpClient.Builder clientBuilder = ClientFactory.getInstance().buildHttpClient().newBuilder();
        if (builder.getConnectTimeout() > 0) {
            clientBuilder.connectTimeout(builder.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (builder.getReadTimeout() > 0) {
            clientBuilder.readTimeout(builder.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        Request request;
        try {
            request = new Request.Builder().url(url).method(method(builder), body(builder)).build();
        } catch (IllegalArgumentException e) {
            throw new FrameworkException("bad request " + url + ": " + e.getMessage());
        }
        // Try-with-resources closes the response. UnknownHostException and SocketTimeoutException
        // are IOExceptions, so they must be caught before the general IOException or they would be
        // reported as 10001 instead of their own codes.
        try (Response response = clientBuilder.build().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return failure(10006, "HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            // A reply with no body is parsed as an empty string.
            String text = responseBody == null ? "" : responseBody.string();
            Object json = new JsonDeserializer().deserialize(text);
            // Anything the deserializer returns other than a JSONObject, null included, gives
            // 10005.
            if (!(json instanceof JSONObject)) {
                return failure(10005, "bad reply");
            }
            return new ApiResponse((JSONObject) json);
        } catch (UnknownHostException e) {
            return failure(10001, e.getMessage());
        } catch (SocketTimeoutException e) {
            return failure(10006, e.getMessage());
        } catch (IOException e) {
            return failure(10001, e.getMessage());
        }
    }

    private String url(String path) {
        if (path == null) {
            path = "";
        }
        // An absolute URL is used as given and ignores the base.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return path.startsWith("/") || path.isEmpty() ? base + path : base + "/" + path;
    }

    private static String method(RequestBuilder builder) {
        HttpMethod method = builder.getMethod() == null ? HttpMethod.POST : builder.getMethod();
        return method.name();
    }

    /**
     * GET and HEAD carry no body. Raw data takes precedence over the JSON body. The multipart
     * field is always "file", and the name only sets the filename. With neither data nor a body,
     * the request sends "{}".
     */
    private static RequestBody body(RequestBuilder builder) {
        HttpMethod method = builder.getMethod() == null ? HttpMethod.POST : builder.getMethod();
        if (method == HttpMethod.GET || method == HttpMethod.HEAD) {
            return null;
        }
        if (builder.getData() != null) {
            String name = builder.getName() == null ? "file" : builder.getName();
            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", name, RequestBody.create(OCTET, builder.getData()))
                    .build();
        }
        JSONObject body = builder.getBody() == null ? new JSONObject() : builder.getBody();
        return RequestBody.create(JSON, body.toString());
    }

    /**
     * The result has no JSON, so AppConfig.execute does not pass it to its handler.
     */
    private static ApiResponse failure(int code, String message) {
        ApiResponse response = new ApiResponse();
        response.setErrorCode(code);
        response.setErrorMessage(message);
        return response;
    }
}
