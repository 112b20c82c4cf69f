package com.sellarel.doctor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import rx.Subscriber;

/**
 * The runtime permissions the app asks for. A request tells its subscriber whether the permission is held:
 * true at once when it is; otherwise the system asks the user (when the context is an activity, through a
 * fragment without a view that hears the answer) and the subscriber hears the user's answer.
 */
public final class PermissionUtil {

    /** Asked for when the app starts: storage and the phone state. */
    public static final String[] PRIMARY_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Asked for after the primary ones: camera and location (devices nearby). */
    public static final String[] SECONDARY_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int REQUEST_CODE = 10003;

    private PermissionUtil() {
    }

    /**
     * True only when every listed permission is granted; an empty list counts as held.
     */
    private static boolean has(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPrimaryPermissions(Context context) {
        return has(context, PRIMARY_PERMISSIONS);
    }

    public static boolean hasSecondaryPermissions(Context context) {
        return has(context, SECONDARY_PERMISSIONS);
    }

    public static boolean hasAudioPermissions(Context context) {
        return has(context, AUDIO_PERMISSIONS);
    }

    public static boolean hasStoragePermission(Context context) {
        return has(context, STORAGE_PERMISSIONS);
    }

    /** Asks for the storage permission under the given request code, unless it is held. */
    public static void requestPermission(Context context, int requestCode) {
        // A context that is not an activity cannot ask, so nothing happens. The answer reaches the
        // activity's onRequestPermissionsResult under requestCode.
        if (!hasStoragePermission(context) && context instanceof Activity) {
            ((Activity) context).requestPermissions(STORAGE_PERMISSIONS, requestCode);
        }
    }

    public static void requestStoragePermission(Context context, Subscriber<? super Boolean> subscriber) {
        request(context, STORAGE_PERMISSIONS, subscriber);
    }

    public static void requestCameraPermission(Context context, Subscriber<? super Boolean> subscriber) {
        request(context, CAMERA_PERMISSIONS, subscriber);
    }

    /** Asks for the permissions the app starts with. */
    public static void checkPermissions(Context context, Subscriber<? super Boolean> subscriber) {
        request(context, PRIMARY_PERMISSIONS, subscriber);
    }

    private static void request(Context context, String[] permissions, Subscriber<? super Boolean> subscriber) {
        // A null context counts as not held and, since it is not an activity, gets false at once.
        boolean granted = context != null && has(context, permissions);
        if (!granted && context instanceof Activity) {
            Asking asking = new Asking();
            asking.subscriber = subscriber;
            ((Activity) context).getFragmentManager().beginTransaction().add(asking, null).commitNow();
            asking.requestPermissions(permissions, REQUEST_CODE);
            return;
        }
        // The subscriber is answered at once when the permissions are held or the context cannot
        // ask.
        answer(subscriber, granted);
    }

    private static void answer(Subscriber<? super Boolean> subscriber, boolean granted) {
        // A null or unsubscribed subscriber is skipped; otherwise it gets one value and then
        // completes.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    /** Asks the system for the permissions, and tells the subscriber the user's answer. */
    public static class Asking extends android.app.Fragment {
        /**
         * Set right after creation. A fragment the system recreates has it null, and its answer is
         * dropped.
         */
        Subscriber<? super Boolean> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, such as a cancelled request, counts as refused; otherwise every
            // permission must be granted.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself once it has the answer, so none pile up on the activity.
            getFragmentManager().beginTransaction().remove(this).commit();
            answer(subscriber, granted);
        }
    }
}
