/*
 * Stores per-topic marker flags and a running notification id counter in the app's default
 * SharedPreferences. A topic key is "topic_" plus the name, so "news" is stored under
 * "topic_news".
 */
package org.ralteno.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.ralteno.messenger.ApplicationLoader;

public class PrefsHelper {

    public static void markTopic(String topicName) {
        SharedPreferences preferences = getPrefs();

        preferences.edit().putBoolean("topic_" + topicName, true).apply();
    }

    public static int nextNotificationId() {
        SharedPreferences preferences = getPrefs();

        // Returns the stored value and then saves value + 1, so the first call returns 0 and the
        // next returns 1. The read and the write are separate steps.
        int id = preferences.getInt("notificationId", 0);

        preferences.edit().putInt("notificationId", id + 1).apply();

        return id;
    }

    public static boolean isTopicMarked(String topicName) {
        SharedPreferences preferences = getPrefs();

        return preferences.getBoolean("topic_" + topicName, false);
    }

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationLoader.applicationContext);
    }
}
