package com.sellarel.cloud.dialog.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.dialog.GlobalDialogActivity;

/**
 * Shows a message with an OK button above whatever screen is in front, as its own dialog screen
 * ({@link GlobalDialogActivity}). The OK listener is handed over through TemporaryData, since a listener cannot
 * travel in an intent.
 */
public final class GlobalDialogUtil {

    /** Told when the dialog's OK button is pressed. */
    public interface onGlobalClickListener {
        void onClick();
    }

    private GlobalDialogUtil() {
    }

    /** Shows the dialog from a screen. */
    public static void showGlobalDialog(Context context, String title, String content, onGlobalClickListener listener) {
        // context must be a screen, because no NEW_TASK flag is added here.
        context.startActivity(intent(context, title, content, listener));
    }

    /** Shows the dialog from anywhere in the app, also without a screen of its own (a new task). */
    public static void showGlobalAppDialog(Context context, String title, String content, onGlobalClickListener listener) {
        // The application context builds the intent, and starts it when the caller is not a
        // screen.
        Context app = context.getApplicationContext();
        Intent intent = intent(app, title, content, listener);
        if (!(context instanceof Activity)) {
            // Android refuses to start a screen from a non-screen context without
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    private static Intent intent(Context context, String title, String content, onGlobalClickListener listener) {
        // Every dialog uses this one fixed key, not one key per dialog.
        TemporaryData.save("dialog_positive_click", listener);
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        // Title and text travel as extras, which the dialog screen reads under these keys.
        intent.putExtra("dialog_title", title);
        intent.putExtra("dialog_content", content);
        return intent;
    }
}
