/*
 * Reads and updates a feedback count, an app-open count, a rated flag and a delayed-feedback flag
 * in the private "conf" SharedPreferences file. Each method looks up the preferences on its own,
 * and every write goes through apply. The value is saved asynchronously, but later reads in the
 * same process already see it.
 */
package org.ralteno.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.ralteno.messenger.ApplicationLoader;

public class FeedbackPrefs {

    public static int getFeedbackCount() {
        SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("conf", Context.MODE_PRIVATE);

        // When nothing is stored, the count starts at 1, not 0.
        return sharedPreferences.getInt("feedback", 1);
    }

    public static int getOpenAppCount() {
        SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("conf", Context.MODE_PRIVATE);

        return sharedPreferences.getInt("openApp", 0);
    }

    public static void incrementFeedbackCount() {
        SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("conf", Context.MODE_PRIVATE);

        // Reads the current value through getFeedbackCount, so the first increment stores 2. The
        // read and the write are two separate steps, so two concurrent calls can store the same
        // value.
        sharedPreferences.edit().putInt("feedback", getFeedbackCount() + 1).apply();
    }

    public static void incrementOpenAppCount() {
        SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("conf", Context.MODE_PRIVATE);

        // The default is 0, so the first increment stores 1.
        int openApp = sharedPreferences.getInt("openApp", 0);

        sharedPreferences.edit().putInt("openApp", openApp + 1).apply();
    }

    public static boolean isRated() {
        SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("conf", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean("rated", false);
    }

    public static void setRated() {
        SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("conf", Context.MODE_PRIVATE);

        sharedPreferences.edit().putBoolean("rated", true).apply();
    }

    /**
     * Only sets the flag. No method in this class reads or clears "delayed_feedback".
     */
    public static void setDelayedFeedback() {
        SharedPreferences sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("conf", Context.MODE_PRIVATE);

        sharedPreferences.edit().putBoolean("delayed_feedback", true).apply();
    }


}
