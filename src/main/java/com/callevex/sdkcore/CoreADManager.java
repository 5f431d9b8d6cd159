/*
 * Receives activity lifecycle and key events and turns them into ad requests. On each resume it
 * clears ADTimer's counter. The loading activity gets a splash ad, and any other activity starts
 * two java.util.Timer instances. Their tasks run on background threads and only post messages 1000
 * and 1001 to handler. The handler asks ADTimer or BDTimer for permission before a controller
 * shows an interstitial or a banner. Pausing cancels both timers, and the back key opens an exit
 * dialog and requests an interstitial.
 */
package com.callevex.sdkcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public class CoreADManager {
    private static final String TAG = "CoreADManager";

    /**
     * Showing happens here, on the handler's thread, not on the timer thread. ADTimer gates
     * message 1000 and BDTimer gates 1001. Both key on the activity's class name, so all instances
     * of one activity class share a throttle slot.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                Activity activity = (Activity) msg.obj;
                if (ADTimer.getADTimer().isCanShow(activity.getClass().getName())) {
                    ControllerFactory.getControllerFactory().getController(activity).showIntersitialAD(activity);
                }
            }
            if (msg.what == 1001) {
                Activity activity = (Activity) msg.obj;
                if (BDTimer.getADTimer().isCanShow(activity.getClass().getName())) {
                    ControllerFactory.getControllerFactory().getController(activity).showBanner(activity);
                }
            }
        }
    };

    /**
     * The two repeating ad timers of the resumed activity; onActivityPaused cancels them.
     */
    private Timer interstitialTimer;
    private Timer bannerTimer;


    public void onAppCreated(Application application) {
        Log.i(TAG, "application \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd=====act==" + application.getClass().getName());
    }

    public void onActivityCreated(Activity act, Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated=====act==" + act.getClass().getName());
    }

    public void onActivityDestroyed(Activity act) {
        Log.i(TAG, "onActivityDestroyed=====act==" + act.getClass().getName());
    }

    public void onActivityPaused(Activity act) {
        Log.i(TAG, "onActivityPaused=====act==" + act.getClass().getName());
        // Both timers are created together in onActivityResumed, so a non-null interstitialTimer
        // means bannerTimer is set too. A cancelled java.util.Timer cannot schedule again, which
        // is why each resume builds new ones.
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
            bannerTimer.cancel();
        }
    }

    /**
     * The loading activity class gets the splash ad. Every other activity starts the two repeating
     * ad timers, which run until it pauses.
     */
    public void onActivityResumed(Activity act) {
        Log.i(TAG, "onActivityResumed=====act==" + act.getClass().getName());

        // Clearing ADTimer's shared counter on every resume allows two more timed interstitial
        // passes. BDTimer's reset is not called here.
        ADTimer.getADTimer().reset(); // 重置频率统计器

        // The match is on the exact class name string, so any other class, a subclass included,
        // takes the else branch.
        if ("com.callevex.bridge.LoadingAcitivty".equals(act.getClass().getName())) {
            Log.i(TAG, "onActivityResumed=====splash==" + act.getClass().getName());
            ControllerFactory.getControllerFactory().getController(act).showSplashAD(act);

        } else { // 不显示开屏广告的页面才允许显示插屏
            // New timers are started on every resume; onActivityPaused cancels them, so only the
            // resumed activity gets ad requests.
            interstitialTimer = new Timer();
            // Example with ADTimer's 180000 ms period: for a class not seen before, the
            // interstitial shows at 10 s as the untimed first pass. It shows again at 310 s and
            // 610 s as timed passes 1 and 2, and is refused at 910 s until the next resume resets
            // the counter.
            interstitialTimer.schedule(new InterstitialTimerTask(act), 10000, 300000); // 每5分钟显示插屏
            bannerTimer = new Timer();
            // The banner task fires at once on resume and then every 420000 ms. Each firing still
            // has to pass BDTimer.
            bannerTimer.schedule(new BannerTimerTask(act), 0, 420000); // 每7分钟显示横幅
        }
    }

    public void onActivitySaveInstanceState(Activity act, Bundle outState) {
        Log.i(TAG, "onActivitySaveInstanceState=====act==" + act.getClass().getName());
    }

    public void onActivityStarted(Activity act) {
        Log.i(TAG, "onActivityStarted=====act==" + act.getClass().getName());
    }

    public void onActivityStopped(Activity act) {
        Log.i(TAG, "onActivityStopped=====act==" + act.getClass().getName());
    }

    public boolean dispatchKeyEvent(KeyEvent event, Activity act) {
        boolean isHandled = false;
        // Only the back key's ACTION_DOWN is consumed, and the method returns true for it. Every
        // other key or action returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按下
            Log.i(TAG, "dispatchKeyEvent=====keyBack");
            ADController adController = ControllerFactory.getControllerFactory().getController(act);
            // The dialog is opened before the interstitial is requested, so both are started on
            // the same key press.
            dialog(act);
            adController.showIntersitialAD(act);

            isHandled = true;
        }
        return isHandled;
    }


    /**
     * 退出框
     */
    protected void dialog(Activity act) {
        // The positive button dismisses the dialog and finishes the activity that was passed in,
        // while the negative button only dismisses it. Any exception from show() is caught and
        // ignored.
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage("您确定要退出游戏吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                act.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {

        }

    }

    public void adTrigger(int code, Activity act) {
        Log.i("adTrigger", "code === " + code);

        // This path goes straight to the controller and does not consult ADTimer, so interstitials
        // triggered by scene codes are not throttled.
        if (code == Getter.SCENE_CODE_TYPE_INTER) {
            ADController adController = ControllerFactory.getControllerFactory().getController(act);
            adController.showIntersitialAD(act);
        }
    }

    /**
     * run() executes on the Timer's background thread. It does no UI work and only posts message
     * 1000 with the activity to handler.
     */
    class InterstitialTimerTask extends TimerTask {
        private Activity activity;

        private InterstitialTimerTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1000;
            message.obj = activity;
            handler.sendMessage(message);
        }
    }


    /**
     * Same pattern as the interstitial task, with message 1001 leading to the BDTimer check and
     * showBanner.
     */
    class BannerTimerTask extends TimerTask {
        private Activity activity;

        private BannerTimerTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1001;
            message.obj = activity;
            handler.sendMessage(message);
        }
    }
}
