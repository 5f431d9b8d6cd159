/*
 * Drives each SDK job as a host would: Robolectric builds activities under BridgeApplication, the
 * main looper is idled or run forward, and the assertions read the content frame, shown dialogs,
 * timer threads and log entries. Work that the SDK posts or runs on other threads is awaited with
 * waitFor, which idles the looper between polls. Native ads come from the static NativeAD.ADS
 * list, which tests fill with FakeAd instances that count exposures and clicks and whose app
 * status a test can change.
 */
package com.callevex.sdkcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.bridge.BridgeApplication;
import com.callevex.bridge.LoadingAcitivty;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each job of the SDK, started as a host starts it: under BridgeApplication, which hands
 * CoreADManager the activity lifecycle. ADTimer and BDTimer keep their state for the whole run,
 * so each test resumes activity classes of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BridgeApplication.class)
public class CoreADManagerTest {

    /**
     * An empty activity that only the timed-interstitial test resumes, so what the manager does
     * for it is not shaped by earlier tests.
     */
    public static class InterActivity extends Activity {
    }

    public static class BannerActivity extends Activity {
    }

    @After
    public void clearAds() {
        // ADS is static and every NativeAD.loadAD serves from its head, so an ad left here would
        // reach the next test's native ad.
        NativeAD.ADS.clear();
    }

    @Test
    public void splashShowsInLoadingActivityAndFinishesIt() {
        // setup() creates, starts and resumes the activity, and SplashAD adds its view to the
        // container in its constructor, so the splash is there at once.
        LoadingAcitivty act = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        assertEquals(1, content(act).getChildCount());
        assertFalse(act.isFinishing());

        // Five seconds of looper time passes SplashAD's 3000 ms removal, so the view is gone, and
        // the activity is finishing once the splash is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, content(act).getChildCount());
        assertTrue(act.isFinishing());
    }

    @Test
    public void timedInterstitialShowsAfterTenSecondsUntilPaused() throws Exception {
        // Counts threads before the activity starts, since java.util.Timer names its threads
        // "Timer-N" by default.
        long timers = timerThreads();
        ActivityController<InterActivity> controller = Robolectric.buildActivity(InterActivity.class).setup();
        InterActivity act = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adDialogs(act).isEmpty());
        // Resuming InterActivity starts exactly two timer threads, and no dialog shows yet.
        assertEquals(timers + 2, timerThreads());

