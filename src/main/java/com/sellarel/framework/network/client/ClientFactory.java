package com.sellarel.framework.network.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.framework.exception.ApiException;
import com.sellarel.framework.network.AppConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP clients and the Retrofit instances of the app, all aimed at the configured API base URL.
 */
public final class ClientFactory {

    private static final ClientFactory INSTANCE = new ClientFactory();

    private OkHttpClient baseClient;

    private ClientFactory() {
    }

    public static ClientFactory getInstance() {
        return INSTANCE;
    }

    /**
     * One shared client (one connection pool); callers derive their own settings with newBuilder().
     */
    public synchronized OkHttpClient buildHttpClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        return baseClient;
    }

    /** Retrofit whose services return RxJava 1 observables. */
    public Retrofit createRetrofit(OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(httpClient)
                .addConverterFactory(REFUSALS)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** Retrofit whose services return RxJava 2 observables. */
    public Retrofit createRxRetrofit(OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(httpClient)
                .addConverterFactory(REFUSALS)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The server answers a refused request with {"code": N, "message": "..."}: that reply reaches the subscriber as
     * an {@link ApiException} with that code and message (what DispatchSubscribe and the error tables read); any
     * other reply goes on to Gson.
     */
    private static final Converter.Factory REFUSALS = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Passing this factory as the one to skip makes Retrofit return the next one, normally
            // Gson, and so avoids a loop.
            final Converter<ResponseBody, Object> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws java.io.IOException {
                    okhttp3.MediaType mediaType = body.contentType();
                    // string() reads and closes the body, so the text is wrapped in a new body
                    // with the same media type for the next converter.
                    String text = body.string();
                    JsonElement reply = null;
                    try {
                        reply = new JsonParser().parse(text);
                    } catch (RuntimeException notJson) {
                        // not JSON: Gson reports it
                    }
                    if (reply != null && reply.isJsonObject()) {
                        JsonObject o = reply.getAsJsonObject();
                        JsonElement code = o.get("code");
                        if (code != null && code.isJsonPrimitive() && code.getAsJsonPrimitive().isNumber() && code.getAsInt() != 0) {
                            JsonElement message = o.get("message");
                            // The exception is thrown from convert, so Retrofit delivers it as the
                            // call's error.
                            throw new ApiException(code.getAsInt(), message == null || message.isJsonNull() ? null : message.getAsString());
                        }
                    }
                    return next.convert(ResponseBody.create(mediaType, text));
                }
            };
        }
    };

    /**
     * Retrofit rejects a base URL that does not end in '/'.
     */
    private static String baseUrl() {
        String url = AppConfig.getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }
}
