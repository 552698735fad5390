/*
 * Writes log lines to Android's Log under a fixed "tLog" tag, and drops every line unless the
 * static enabled flag is set. print uses the bare tag, while log appends the caller's tag and
 * first discards any tag on a fixed ignore list.
 */
package org.ralteno.util;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class AdLog {

    /**
     * Defaults to false, so both methods stay silent until the flag is set.
     */
    private static boolean enabled;

    /**
     * Matching uses List.contains, so it is exact and case-sensitive. A tag of "timer" passes, but
     * "dialog" never reaches Log.
     */
    private static List<String> ignoredTags = Arrays.asList("dialog", "filter", "draw", "promo", "splash");

    public static void print(LogLevel logLevel, String message) {

        if (enabled) {
            // Each of the three LogLevel values maps to the Log call of the same severity.
            switch (logLevel) {

                case error:
                    Log.e("tLog", message);
                    break;
                case info:
                    Log.i("tLog", message);
                    break;
                case debug:
                    Log.d("tLog", message);
                    break;
            }
        }

    }

    public static void log(LogLevel logLevel, String tag, String message) {

        if (ignoredTags.contains(tag)) return;

        if (enabled) {
            switch (logLevel) {

                case error:
                    // The caller's tag is appended to the prefix, so tag "ads" is logged as
                    // "tLog-ads".
                    Log.e("tLog-" + tag, message);
                    break;
                case info:
                    Log.i("tLog-" + tag, message);
                    break;
                case debug:
                    Log.d("tLog-" + tag, message);
                    break;
            }
        }

    }

    public enum LogLevel {
        error, info, debug
    }

}
