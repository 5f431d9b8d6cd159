package com.callevex.sdkcore;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * An ad controller, as handed out by {@link ControllerFactory}: shows each type of ad in an activity.
 */
public abstract class ADController {

    /**
     * These method names are public API: renaming one breaks every subclass and caller.
     */
    public abstract void showIntersitialAD(Activity activity);

    public abstract void showSplashAD(Activity activity);

    public abstract void showBanner(Activity activity);

    public abstract void showNativeAd(Activity activity);

    public abstract void showViedeoAd(Activity activity);

    protected abstract ViewGroup getRootView(Activity activity);
}
