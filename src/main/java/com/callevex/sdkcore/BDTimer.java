/*
 * Throttles banner requests per key with the same rules as ADTimer, but the shared limit is four
 * timed passes. A key not yet in timerRecord records the current time and passes at once. A known
 * key passes only when more than period (180000 ms) has gone by since its last pass and
 * timedPasses is still below 4. Each such pass stores the new time and raises the shared count.
 */
package com.callevex.sdkcore;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BDTimer {
    private static BDTimer bdTimer = null;
    private long period = 3 * 60 * 1000;
    private long timedPasses = 0;

    private BDTimer() {
        Log.i("BDTimer", "timerRecord is record----------");
        timerRecord = new HashMap<String, Long>();
    }

    /**
     * Creates the single instance on the first call and returns that same object on later calls.
     */
    public static BDTimer getADTimer() {
        if (bdTimer == null) {
            bdTimer = new BDTimer();
        }
        return bdTimer;
    }

    private Map<String, Long> timerRecord = null;

    long lastShow = 0;

    public boolean isCanShow(String act) {
        boolean isShow = false;
        Log.i("BDTimer", "is null ?" + timerRecord + "  act==?" + act);
        if (timerRecord.get(act) == null) {
            timerRecord.put(act, System.currentTimeMillis());
            isShow = true;
        } else {
            long last = timerRecord.get(act);
            long now = System.currentTimeMillis();
            // Timed passes are allowed while timedPasses is 0 through 3. Together with the untimed
            // first pass per key, one key can pass at most 5 times.
            if (now - last > period && timedPasses < 4) {
                Log.i("BDTimer", "是展示时间---------------");
                timerRecord.put(act, System.currentTimeMillis());
                isShow = true;
                timedPasses++;
            } else {
                isShow = false;
                Log.i("BDTimer", "不到展示时间---------------");
            }
        }
        return isShow;
    }

    public void reset() {

    }
}
