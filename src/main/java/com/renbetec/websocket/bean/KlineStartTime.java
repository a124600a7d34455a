/*
 * Turns a kline period name and a bar count into a window start in epoch seconds.
 */
package com.renbetec.websocket.bean;

public class KlineStartTime {

    // start time in seconds, (size + 1) periods before now
    public static long getStartTime(String period, int size) {
        // Stays 0 for any period name not listed below.
        long start = 0;
        switch (period) {
            case "1min":
                // Example: size 100 gives now − 101 × 60 = now − 6060 seconds.
                start = System.currentTimeMillis() / 1000 - (size + 1) * 60;
                break;
            case "5min":
                start = System.currentTimeMillis() / 1000 - (size + 1) * 5 * 60;
                break;
            case "15min":
                start = System.currentTimeMillis() / 1000 - (size + 1) * 15 * 60;
                break;
            case "30min":
                start = System.currentTimeMillis() / 1000 - (size + 1) * 30 * 60;
                break;
            case "60min":
                start = System.currentTimeMillis() / 1000 - (size + 1) * 60 * 60;
                break;
            case "1day":
                start = System.currentTimeMillis() / 1000 - (size + 1) * 24 * 60 * 60;
                break;
            case "1week":
                // Weekly starts are clamped so they never fall below the fixed floor 1325347200.
                start = Math.max(System.currentTimeMillis() / 1000 - (size + 1) * 7 * 24 * 60 * 60, 1325347200);
                break;
        }
        return start;
    }
}
