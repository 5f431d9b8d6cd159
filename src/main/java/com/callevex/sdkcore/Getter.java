package com.callevex.sdkcore;

/**
 * Scene codes that a host passes to {@link CoreADManager#adTrigger(int, android.app.Activity)}.
 */
public class Getter {
    /**
     * The scene that asks for an interstitial.
     */
    public static final int SCENE_CODE_TYPE_INTER = 1;
}
