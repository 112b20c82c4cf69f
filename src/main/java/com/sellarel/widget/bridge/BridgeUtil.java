package com.sellarel.widget.bridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The web page bridge's URLs. The page answers through "mc20150906://return/FUNCTION/DATA" (the queue it is
 * asked for comes as "mc20150906://return/_fetchQueue/DATA"); the app calls "javascript:mCloudJSBridge.FUNCTION(...)".
 */
public final class BridgeUtil {

    static final String RETURN_DATA = "mc20150906://return/";

    static final String FETCH_QUEUE = RETURN_DATA + "_fetchQueue/";

    static final String JS_CALL = "javascript:mCloudJSBridge.";

    private BridgeUtil() {
    }

    /** The data part of a return URL. */
    public static String getDataFromReturnUrl(String url) {
        // Queue data follows "_fetchQueue/" directly, so all of the rest is returned, slashes
        // included.
        if (url.startsWith(FETCH_QUEUE)) {
            return url.substring(FETCH_QUEUE.length());
        }
        // replace removes every occurrence of the prefix, not only the leading one.
        String rest = url.replace(RETURN_DATA, "");
        int slash = rest.indexOf('/');
        // Data is what follows the first slash. ".../return/f/abc" gives "abc"; ".../return/f/" or
        // a name without a slash gives null.
        return slash >= 0 && slash + 1 < rest.length() ? rest.substring(slash + 1) : null;
    }

    /** The function name of a return URL. */
    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.replace(RETURN_DATA, "");
        int slash = rest.indexOf('/');
        // Without a slash the whole rest is the function name.
        return slash >= 0 ? rest.substring(0, slash) : rest;
    }

    /** The function name of a call URL: "javascript:mCloudJSBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        // The regex is greedy: from the first "(" to the last ");" is removed.
        return jsUrl.replace(JS_CALL, "").replaceAll("\\(.*\\);", "");
    }

    /** Runs a script of the app's assets in the page. */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile(view.getContext(), path);
        if (js != null) {
            // The joined lines form one javascript: URL.
            view.loadUrl("javascript:" + js);
        }
    }

    private static String assetFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are joined, so the script must not rely on line ends (no // comments).
                sb.append(line).append(' ');
            }
            return sb.toString();
        } catch (IOException e) {
            // A missing or unreadable asset gives null, and nothing is loaded.
            return null;
        }
    }
}
