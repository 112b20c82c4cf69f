package com.sellarel.cloud.base;

import android.os.Bundle;

import com.sellarel.base.BaseActivity;

/**
 * A screen set up in the older steps: {@link #beforeCreate} runs before the window exists (window features,
 * flags), then the base activity's steps, then the action bar, the views and filling them.
 */
public class BasePermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because window features must be requested before any content
        // is set.
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onInitActionBar();
        // Runs after super so the base activity's steps are done; fillViews needs the views found
        // here.
        initViews();
        fillViews();
    }

    /** Runs before the window is created. */
    protected void beforeCreate(Bundle savedInstanceState) {
    }

    /** Sets up the action bar. */
    protected void onInitActionBar() {
    }

    /** Sets the content and finds the views. */
    protected void initViews() {
    }

    /** Shows the screen's data in its views. */
    protected void fillViews() {
    }
}
