/*
 * Counts down a limit read from SharedConfig in minutes, logging each one-second tick. When it
 * finishes, it tells the LaunchActivity to run its always-on timeout steps.
 */
package org.ralteno.util;

import android.os.CountDownTimer;

import org.ralteno.messenger.SharedConfig;
import org.ralteno.ui.LaunchActivity;

public class AlwaysOnTimer {

    private LaunchActivity activity;

    /**
     * The limit is read once, when the object is built. Minutes × 60 × 1000 gives milliseconds, so
     * a limit of 5 runs 300000 ms with a tick every 1000 ms.
     */
    CountDownTimer countDownTimer = new CountDownTimer(SharedConfig.getAlwaysOnTimeLimit() * 60L * 1000L, 1000) {
        @Override
        public void onTick(long l) {
            AdLog.log(AdLog.LogLevel.debug, "timer", "timer : " + l);
        }

        @Override
        public void onFinish() {
            onTimeout();
        }
    };

    public AlwaysOnTimer(LaunchActivity activity) {
        // startTimer runs before activity is assigned, so onTimeout checks the activity for null.
        startTimer();
        this.activity = activity;
    }

    public void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public void onTimeout() {
        AdLog.log(AdLog.LogLevel.debug, "timer", "finish");

        if (activity != null) {
            // onAlwaysOnTimeout always runs before afterAlwaysOnTimeout.
            activity.onAlwaysOnTimeout();
            activity.afterAlwaysOnTimeout();
        }
    }

    public void startTimer() {
        if (countDownTimer != null) countDownTimer.start();
    }

}
