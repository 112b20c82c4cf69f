package com.sellarel.mcloud.background;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The measure service bound as its clients bind it, and the replies it sends them. */
final class ServiceReplies {

    final List<Message> replies = new ArrayList<>();

    /** Where the replies come back to: the replyTo of each message sent. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (replies) {
                // A copy, because the looper recycles msg once handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        }
    };

    private Messenger toService;

    /** Starts the measure service and binds it. */
    ServiceReplies bind() {
        MMeasureService service = Robolectric.buildService(MMeasureService.class).create().get();
        // onBind is called directly instead of through bindService; the Messenger wraps the binder
        // it returns.
        toService = new Messenger(service.onBind(new Intent(RuntimeEnvironment.getApplication(), MMeasureService.class)));
        return this;
    }

    /** Sends the service a message whose replies come back here. */
    void send(Message m) throws Exception {
        // The service answers to replyTo, so every reply lands in replies.
        m.replyTo = new Messenger(handler);
        toService.send(m);
    }

    /** The first reply with this what and arg2 (any arg2 for -1), waiting up to millis while the main looper runs. */
    Message waitFor(int what, int arg2, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Robolectric's main looper runs only when told to: this runs the due messages and
            // moves its clock 100 ms on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (replies) {
                for (Message m : replies) {
                    // The match stays in the list, so asking again returns the same message.
                    if (m.what == what && (arg2 == -1 || m.arg2 == arg2)) {
                        return m;
                    }
                }
            }
            // Gives the device threads real time to write.
            Thread.sleep(20);
        }
        throw new AssertionError("no reply " + what + "/" + arg2 + " in " + replies);
    }
}
