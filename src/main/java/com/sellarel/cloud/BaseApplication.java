package com.sellarel.cloud;

import android.app.Application;

import com.sellarel.cloud.di.module.CloudModule;

/**
 * The base of the application class: it holds the application-wide module the screens' components are built
 * from, and is reachable as the app's context from code that has none.
 */
public class BaseApplication extends Application {

    protected static BaseApplication instance;

    private CloudModule cloudModule;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate because content providers are created before
        // Application.onCreate and may already need it.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cloudModule = new CloudModule();
    }

    public CloudModule getCloudModule() {
        // Covers calls that come before onCreate has run.
        if (cloudModule == null) {
            cloudModule = new CloudModule();
        }
        return cloudModule;
    }
}
