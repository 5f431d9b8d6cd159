// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README. It serves no
// network: its ads come from an in-memory list that stays empty unless a test fills it.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads native ads for the app to lay out itself.
 */
public class NativeAD {

    /**
     * The error code given to onNoAD when there is no ad to serve.
     */
    public static final int NO_AD = 501;

    /**
     * The ads on offer, served in order.
     */
    public static final List<NativeADDataRef> ADS = new ArrayList<NativeADDataRef>();

    private static final Map<NativeADDataRef, NativeAdListener> LOADED =
            new WeakHashMap<NativeADDataRef, NativeAdListener>();

    private final NativeAdListener listener;

    public NativeAD(Activity activity, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Serves up to count ads to the listener on the main thread, or onNoAD when there are none.
     */
    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeADDataRef> served =
                        new ArrayList<NativeADDataRef>(ADS.subList(0, Math.min(count, ADS.size())));
                if (served.isEmpty()) {
                    listener.onNoAD(NO_AD);
                    return;
                }
                for (NativeADDataRef ad : served) {
                    LOADED.put(ad, listener);
                }
                listener.onADLoaded(served);
            }
        });
    }

    /**
     * Tells the listener that loaded the ad that its app status changed, as a download moves on.
     */
    public static void statusChanged(NativeADDataRef ad) {
        NativeAdListener listener = LOADED.get(ad);
        if (listener != null) {
            listener.onADStatusChanged(ad);
        }
    }

    public interface NativeAdListener {

        void onADLoaded(List<NativeADDataRef> ads);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, int errorCode);
    }
}
