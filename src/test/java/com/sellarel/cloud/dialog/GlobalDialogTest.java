/*
 * Checks that the global dialog opens as its own activity from the front screen, shows the given
 * title and text, and on OK runs the listener and finishes.
 */
package com.sellarel.cloud.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sellarel.cloud.dialog.global.GlobalDialogUtil;
import com.sellarel.doctor.kidney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The global message (e.g. "logged in elsewhere"): shown over the front screen, OK runs the listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class GlobalDialogTest {

    @Test
    public void showsTheMessageAndOkRunsTheListenerAndCloses() {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // A final counter the anonymous listener can increment, so the test can count its calls.
        final AtomicInteger clicks = new AtomicInteger();
        GlobalDialogUtil.showGlobalDialog(front, "提示", "您的账号已在其他设备登录", new GlobalDialogUtil.onGlobalClickListener() {
            @Override
            public void onClick() {
                clicks.incrementAndGet();
            }
        });
        // showGlobalDialog starts an activity rather than showing a dialog in place; the started
        // intent names GlobalDialogActivity.
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(GlobalDialogActivity.class.getName(), started.getComponent().getClassName());

        // The dialog activity is built from the intent that was started, as the system would
        // launch it.
        GlobalDialogActivity dialog = Robolectric.buildActivity(GlobalDialogActivity.class, started).setup().get();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_global_title)).getText().toString());
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.tv_global_content)).getText().toString());
        // One click on the positive button must run the listener exactly once and finish the
        // activity.
        dialog.findViewById(R.id.btn_global_positive).performClick();
        assertEquals(1, clicks.get());
        assertTrue(dialog.isFinishing());
    }
}
