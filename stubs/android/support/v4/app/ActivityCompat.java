// Stand-in for the support library's android.support.v4.app.ActivityCompat (not served): the platform's own
// permission calls.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No fallback below API 23, unlike the library.
        activity.requestPermissions(permissions, requestCode);
    }
}
