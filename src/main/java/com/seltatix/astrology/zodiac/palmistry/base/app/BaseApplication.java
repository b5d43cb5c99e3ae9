/*
 * Application subclass that stores itself as a static context, initializes KeyValueCache, sets up
 * LeakCanary, and registers lifecycle callbacks that add each created activity to ActivityStack
 * and remove it when destroyed. getContext returns null until onCreate has assigned the context,
 * so anything that reads it must run after that point.
 */
package com.seltatix.astrology.zodiac.palmistry.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.seltatix.astrology.zodiac.palmistry.base.utils.cache.KeyValueCache;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Base application
 */
public class BaseApplication extends Application {
    private RefWatcher refWatcher;
    // Application context
    private static Context appContext;

    /**
     * Only the created and destroyed callbacks do any work and the others are empty, so
     * ActivityStack holds each activity from its creation until its destruction.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ActivityStack.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance().removeActivity(activity);

        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the rest of the setup, so code that runs later in onCreate can already
        // get the context through getContext.
        appContext = this;

        //Set up KeyValueCache
        KeyValueCache.init(this);
        initRefWatcher();

        // Registered last, so only activities created after this point are added to ActivityStack.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * get application context
     *
     * @return application context
     */
    public static Context getContext() {
        return appContext;
    }

    // Nothing is installed inside the leak analyzer process. LeakCanary installs once per process,
    // so an application created again in the same process (a test host) reuses that watcher.
    private void initRefWatcher() {
        if (LeakCanary.isInAnalyzerProcess(this))
            return;
        RefWatcher installed = LeakCanary.installedRefWatcher();
        refWatcher = installed != RefWatcher.DISABLED ? installed : LeakCanary.install(this);
    }
}
