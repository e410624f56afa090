/*
 * Rejects clicks that arrive within a time window after the last accepted click, using one static
 * timestamp shared by all callers.
 */
package app.common;

import java.util.HashMap;

public abstract class ClickThrottle {
    private static long lastClickTime;
    private static HashMap pendingCache = new HashMap();

    public static boolean isRapidClick(){
        return isRapidClick(1000);
    }

    public static boolean isRapidClick(int duration) {
        boolean isFastClicked = false;
        long now = System.currentTimeMillis();
        long preTime = now - lastClickTime;
        // A rejected click does not move the timestamp: with 1000 ms, clicks at 0, 600 and 1100 ms
        // are accepted, rapid, then accepted.
        if (preTime > 0 && preTime < (long) duration) {
            isFastClicked = true;
        } else {
            lastClickTime = now;
        }
        return isFastClicked;
    }

}
