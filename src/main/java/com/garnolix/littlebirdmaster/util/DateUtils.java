package com.garnolix.littlebirdmaster.util;

/**
 * Formats durations and report times for display.
 */
public class DateUtils {

    /**
     * A duration in seconds as hours and minutes, for example 3720 gives "1h 2m"; under a minute it
     * stays in seconds, for example "45s".
     */
    public static String synthesizeTimeInSeconds(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        return minutes > 0 ? minutes + "m" : seconds + "s";
    }

    /**
     * The time elapsed since an epoch-seconds timestamp, for example "5 minutes ago".
     */
    public static String getTimeSinceTime(long timestamp) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(timestamp * 1000,
                System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
