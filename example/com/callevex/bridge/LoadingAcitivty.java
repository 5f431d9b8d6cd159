package com.callevex.bridge;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * A host's loading activity, which gets the splash ad; it hands its key events to CoreADManager.
 */
public class LoadingAcitivty extends Activity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the manager takes the event, default handling is skipped: a consumed back press
        // does not finish the activity.
        return ((BridgeApplication) getApplication()).getCoreADManager().dispatchKeyEvent(event, this)
                || super.dispatchKeyEvent(event);
    }
}
