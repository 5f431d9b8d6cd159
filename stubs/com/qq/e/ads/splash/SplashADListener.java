// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README.
package com.qq.e.ads.splash;

/**
 * Told by {@link SplashAD} how its ad goes.
 */
public interface SplashADListener {

    void onNoAD(int errorCode);

    void onADPresent();

    void onADDismissed();

    void onADClicked();
}
