package com.callevex.sdkcore;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-key throttle for interstitials. The first request for a key always passes. Later ones pass
 * only if more than period has elapsed since that key last passed, and only while the shared
 * counter is below 2.
 */
public class ADTimer {

    private static ADTimer adTimer = null;
    /**
     * Interval of 3 * 60 * 1000 = 180000 ms, which is three minutes.
     */
    private long period = 3 * 60 * 1000;
    /**
     * Counts only the timed passes after a key's first request. It is shared across all keys and
     * is lowered only by reset(), so once it reaches 2 only unseen keys can still pass until then.
     */
    private long timedPasses = 0;

    private ADTimer() {
        Log.i("ADTimer","timerRecord is record----------");
        timerRecord = new HashMap<String, Long>();
    }

    /**
     * Lazily created on first call, with no locking.
     */
    public static ADTimer getADTimer() {
        if (adTimer == null) {
            adTimer = new ADTimer();
        }
        return adTimer;
    }

    private Map<String, Long> timerRecord = null;

    long lastShow = 0;

    public boolean isCanShow(String act) {
        boolean isShow = false;
        Log.i("ADTimer","is null ?"+timerRecord+"  act==?"+act);
        // A key that has never been seen records the current time and passes immediately, whatever
        // the value of timedPasses.
        if (timerRecord.get(act) == null) {
            timerRecord.put(act, System.currentTimeMillis());
            isShow = true;
        } else {
            long last = timerRecord.get(act);
            long now = System.currentTimeMillis();
            // The gap must be strictly greater than period. At exactly 180000 ms the request is
            // refused and the stored timestamp is left unchanged.
            if (now - last > period && timedPasses < 2) {
                Log.i("ADTimer","是展示时间---------------");
                timerRecord.put(act, System.currentTimeMillis());
                isShow = true;
                timedPasses++;
            }else{
                isShow = false;
                Log.i("ADTimer","不到展示时间---------------");
            }
        }
        return isShow;
    }

    public void reset() {
        timedPasses = 0;
    }
}
