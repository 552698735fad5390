/*
 * Runs work on the main thread and converts dp to pixels with the display density. The density
 * comes from the application context, or from the system resources while that context is still
 * null.
 */
package org.ralteno.messenger;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

public class AndroidUtilities {

    /**
     * Always posts, even when called on the UI thread, so the runnable runs after the caller.
     */
    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Rounds up, so any small positive value gives at least one pixel: at density 2.625, dp(1) is
     * ceil(2.625), which is 3. Zero returns 0 without reading the density.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density() * value);
    }

    /**
     * Same as dp but not rounded: at density 2.625, dpf2(1) is 2.625.
     */
    public static float dpf2(float value) {
        if (value == 0) {
            return 0;
        }
        return density() * value;
    }

    private static float density() {
        Context context = ApplicationLoader.applicationContext;
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }
}
