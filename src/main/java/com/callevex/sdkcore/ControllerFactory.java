/*
 * Hands out ad controllers through a lazily created singleton factory.
 */
package com.callevex.sdkcore;

import android.app.Activity;

/**
 *
 * {@link ControllerFactory} 是广告的控制工厂,一切广告在此阐述,获取广告控制器
 */
public class ControllerFactory {

    private static final String TAG = "ControllerFactory";

    private ControllerFactory() {

    }

    private static ControllerFactory controllerFactory = null;

    public static ControllerFactory getControllerFactory() {
        if (controllerFactory == null) {
            controllerFactory = new ControllerFactory();
        }
        return controllerFactory;
    }

    private static final String Q = "Q";
    private static final String E = "E";
    private static final String bin = "bin";

    /**
     * Returns a new GGAdController on every call and ignores the activity, so no controller state
     * carries from one call to the next.
     */
    public ADController getController(Activity act) {
        return new GGAdController();
    }
}
