// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README.
package com.qq.e.ads.interstitial;

/**
 * Told by {@link InterstitialAD} how its ad goes.
 */
public interface InterstitialADListener {

    void onADReceive();

    void onNoAD(int errorCode);

    void onADOpened();

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onADClicked();
}
