// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README. It serves no
// network: its ad is a plain placeholder view.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A splash ad, shown in the container as soon as it is made and taken out a few seconds later.
 */
public class SplashAD {

    static final long SHOW_MILLIS = 3000;

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId,
                    final SplashADListener listener) {
        final TextView splash = new TextView(activity);
        splash.setText("AD");
        splash.setTextColor(Color.WHITE);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.parseColor("#EF6C00"));
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(splash);
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }
}
