package com.sellarel.framework.network;

import com.google.gson.JsonObject;
import com.sellarel.framework.api.VersionApi;
import com.sellarel.framework.network.client.ClientFactory;
import com.sellarel.framework.interceptor.BaseUrlInterceptor;
import com.sellarel.framework.util.RxSchedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Observable.Transformer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ApiClient {

    /**
     * One interceptor is shared by every client built here, so setApiHost changes the base URL for
     * all services at once.
     */
    private static BaseUrlInterceptor hostInterceptor = new BaseUrlInterceptor();

    private static OkHttpClient buildHttpClient() {
        return ClientFactory.getInstance().buildHttpClient();
    }

    private static Retrofit createRetrofit(OkHttpClient httpClient) {
        return ClientFactory.getInstance().createRetrofit(httpClient);
    }

    private static Retrofit createRxRetrofit(OkHttpClient httpClient){
        return ClientFactory.getInstance().createRxRetrofit(httpClient);
    }

    private static OkHttpClient httpClient;

    /**
     * Double-checked build of the shared client, locked on OkHttpClient.class. Timeouts are 10
     * seconds each, and failed connections are not retried.
     */
    private static void initHttpClient() {
        if (httpClient == null)
            synchronized (OkHttpClient.class) {
                if (httpClient == null) {
                    httpClient = buildHttpClient()
                            .newBuilder()
                            .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .addInterceptor(hostInterceptor)
                            .build();
                }
            }
    }

    /**
     * Volatile so that the unlocked null checks in withApiHost and ensureApiHostOnce see a host
     * set on another thread.
     */
    private static volatile String apiHost;

    /**
     * Set the latest host address and update the base URL used by the host interceptor.
     *
     * @param apiHost address
     */
    public static void setApiHost(String apiHost) {
        ApiClient.apiHost = apiHost;
        // A null host clears the field but leaves the interceptor on its last base URL.
        if (apiHost != null)
            hostInterceptor.setBaseUrl(ApiClient.apiHost);
    }

    /**
     * Get the current API host address in string.
     *
     * @return the API host, or null if it is not resolved yet
     */
    public static String getApiHost() {
        return apiHost;
    }

    private static volatile Retrofit retrofit;
	private static Retrofit rxRetrofit;

    /**
     * Both Retrofit instances are created together under one lock, so a non-null retrofit means
     * rxRetrofit is set too. The shared client is built first.
     */
    private static void initRetrofit() {
        if (retrofit == null)
            synchronized (Retrofit.class) {
                if (retrofit == null) {
                    initHttpClient();
					rxRetrofit = createRxRetrofit(httpClient);
                    retrofit = createRetrofit(httpClient);
                }
            }
    }

    /** A new base URL (AppConfig.init): the client, the Retrofits and the host are made again on first use. */
    static synchronized void reset() {
        httpClient = null;
        retrofit = null;
        rxRetrofit = null;
        apiHost = null;
    }

    /**
     * Ensure API client is initialized.
     */
    public static void ensureInitialized() {
        initRetrofit();
    }

    /**
     * Create a dynamic proxy for the given service class
     *
     * @param serviceClass service interface
     * @return dynamic implementation of the interface
     */
    public static <T> T createService(Class<T> serviceClass) {
        // Initialization is lazy, so the first service created pays for building the client and
        // Retrofit.
        ensureInitialized();
        return retrofit.create(serviceClass);
    }

	public static <T> T createRxService(Class<T> serviceClass) {
		ensureInitialized();
		return rxRetrofit.create(serviceClass);
	}

    /**
     * Asks the version endpoint for "apihost" and stores it through setApiHost before emitting it.
     * A missing "apihost" key makes get return null, so getAsString throws and the stream errors.
     */
    private static Observable<String> fetchApiHost() {
        return createService(VersionApi.class)
                .fetchVersion()
                .flatMap(new Func1<JsonObject, Observable<String>>() {
                    @Override
                    public Observable<String> call(JsonObject versionModel) {
                        String latestAPIHost = versionModel.get("apihost").getAsString();
                        setApiHost(latestAPIHost);
                        return Observable.just(latestAPIHost);
                    }
                });
    }

    /**
     * apiHost is read when the transformer is applied, not at subscription. If the host is
     * resolved later, every subscription to the returned observable still fetches it again.
     */
    private static <T> Observable<T> withApiHost(final Observable<T> observable) {
        return apiHost == null ? fetchApiHost().flatMap(new Func1<String, Observable<T>>() {
            @Override
            public Observable<T> call(String apiHost) {
                // The fetched host is only a trigger here; the original observable runs after the
                // fetch emits.
                return observable;
            }
        }) : observable;
    }

    /**
     * Transform an observable so that if host is not initialized,
     * it will always ensures {@link #apiHost} is initialized before
     * running the original observable.
     *
     * @param <T> item type
     * @return transformer that resolves {@link #apiHost} first
     */
    public static <T> Transformer<T, T> withApiHostTransformer() {
        return new Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return withApiHost(tObservable);
            }
        };
    }

    /**
     * Transform an observable so that it is run with host
     * initialized and scheduled by {@link RxSchedulers}.
     *
     * @param <T> item type
     */
    public static <T> Transformer<T, T> withHostAndSchedulers() {
        return new Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // The host is resolved first and the schedulers are applied after, so the host
                // fetch runs on the same schedulers as the request.
                return tObservable.compose(ApiClient.<T>withApiHostTransformer()).compose(RxSchedulers.<T>observableSchedulers());
            }
        };
    }

	/**
	 * Transform an observable so that it is run with host
	 * initialized and scheduled by {@link RxSchedulers}.
	 *
	 * @param <T> item type
	 */
	public static <T> ObservableTransformer<T, T> applySchedulers() {
		return new ObservableTransformer<T, T>() {
			@Override
			public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
				// This is the RxJava2 path. ensureApiHostOnce bridges to the RxJava1 fetchApiHost.
				return upstream.compose(ApiClient.<T>ensureApiHostOnce()).compose(RxSchedulers.<T>flowableSchedulers());
			}
		};
	}


    /**
     * Skips null or already-unsubscribed sets, so a repeated dispose does nothing.
     */
    private static void unsubscribeQuietly(CompositeSubscription subscriptions) {
        if (subscriptions != null && !subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
    }

    /**
     * Transform an observable so that if {@link #apiHost} is not yet resolved,
     * it adds additional steps to fetch API host before emitting each item.
     *
     * @param <T> item type
     * @return transformer that resolves {@link #apiHost} when needed
     */
    public static <T> ObservableTransformer<T, T> ensureApiHostOnce() {
        return new ObservableTransformer<T, T>() {
            @Override
            public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                return upstream.flatMap(new Function<T, io.reactivex.ObservableSource<? extends T>>() {

                    // One field is shared by all items handled by this flatMap function. A later
                    // item can replace it before an earlier dispose reads it.
                    private CompositeSubscription subscriptions;

                    @Override
                    public io.reactivex.ObservableSource<? extends T> apply(final T value)
                            throws Exception {
                        // Using custom create to let subscription be handled by itself, and also
                        // allows unsubscription through RxJava2 and RxJava1 paths.
                        return io.reactivex.Observable.create(new ObservableOnSubscribe<T>() {
                            @Override
                            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                                // apiHost is checked at subscription, so items that arrive after
                                // the host is resolved pass straight through.
                                if (apiHost == null) {
                                    subscriptions = new CompositeSubscription();
                                    Subscription subscription = fetchApiHost()
                                            .subscribe(new Subscriber<String>() {
                                                @Override
                                                public void onCompleted() {
                                                    // The value is emitted only on completion, after
                                                    // onNext has stored the host, and the inner
                                                    // observable then completes.
                                                    emitter.onNext(value);
                                                    emitter.onComplete();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // A failed host fetch fails the whole stream.
                                                    emitter.onError(e);
                                                }

                                                @Override
                                                public void onNext(String host) {
                                                    // fetchApiHost has already updated the interceptor
                                                    apiHost = host;
                                                }
                                            });
                                    // The RxJava1 subscription is kept so that disposing the
                                    // RxJava2 side can cancel the fetch.
                                    subscriptions.add(subscription);
                                } else {
                                    emitter.onNext(value);
                                    emitter.onComplete();
                                }
                            }
                        }).doOnDispose(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Cancels a fetch still in progress when the downstream disposes.
                                unsubscribeQuietly(subscriptions);
                                subscriptions = null;
                            }
                        });
                    }
                });
            }
        };
    }


}
