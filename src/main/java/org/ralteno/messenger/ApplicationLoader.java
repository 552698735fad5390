package org.ralteno.messenger;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import org.ralteno.util.OpenAds;

/**
 * The Application. It keeps the application context for static helpers and tracks whether an
 * activity of the app is in the foreground (activities call onResume and onPause).
 */
public class ApplicationLoader extends Application {

    @SuppressLint("StaticFieldLeak")
    public static volatile Context applicationContext;
    /**
     * Set when the user opens the app without the remote configuration.
     */
    public static volatile boolean offlineMode;

    private static volatile boolean inForeground;

    private OpenAds openAds;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        openAds = new OpenAds(this);
    }

    public static void onResume() {
        inForeground = true;
    }

    public static void onPause() {
        inForeground = false;
    }

    public static boolean isInForeground() {
        return inForeground;
    }
}
