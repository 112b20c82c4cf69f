package com.sellarel.doctor.team.patient.profile;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;

/**
 * The end of saving a profile form: saved closes the screen; refused shows the server's message (else the
 * network failure text) and stays for a retry.
 */
class ProfileSaveCallback implements TaskCallback {

    private final Activity activity;

    ProfileSaveCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        // A result that arrives while the screen is closing is dropped, so no toast and no second
        // finish follows.
        if (activity.isFinishing()) {
            return;
        }
        // Code 0 means saved; any other code is a refusal.
        if (code == 0) {
            activity.finish();
            return;
        }
        // Only a TaskResult carries a message; any other result gets the fallback text.
        String message = result instanceof TaskResult ? ((TaskResult) result).getErrorMessage() : null;
        Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.error_net_connect) : message,
                Toast.LENGTH_SHORT).show();
    }
}
