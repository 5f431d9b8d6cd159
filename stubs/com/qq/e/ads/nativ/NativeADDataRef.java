// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README.
package com.qq.e.ads.nativ;

import android.view.View;

/**
 * One native ad served by {@link NativeAD}.
 */
public interface NativeADDataRef {

    String getImgUrl();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    void onExposured(View view);

    void onClicked(View view);
}
