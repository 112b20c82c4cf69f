/*
 * Extends WebView so that every page load carries an Authorization header built from the stored
 * account's access token, and runs a two-way message bridge with the page's JavaScript. Outgoing
 * messages go from dispatchMessage to enqueueMessage, which keeps them in pendingMessages until
 * the first onPageFinished flushes them and sets the list to null; after that they go straight to
 * dispatchToJs. The page signals back by navigating to the bridge scheme. JsBridgeWebViewClient
 * sends return URLs to handleReturn and other bridge URLs to fetchQueue, which pulls the page's
 * queued messages and either completes a stored callback or runs a registered handler. The
 * responseCallbacks map ties both directions together by id.
 */
package com.sellarel.cloud.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.LoginPreferences;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.model.ContentHolder;
import com.sellarel.cloud.model.LabelHolder;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.bridge.BridgeHandler;
import com.sellarel.widget.bridge.BridgeMessage;
import com.sellarel.widget.bridge.BridgeUtil;
import com.sellarel.widget.bridge.CallBackFunction;
import com.sellarel.widget.bridge.DefaultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为加载的Url在Header中附带AccessToken，做权限认证。
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class CloudWebView extends WebView {

    private static final String TAG = CloudWebView.class.getSimpleName();

    /**
     * Extra request headers passed with every loadUrl; it holds Authorization only when init found
     * a stored account, and is empty otherwise.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    /**
     * Buffer for messages created before the first page finishes. The flush in onPageFinished sets
     * it to null, and that null is what tells enqueueMessage to send directly from then on.
     */
    List<BridgeMessage> pendingMessages;
    /**
     * Receives page messages whose handler name is empty or not registered in messageHandlers.
     */
    private BridgeHandler defaultHandler;
    Map<String, BridgeHandler> messageHandlers;
    /**
     * Callbacks keyed by id: JAVA_CB_ ids made in dispatchMessage and function names stored by
     * loadUrlWithCallback. Each entry is removed once its answer has been handled.
     */
    Map<String, CallBackFunction> responseCallbacks;
    /**
     * Incremented before each use, so the first generated callback id starts with JAVA_CB_1_.
     */
    long callbackId = 0;
    private Activity activity;
    /**
     * When true, the WebResourceRequest overload of shouldOverrideUrlLoading hands ordinary links
     * to openInBrowser instead of loading them in this view.
     */
    private boolean openExternalLinks;

    /**
     * The collections are created before init because init registers the close handler and queues
     * the version message, and both need them.
     */
    public CloudWebView(Context context) {
        super(context);
        defaultHandler = new DefaultHandler();
        pendingMessages = new ArrayList<BridgeMessage>();
        messageHandlers = new HashMap<String, BridgeHandler>();
        responseCallbacks = new HashMap<String, CallBackFunction>();
        init();
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML.
     */
    public CloudWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultHandler = new DefaultHandler();
        pendingMessages = new ArrayList<BridgeMessage>();
        messageHandlers = new HashMap<String, BridgeHandler>();
        responseCallbacks = new HashMap<String, CallBackFunction>();
        init();
    }

    public CloudWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultHandler = new DefaultHandler();
        pendingMessages = new ArrayList<BridgeMessage>();
        messageHandlers = new HashMap<String, BridgeHandler>();
        responseCallbacks = new HashMap<String, CallBackFunction>();
        init();
    }
	
	/**
	 * Each key callback below only logs the key code and keeps WebView's default handling and
	 * return value.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		Log.d(TAG, "onKeyDown>keyCode:" + keyCode);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyUp>keyCode:" + keyCode);
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, android.view.KeyEvent event) {
		Log.d(TAG, "onKeyLongPress>keyCode:" + keyCode);
		return super.onKeyLongPress(keyCode, event);
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, android.view.KeyEvent event) {
		Log.d(TAG, "onKeyMultiple>keyCode:" + keyCode);
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyPreIme>keyCode:" + keyCode);
		return super.onKeyPreIme(keyCode, event);
	}
	
	@Override
	public boolean onKeyShortcut(int keyCode, android.view.KeyEvent event) {
		Log.d(TAG, "onKeyShortcut>keyCode:" + keyCode);
		return super.onKeyShortcut(keyCode, event);
	}

    /**
     * 注册关闭页面的Handler，并向页面发送版本信息。
     */
    private void registerDefaultHandlers() {
        // A page message named close finishes the hosting Activity; if the context is not an
        // Activity, the message is ignored.
        registerHandler("close", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // The version message has no handler name and no callback, so the page's default handler
        // receives it. It waits in pendingMessages until the first onPageFinished. If the put
        // fails, the exception is printed and an empty JSON object is sent instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version",
                    "mDoctorKidney/" + DoctorApi.getInstance().getVersion() + " Filter:Y");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        sendData(jsonObject.toString());

    }

    /**
     * WebView初始化，为WebView设定AccessToken。
     */
    @SuppressLint("NewApi")
    private void init() {
        // In edit mode (the layout preview) all setup is skipped, so no header, settings, clients
        // or handlers exist there.
        if (!this.isInEditMode()) {

            // 读取当前账号信息，倘若不为空，将AccessToken存放到Header中。
            Account account = LoginPreferences.getInstance().loadAccount();
            // Without a stored account, neither the Authorization header nor the extended user
            // agent is set, and pages load with an empty header map.
            if (account != null) {
                // The header value is the word mCloud, a space, then the access token.
                String authorization = "mCloud " + account.getAccessToken();
                headers.put("Authorization", authorization);
                Log.d(getClass().getSimpleName(), "Authorization header set");

                String userAgent = System.getProperty("http.agent");// 获取默认的agent
                // Appends the app version and the Filter:Y token, the same text that
                // registerDefaultHandlers sends to the page as its version message.
                userAgent = userAgent + " mDoctorKidney/" + DoctorApi.getInstance().getVersion() + " Filter:Y";
                Log.d(getClass().getSimpleName(), "UserAgent:" + userAgent);
                this.getSettings().setUserAgentString(userAgent); // 设置新的agent
            }

            // 不显示滑动条。
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);

            /************************* WebView 初始化 **************************/
            getSettings().setJavaScriptEnabled(true);
            getSettings().setUseWideViewPort(true);
            getSettings().setLoadWithOverviewMode(true);

            getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

            getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口

            // 可以访问文件
            getSettings().setAllowFileAccess(true);

            getSettings().setUseWideViewPort(true);

            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // 设置字体的初始为100%，如果页面脚本里面有了text size相关屬性还是依照脚本屬性。
            this.getSettings().setTextZoom(100);

            // Remote debugging of page contents is switched on only for debuggable builds on API
            // 19 and later.
            if (Build.VERSION.SDK_INT >= 19
                    && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // 针对5.0及以上的版本，子资源和子连接混合使用。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            getSettings().setAppCacheEnabled(true);
            getSettings().setAllowFileAccessFromFileURLs(true);

            // These clients run the bridge. The WebViewClient intercepts bridge URLs, injects the
            // script and flushes the queue; the chrome client turns alerts into toasts.
            setWebViewClient(new JsBridgeWebViewClient());
            setWebChromeClient(new JsBridgeWebChromeClient());

            registerDefaultHandlers();
        }
    }

    /**
     * 取回JavaScript的返回值，并且会调用JavaSript监听器的回调。
     *
     * @param url 返回的地址
     */
    private void handleReturn(String url) {
        // Finds the callback by the function name encoded in the return URL and calls it once with
        // the URL's data, then removes it. A return for an unknown name is dropped.
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }

    /**
     * Sends data to the page's default JavaScript handler, with no reply expected.
     */
    public void sendData(String data) {
        sendDataWithCallback(data, null);
    }

    /**
     * With a non-null responseCallback, the page's reply is delivered to it later through the
     * responseId branch in fetchQueue.
     */
    public void sendDataWithCallback(String data, CallBackFunction responseCallback) {
        dispatchMessage(null, data, responseCallback);
    }

    /**
     * 分发消息。
     *
     * @param handlerName      对应的handler
     * @param data             数据
     * @param responseCallback 回调
     */
    private void dispatchMessage(String handlerName, String data, CallBackFunction responseCallback) {
        BridgeMessage message = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (responseCallback != null) {
            // Example: the third message sent with a callback gets an id like JAVA_CB_3_ followed
            // by the thread's CPU time in milliseconds. The counter keeps ids distinct even when
            // that time value repeats.
            String callbackStr = String.format("JAVA_CB_%s", ++callbackId + "_"
                    + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, responseCallback);
            message.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        enqueueMessage(message);
    }

    /**
     * 队列消息。
     *
     * @param message 消息
     */
    private synchronized void enqueueMessage(BridgeMessage message) {
        // pendingMessages being null is the signal that the page has finished loading, so the
        // message is sent at once instead of being buffered.
        if (pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            dispatchToJs(message);
        }
    }

    /**
     * 为JavaScript函数执行JS。
     *
     * @param message Bridge消息，参考 {@link BridgeMessage}.
     */
    private void dispatchToJs(BridgeMessage message) {
        String messageJson = message.toJson();
        // escape special characters for json string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Every quote not already preceded by a backslash becomes \", so {"data":"x"} reaches the
        // page intact inside the single-quoted string.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // The escaped JSON is passed as a single-quoted string argument to
        // mCloudJSBridge._handleMessageFromNative.
        String javascriptCommand = String.format("javascript:mCloudJSBridge._handleMessageFromNative('%s');", messageJson);
        // The script runs only when this is called on the main thread; a call from any other
        // thread sends nothing.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

    /**
     * Runs when the page navigates to the bridge scheme. It asks the page for its message queue
     * and stores the processing callback under the name given by BridgeUtil.parseFunctionName, so
     * that handleReturn completes it when the return URL arrives.
     */
    public void fetchQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrlWithCallback("javascript:mCloudJSBridge._fetchQueue();",
                    new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            // 解析JavaScript传来的数据。
                            List<BridgeMessage> list = null;
                            try {
                                // If parsing fails, the exception is printed and the whole batch
                                // is dropped.
                                list = BridgeMessage.parseList(data);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                return;
                            }
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                BridgeMessage message = list.get(i);
                                String responseId = message.getResponseId();
                                // A responseId means the page is answering an earlier native
                                // message. The matching callback runs once; the id is removed from
                                // the map even when no callback was found.
                                if (!TextUtils.isEmpty(responseId)) {
                                    CallBackFunction function = responseCallbacks.get(responseId);
                                    String responseData = message.getResponseData();
                                    if (function != null) {
                                        function.onCallBack(responseData);
                                    }
                                    responseCallbacks.remove(responseId);
                                } else {
                                    CallBackFunction responseFunction = null;
                                    final String callbackId = message.getCallbackId();
                                    // A callbackId means the page wants an answer. Whatever the
                                    // handler passes to its callback is queued back to the page
                                    // with that id as responseId.
                                    if (!TextUtils.isEmpty(callbackId)) {
                                        responseFunction = new CallBackFunction() {
                                            @Override
                                            public void onCallBack(String data) {
                                                BridgeMessage responseMsg = new BridgeMessage();
                                                responseMsg.setResponseId(callbackId);
                                                responseMsg.setResponseData(data);
                                                enqueueMessage(responseMsg);
                                            }

                                        };
                                    } else {
                                        // Without a callbackId the handler still gets a callback,
                                        // one that discards its data, so handlers never need to
                                        // check for null.
                                        responseFunction = new CallBackFunction() {
                                            @Override
                                            public void onCallBack(String data) {
                                                // do nothing
                                            }
                                        };
                                    }
                                    BridgeHandler handler = null;

                                    if (!TextUtils.isEmpty(message.getHandlerName())) {
                                        handler = messageHandlers.get(message.getHandlerName());
                                    }
                                    // Handler names that are empty or not registered fall back to
                                    // defaultHandler.
                                    if (handler != null) {
                                        handler.handle(message.getData(), responseFunction);
                                    } else {
                                        defaultHandler.handle(message.getData(), responseFunction);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 加载Url，同时提供回调来处理返回值。
     *
     * @param url         地址
     * @param returnValue 回调，它的返回值。
     */
    public void loadUrlWithCallback(String url, CallBackFunction returnValue) {
        // The callback is keyed by BridgeUtil.parseFunctionName(url), so a second call for the
        // same function replaces the earlier callback.
        this.loadUrl(url);
        responseCallbacks.put(BridgeUtil.parseFunctionName(url), returnValue);
    }

    @Override
    public void loadUrl(String url) {
        // The cache mode is chosen for each load: normal HTTP caching when connected, cached
        // copies first when offline. Every load, javascript: commands included, also carries the
        // headers map.
        if (NetworkUtils.isConnected(getContext())) {
            this.getSettings().setCacheMode(
                    WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据
        } else {
            this.getSettings().setCacheMode(
                    WebSettings.LOAD_CACHE_ELSE_NETWORK); // 没网，则从本地获取，即离线加载
        }
        super.loadUrl(url, headers);
    }

    /**
     * A null handler is ignored, and registering a name that already exists replaces its previous
     * handler.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     *  WebView脱离窗口时清除cache
     */
    @Override
    protected void onDetachedFromWindow() {
        // clearCache(true) also deletes cached files on disk. Any exception is printed so that
        // super.onDetachedFromWindow still runs.
        try {
            /**
             * 释放缓存文件
             */
            clearCache(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDetachedFromWindow();
    }

    /**
     * A non-null Activity must be set before openExternalLinks can route a link, because
     * openInBrowser starts its Intent from this Activity.
     */
    public void setActivity(Activity activity, boolean openExternalLinks) {
        this.activity = activity;
        this.openExternalLinks = openExternalLinks;

    }

    /**
     * 打开外部浏览器。
     *
     * @param url 地址
     */
    private void openInBrowser(String url) {
        // Only http and https URLs are opened with ACTION_VIEW. Other schemes are skipped, yet the
        // caller still reports the link as handled.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }

    /**
     * 拦截Bridge协议和电话链接的Url，并在页面加载完成后注入Bridge脚本。
     *
     */
    class JsBridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs are percent-decoded before matching; if decoding fails, the exception is
            // printed and the raw URL is used. This overload never consults openExternalLinks.
            Log.e(TAG, "shouldOverrideUrlLoading$" + url);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The return prefix must be tested before the general bridge prefix below, which would
            // also match return URLs.
            if (url.startsWith("mc20150906://return/")) {
                handleReturn(url);
                return true;
            } else if (url.startsWith("mc20150906://")) {
                fetchQueue();
                return true;
            } else if (url.startsWith("tel:")) {
                // tel: links are posted on EventBus as a LabelHolder carrying the whole URL, and
                // the view does not navigate.
                LabelHolder holder = new LabelHolder();
                holder.setText(url);
                EventBus.getDefault().post(holder);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * 对于5.0版本的解决兼容，模拟一下 {@link WebViewClient}的步骤。
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            } else {
                url = request.toString();
            }

            // Same decoding and routing as the String overload, plus the openExternalLinks choice
            // for ordinary links.
            Log.e(TAG, "shouldOverrideUrlLoading$" + url);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (url.startsWith("mc20150906://return/")) {
                handleReturn(url);
                return true;
            } else if (url.startsWith("mc20150906://")) {
                fetchQueue();
                return true;
            } else if (url.startsWith("tel:")) {
                LabelHolder holder = new LabelHolder();
                holder.setText(url);
                EventBus.getDefault().post(holder);
                return true;
            } else {
                if (openExternalLinks) {
                    openInBrowser(url);
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG, "onPageStarted$" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished$" + url);

            if ("WebViewJavascriptBridge.js" != null) {
                // BridgeUtil injects WebViewJavascriptBridge.js after every finished page, so each
                // page that loads gets the bridge script.
                BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");
            }
            // Only the first finished page flushes the buffer. The list is then null, later pages
            // skip this block, and enqueueMessage sends directly.
            if (pendingMessages != null) {
                synchronized (pendingMessages) {
                    for (BridgeMessage message : pendingMessages) {
                        dispatchToJs(message);
                    }
                    pendingMessages = null;
                }
            }

            String title = view.getTitle();
            // A title containing www is not posted. Otherwise the title and URL go out on EventBus
            // as a ContentHolder.
            if (title != null && !title.contains("www")) {
                ContentHolder holder = new ContentHolder();
                holder.setTitle(title);
                holder.setSummary(url);
                EventBus.getDefault().post(holder);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            Log.e(TAG, "onFormResubmission");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e(TAG, "onLoadResource$" + url);

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

            Log.e(TAG, "onReceivedHttpAuthRequest");
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            Log.e(TAG, "onReceivedLoginRequest");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient implementation cancels the load; this override only adds
            // logging.
            super.onReceivedSslError(view, handler, error);
            Log.e(TAG, "onReceivedSslError");
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            Log.e(TAG, "onScaleChanged");
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);

            Log.e(TAG, "onUnhandledKeyEvent");
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
            Log.e(TAG, "onTooManyRedirects");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //断网或者网络连接超时
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError$" + failingUrl);
            // Any load error replaces the page with the errorHtml.html asset. That load finishes
            // like any other page and gets the bridge script too.
            view.loadUrl("file:///android_asset/errorHtml.html");
        }
    }

    /**
     * 处理JS Alert的消息，将其内容以Toast显示。
     *
     */
    class JsBridgeWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are shown as toasts and confirmed at once, so page scripts never wait on a
            // dialog.
            ToastUtil.showToast(getContext(), message);
            result.confirm();
            return true;
        }
    }
}
