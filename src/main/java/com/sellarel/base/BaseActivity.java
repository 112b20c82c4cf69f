package com.sellarel.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.support.v7.app.AppCompatActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The base of the app's screens. onCreate runs the screen's set-up steps in this order, each a no-op here that
 * a screen overrides as it needs: parseIntent, initData(Bundle), preInit / preInitView / preInitUI,
 * initContentView, initView, initData(), initUI, postInitUI, and last loadData(). It also keeps the screen's Rx subscriptions (ended in onDestroy),
 * passes every touch to a listener a fragment sets, and shows or hides the soft keyboard.
 */
public class BaseActivity extends AppCompatActivity {

    /** Told of every touch the activity dispatches, before its views get it. */
    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent event);
    }

    private CompositeSubscription subscriptions;

    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first, as AppCompatActivity requires before any content view is set.
        super.onCreate(savedInstanceState);
        // Arguments and saved data are read before any view exists, so every later step can use
        // them.
        parseIntent(savedInstanceState);
        initData(savedInstanceState);
        preInit();
        preInitView();
        preInitUI();
        initContentView();
        initView();
        initData();
        initUI();
        postInitUI();
        loadData();
    }

    /** Reads the screen's arguments from its intent (or its saved state). */
    protected void parseIntent(Bundle savedInstanceState) {
    }

    /** Restores or prepares the screen's data before any view exists. */
    protected void initData(Bundle savedInstanceState) {
    }

    /** Prepares what the views need (presenters, helpers) before the content is set. */
    protected void preInit() {
    }

    /**
     * Runs after preInit and before the content view is set.
     */
    protected void preInitView() {
    }

    /**
     * Runs last before initContentView.
     */
    protected void preInitUI() {
    }

    /** Sets the screen's content view. */
    protected void initContentView() {
    }


    /** Finds and sets up the views. */
    protected void initView() {
    }


    /**
     * Runs after initView and initData(), so the views and the data are both in place.
     */
    protected void initUI() {
    }


    /** Runs once the views are ready. */
    protected void postInitUI() {
    }

    /** Reads the screen's data and fills the views that initView set up, before initUI. */
    protected void initData() {
    }

    /** Starts loading the screen's data. */
    protected void loadData() {
    }

    /** Keeps a subscription until the screen is destroyed. */
    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        // A composite that was unsubscribed unsubscribes anything added to it at once, so a new
        // one is made.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.onDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read once so the null check and the call see the same listener.
        OnDispatchTouchEventListener listener = onDispatchTouchEventListener;
        if (listener != null) {
            listener.onDispatchTouchEvent(ev);
        }
        // The listener cannot consume the event: the result is always the views' own handling.
        return super.dispatchTouchEvent(ev);
    }

    /** Hides the soft keyboard if a view of the screen has it. */
    public void hideSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing to hide when no view has focus.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for the focused view. */
    public void showKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (focus != null) {
                // An implicit request, which the system may decline.
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // With no focused view the keyboard is forced; a toggle hides it if it is already
                // showing.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends every kept subscription before the activity goes, so no callback reaches a
        // destroyed screen.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }
}
