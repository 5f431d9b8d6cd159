// Stand-in for the com.qq.e ads SDK, which no registry serves: see the README. It serves no
// network: its banner is a plain placeholder strip.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner ad view. Add it to a layout, then call {@link #loadAD()}.
 */
public class BannerView extends FrameLayout {

    private final ADSize size;
    private boolean showClose;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.size = size;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /**
     * Seconds between refreshes: the placeholder never changes, so there is nothing to refresh.
     */
    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the placeholder strip, with a close button that takes the banner out of its parent
     * when showClose is set, then calls onADReceiv() on the main thread.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView strip = new TextView(getContext());
                strip.setText("AD " + size);
                strip.setTextColor(Color.WHITE);
                strip.setGravity(Gravity.CENTER);
                strip.setBackgroundColor(Color.parseColor("#2E7D32"));
                addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
                if (showClose) {
                    TextView close = new TextView(getContext());
                    close.setText("X");
                    close.setTextColor(Color.WHITE);
                    close.setBackgroundColor(Color.parseColor("#B71C1C"));
                    close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewGroup parent = (ViewGroup) getParent();
                            if (parent != null) {
                                parent.removeView(BannerView.this);
                            }
                        }
                    });
                    addView(close, new LayoutParams(120, 120, Gravity.END));
                }
                if (listener != null) {
                    listener.onADReceiv();
                }
            }
        });
    }
}
