package org.ralteno.messenger;

import android.util.Log;

/**
 * Debug lines are written only when BuildVars.LOGS_ENABLED is set; errors always.
 */
public class FileLog {

    private static final String TAG = "messenger";

    public static void d(String message) {
        if (BuildVars.LOGS_ENABLED) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }
}
