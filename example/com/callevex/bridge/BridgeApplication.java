/*
 * Gives the host one CoreADManager and feeds it app creation plus every activity lifecycle event.
 * onCreate hands the manager the Application first, then registers callbacks that pass each event
 * and its arguments straight through. Activities reach the same manager by casting
 * getApplication().
 */
package com.callevex.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.callevex.sdkcore.CoreADManager;

/**
 * A host's Application: creates the one CoreADManager and hands it every activity lifecycle call.
 */
public class BridgeApplication extends Application {

    /**
     * Built with the Application, so there is one manager per process, and it already exists when
     * onCreate runs.
     */
    private final CoreADManager coreADManager = new CoreADManager();

    public CoreADManager getCoreADManager() {
        return coreADManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        coreADManager.onAppCreated(this);
        // Registered in onCreate, before any activity starts, so even the first activity's created
        // event reaches the manager.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                coreADManager.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                coreADManager.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                coreADManager.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                coreADManager.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                coreADManager.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                coreADManager.onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                coreADManager.onActivityDestroyed(activity);
            }
        });
    }
}