        // Timer threads run on the wall clock, not the looper's, so real sleep is needed; 9 s plus
        // up to 4 s of polling covers the ten-second mark.
        Thread.sleep(9000);
        assertTrue(waitFor(() -> !adDialogs(act).isEmpty(), 4000));
        controller.pause();
        // Pausing must end both timer threads, bringing the count back to the baseline.
        assertTrue(waitFor(() -> timerThreads() == timers, 2000));
    }

    @Test
    public void timedBannerShowsAtOnceThenIsThrottled() throws Exception {
        BannerActivity first = Robolectric.buildActivity(BannerActivity.class).setup().get();
        // The banner is added only after loadAD's posted runnable runs, so the test polls rather
        // than checking once.
        assertTrue(waitFor(() -> banner(first) != null, 2000));
        assertTrue(((ViewGroup) banner(first)).getChildCount() > 0);

        BannerActivity second = Robolectric.buildActivity(BannerActivity.class).setup().get();
        // A second banner activity shortly after gets none; waitFor spends its full second and
        // returns false.
        assertFalse(waitFor(() -> banner(second) != null, 1000));
    }

    @Test
    public void backKeyShowsExitDialogAndInterstitial() {
        LoadingAcitivty act = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        // Up events and other keys are not consumed and open no ad.
        assertFalse(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adDialogs(act).isEmpty());

        // Back down is consumed and opens the exit AlertDialog, the latest dialog shown.
        assertTrue(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Two dialogs are bound to the activity: the exit dialog and an interstitial.
        assertEquals(2, adDialogs(act).size());
        // The negative button closes the exit dialog without finishing the activity.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(act.isFinishing());

        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // A fresh exit dialog opens on each back press; its positive button carries the expected
        // label and finishes the activity.
        assertEquals("确定", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertTrue(act.isFinishing());
    }

    @Test
    public void adTriggerShowsInterstitialOnlyForInterScene() {
        LoadingAcitivty act = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        CoreADManager manager = ((BridgeApplication) act.getApplication()).getCoreADManager();
        // Scene code 2 is not the interstitial scene, so nothing shows; the interstitial scene
        // code shows exactly one dialog.
        manager.adTrigger(Getter.SCENE_CODE_TYPE_INTER + 1, act);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adDialogs(act).isEmpty());

        manager.adTrigger(Getter.SCENE_CODE_TYPE_INTER, act);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adDialogs(act).size());
    }

    @Test
    public void nativeAdOverlayShowsImageTakesTapsAndCloses() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/vg_close.png"));
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            FakeAd ad = new FakeAd("http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
            NativeAD.ADS.add(ad);
            // The ad was added to ADS just before, so loadAD serves it.
            LoadingAcitivty act = showNativeAd();

            TextView button = act.findViewById(1001);
            assertEquals("点击下载", button.getText().toString());
            // Showing the overlay records one exposure.
            assertEquals(1, ad.exposures);
            ImageView image = act.findViewById(1000);
            // The image arrives from the server asynchronously; width 0 means no drawable yet, and
            // 48 is the served bitmap's width.
            assertTrue(waitFor(() -> imageWidth(image) == 48, 5000));

            button.performClick();
            image.performClick();
            // Both the button and the image report clicks, giving two.
            assertEquals(2, ad.clicks);

            act.findViewById(1002).performClick();
            // Clicking view 1002 removes the overlay, so the button can no longer be found.
            assertNull(act.findViewById(1001));
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            server.stop(0);
        }
    }

    @Test
    public void nativeAdWithNoAdAttachesNothing() {
        // ADS is empty, so loadAD calls onNoAD and the overlay is never added.
        LoadingAcitivty act = showNativeAd();
        assertNull(act.findViewById(1001));
    }

    @Test
    public void nativeAdButtonFollowsAppStatus() {
        // A null URL means no image to load, so the test checks only the button label.
        FakeAd ad = new FakeAd(null);
        NativeAD.ADS.add(ad);
        LoadingAcitivty act = showNativeAd();
        TextView button = act.findViewById(1001);

        // Each row is isAPP, app status, progress and the expected label; status 4 with progress
        // 35 shows the percentage, and status 3 gets the same label as a non-app ad.
        Object[][] cases = {{true, 1, 0, "点击启动"}, {true, 2, 0, "点击更新"}, {true, 4, 0, "下载中"},
                {true, 4, 35, "下载中35%"}, {true, 8, 0, "安装"}, {true, 16, 0, "下载失败,点击重试"},
                {true, 3, 0, "查看详情"}, {false, 0, 0, "查看详情"}};
        for (Object[] c : cases) {
            ad.app = (Boolean) c[0];
            ad.status = (Integer) c[1];
            ad.progress = (Integer) c[2];
            // statusChanged finds the listener that loaded this ad and calls it, which relabels
            // the button in place.
            NativeAD.statusChanged(ad);
            assertEquals(c[3], button.getText().toString());
        }
    }

    @Test
    public void layoutsShowTheAssetArt() {
        Activity act = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        GGAdController controller = new GGAdController();
        // Builds the layouts directly, with no ad load, to check the images taken from the assets.
        ViewGroup insert = controller.getInsertLayout(act);
        assertEquals(96, imageWidth(insert.findViewById(1000)));
        assertEquals(48, imageWidth(insert.findViewById(1002)));

        // The banner layout's first child is a group of three views whose first is a 96-pixel-wide
        // image.
        ViewGroup banner = (ViewGroup) controller.getBannerLayout(act).getChildAt(0);
        assertEquals(96, imageWidth((ImageView) banner.getChildAt(0)));
        assertEquals(3, banner.getChildCount());
    }

    @Test
    public void lifecycleCallbacksLogTheActivity() {
        // Runs the activity through every lifecycle step so that each forwarded callback fires.
        Robolectric.buildActivity(LoadingAcitivty.class).setup().pause()
                .saveInstanceState(new Bundle()).stop().destroy();
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CoreADManager")) {
            logs.append(item.msg).append('\n');
        }
        // Some entry names the application class.
        assertTrue(logs.toString().contains(BridgeApplication.class.getName()));
        for (String hook : new String[]{"Created", "Started", "Resumed", "Paused", "SaveInstanceState",
                "Stopped", "Destroyed"}) {
            // Each forwarded hook logs the hook name and the activity's class name in this fixed
            // format.
            assertTrue(hook, logs.toString().contains(
                    "onActivity" + hook + "=====act==" + LoadingAcitivty.class.getName()));
        }
    }

    /**
     * Starts the loading activity and shows a native ad in it, as a host would ask for one.
     */
    static LoadingAcitivty showNativeAd() {
        LoadingAcitivty act = Robolectric.buildActivity(LoadingAcitivty.class).setup().get();
        // Asks for the ad as a host does; idle() then runs the load that NativeAD.loadAD posts.
        ControllerFactory.getControllerFactory().getController(act).showNativeAd(act);
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    static ViewGroup content(Activity act) {
        return act.findViewById(android.R.id.content);
    }

    static List<Dialog> adDialogs(Activity act) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialog wraps the activity in a ContextWrapper, so the base context is compared with
            // the activity, and only dialogs still showing count.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == act && dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    static View banner(Activity act) {
        ViewGroup content = content(act);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Returns the first BannerView in the content frame, or null when none has been added.
            if (content.getChildAt(i) instanceof BannerView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    static int imageWidth(ImageView image) {
        // Returns 0 while there is no drawable, so it can be polled before the image loads.
        return image.getDrawable() == null ? 0 : ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Runs the main looper until the condition holds, for at most the given time.
     */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling on each pass runs work posted by background threads, so the condition can
            // become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // A false result costs the full wait, which the banner test uses to check that nothing
        // appears.
        return false;
    }

    /**
     * Its fields are set directly by tests to drive status changes, and it counts exposures and
     * clicks.
     */
    static class FakeAd implements NativeADDataRef {
        final String url;
        boolean app = true;
        int status;
        int progress;
        int exposures;
        int clicks;

        FakeAd(String url) {
            this.url = url;
        }

        @Override
        public String getImgUrl() {
            return url;
        }

        @Override
        public boolean isAPP() {
            return app;
        }

        @Override
        public int getAPPStatus() {
            return status;
        }

        @Override
        public int getProgress() {
            return progress;
        }

        @Override
        public void onExposured(View view) {
            exposures++;
        }

        @Override
        public void onClicked(View view) {
            clicks++;
        }
    }
}
