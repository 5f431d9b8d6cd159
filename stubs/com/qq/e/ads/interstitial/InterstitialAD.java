// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README. It serves no
// network: its ad is a plain placeholder dialog.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An interstitial ad: {@link #loadAD()}, then {@link #show()} once onADReceive() is called.
 */
public class InterstitialAD {

    private final Activity activity;
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onADReceive() on the main thread.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        });
    }

    /**
     * Opens the placeholder in a dialog over the activity; closing it calls onADClosed().
     */
    public void show() {
        TextView content = new TextView(activity);
        content.setText("AD");
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.parseColor("#6A1B9A"));
        content.setMinimumHeight(400);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
