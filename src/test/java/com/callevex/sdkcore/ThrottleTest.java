/*
 * Checks when ADTimer and BDTimer let a key pass: each test takes a timer from its static getter,
 * calls isCanShow repeatedly, and moves the clock past three minutes between calls.
 */
package com.callevex.sdkcore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The throttles' rules. The package is instrumented so that their clock is Robolectric's, which
 * the tests move on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.callevex.sdkcore")
public class ThrottleTest {

    private static void afterThreeMinutes() {
        // One millisecond past three minutes, so no assertion depends on how a timer treats the
        // exact boundary.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3 * 60 * 1000 + 1));
    }

    @Test
    public void adTimerPassesEachKeyFirstThenTwoTimedPassesUntilReset() {
        ADTimer timer = ADTimer.getADTimer();
        assertTrue(timer.isCanShow("a"));
        assertTrue(timer.isCanShow("b"));
        // Asking again for the same key within three minutes is refused, while a new key passes.
        assertFalse(timer.isCanShow("a"));

        afterThreeMinutes();
        assertTrue(timer.isCanShow("a"));
        assertTrue(timer.isCanShow("b"));
        afterThreeMinutes();
        // After a and b have each had a timed pass, a's next timed call is refused, yet the unseen
        // key c still passes.
        assertFalse(timer.isCanShow("a"));
        assertTrue(timer.isCanShow("c"));

        // After reset, the refused key passes again.
        timer.reset();
        assertTrue(timer.isCanShow("a"));
    }

    @Test
    public void bdTimerAllowsFourTimedPasses() {
        BDTimer timer = BDTimer.getADTimer();
        assertTrue(timer.isCanShow("a"));
        assertFalse(timer.isCanShow("a"));
        // The same key passes four more times, three minutes apart; the fifth timed call is
        // refused.
        for (int i = 0; i < 4; i++) {
            afterThreeMinutes();
            assertTrue(timer.isCanShow("a"));
        }
        afterThreeMinutes();
        assertFalse(timer.isCanShow("a"));
    }
}
