// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README.
package com.qq.e.ads.banner;

/**
 * Told by {@link BannerView} whether a banner came.
 */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();
}
