/*
 * Collects delayed actions per thread and schedules them on the main looper only when flush is
 * called on that thread. postDelayed stores the runnable, its delay and a tag in the calling
 * thread's list. flush posts every stored entry to one shared main-thread Handler, then empties
 * the list. removeCallbacks cancels by runnable and removeCallbacksByTag cancels by tag; both drop
 * entries from the list and also remove pending posts of the same runnables from the handler.
 */
package com.sellarel.framework.data.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sellarel.framework.Logger;

import java.util.ArrayList;
import java.util.Iterator;

final class DelayedActions {
    private final static String tag = DelayedActions.class.getSimpleName();

    /**
     * Global delayed action post handler.
     */
    private static Handler mainHandler;

    /**
     * The static handler binds to the main looper; callers on every thread reuse that same handler.
     */
    private static Handler getMainHandler() {
        if (mainHandler == null) {
            // Runnables posted with postDelayed run through their callback, and Handler does not
            // pass them to handleMessage, so this log fires only for Message objects sent to the
            // handler.
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    Logger.info(tag, "执行完一条命令.");
                }
            };
        }
        return mainHandler;
    }

    /**
     * 标识，表示一个延时行为单元
     */
    private static final class DelayedAction {
        Runnable runnable;
        long delayMillis;
        String tag;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            DelayedAction that = (DelayedAction) o;

            // Equality checks only the runnable, so a probe with delay 0 and no tag matches a
            // queued entry of any delay or tag.
            return !(runnable != null ? !runnable.equals(that.runnable)
                    : that.runnable != null);

        }

        @Override
        public int hashCode() {
            int result;
            result = runnable != null ? runnable.hashCode() : 0;
            result = 31 * result + (int) (delayMillis ^ (delayMillis >>> 32));
            return result;
        }
    }

    /**
     * Each thread gets its own list the first time it calls getThreadActions, so actions queued on
     * one thread are invisible to flush or removal calls made on another.
     */
    private static final ThreadLocal<ThreadActions> threadActions = new ThreadLocal<ThreadActions>();

    public static ThreadActions getThreadActions() {
        ThreadActions actions = threadActions.get();
        if (actions == null) {
            actions = new ThreadActions();
            threadActions.set(actions);
        }
        return actions;
    }

    public static final class ThreadActions {
        private final ArrayList<DelayedAction> actions = new ArrayList<DelayedAction>();

        /**
         * Only appends to this thread's list. Posting the same runnable twice keeps two entries,
         * and each is scheduled at flush.
         */
        public void postDelayed(final String tag, final Runnable action,
                                 final long delayMillis) {
            Logger.info(DelayedActions.tag,
                    "postDelayed:" + action.hashCode() + ":" + "delayMillis:"
                            + delayMillis);

            DelayedAction delayedAction = new DelayedAction();
            delayedAction.runnable = action;
            delayedAction.delayMillis = delayMillis;
            delayedAction.tag = tag;

            synchronized (actions) {
                actions.add(delayedAction);
            }

        }

        public void removeCallbacks(final Runnable action) {

            Logger.info(DelayedActions.tag,
                    "removeCallbacks:" + action.hashCode());

            DelayedAction delayedAction = new DelayedAction();
            delayedAction.runnable = action;

            synchronized (actions) {
                // Removes every queued copy and also cancels an action already handed to the
                // handler by flush.
                while (actions.remove(delayedAction)) {
                    getMainHandler().removeCallbacks(action);
                }
                getMainHandler().removeCallbacks(action);
            }
        }

        /**
         * By the key to removeCallbacks.
         */
        public void removeCallbacksByTag(final String tag) {
            // A null or empty tag returns without touching the list or the handler.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            synchronized (actions) {
                for (Iterator<DelayedAction> it = actions.iterator(); it.hasNext(); ) {
                    DelayedAction action = it.next();
                    String actionTag = action.tag;

                    // Case-insensitive; queued entries are dropped and callbacks already on the
                    // handler are cancelled.
                    if (tag.equalsIgnoreCase(actionTag)) {
                        it.remove();
                        getMainHandler().removeCallbacks(action.runnable);
                    }
                }
            }
        }

        /**
         * Clearing inside the same lock means an action queued afterwards waits for the next
         * flush. For example, with three entries, three posts are made and the list ends empty.
         */
        public void flush() {
            Logger.info(DelayedActions.tag,
                    "executeActions size:" + actions.size());
            synchronized (actions) {
                ArrayList<DelayedAction> actions = this.actions;
                for (int i = 0, count = actions.size(); i < count; i++) {
                    final DelayedAction action = actions.get(i);
                    getMainHandler().postDelayed(action.runnable,
                            action.delayMillis);
                }
                actions.clear();
            }
        }
    }
}
