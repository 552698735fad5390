/*
 * Loads a Google app-open ad and shows it when the app process comes to the foreground. Activity
 * callbacks track the current activity, and the process ON_START event shows an ad only if that
 * activity's simple class name is SplashActivity. A loaded ad is usable until an expiry time from
 * SharedConfig passes. Showing an ad consumes it, its dismissal fetches the next one, and any
 * attempt that cannot show starts a fetch instead. The constructor registers both listeners.
 */
package org.ralteno.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import org.ralteno.messenger.ApplicationLoader;
import org.ralteno.messenger.SharedConfig;
import org.ralteno.messenger.Utilities;

public class OpenAds implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so its value is shared by every instance. It is set when the ad appears and cleared
     * only when the ad is dismissed.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final ApplicationLoader application;
    private Activity currentActivity;
    /**
     * Stays 0 until a load succeeds. Until then appOpenAd is null, so isAdAvailable is false
     * whatever this value is.
     */
    private long loadTime = 0;

    public OpenAds(ApplicationLoader application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean isAdValid() {
        // The expire time is in hours, at 3600000 ms per hour. With a value of 4, an ad loaded at
        // time T is valid until T + 14400000 ms.
        return (new Date()).getTime() - loadTime < SharedConfig.getAppOpenExpireTime() * 3600000L;
    }

    public void fetchAd() {
        AdLog.log(AdLog.LogLevel.info, "ad", "open ad ==============> fetch");

        // Skipping here while a valid ad is held prevents a second load from replacing it.
        if (isAdAvailable()) {
            AdLog.log(AdLog.LogLevel.info, "ad", "open ad ==============> available");
            return;
        }

        if (SharedConfig.getAppOpenAdUnit().equals("")) {
            AdLog.log(AdLog.LogLevel.info, "ad", "open ad ==============> empty ad unit");
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                AdLog.log(AdLog.LogLevel.error, "ad", "open ad load ==============> failed : " + loadAdError.getMessage());
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Records the load time that isAdValid measures the ad's age against.
                loadTime = (new Date()).getTime();
                AdLog.log(AdLog.LogLevel.info, "ad", "open ad ==============> loaded");
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(this.application, SharedConfig.getAppOpenAdUnit(), request, 1, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isAdValid();
    }

    public void showAdIfAvailable() {
        // All four must hold: no ad is already on screen, a valid ad is held, and both app-wide
        // switches are on.
        if (!isShowingAd && isAdAvailable() && Utilities.showOpenAppAds && SharedConfig.showOpenAppAd()) {
            FullScreenContentCallback fullScreenCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AdLog.log(AdLog.LogLevel.info, "ad", "open ad load ==============> onAdDismissedFullScreenContent");
                            // The ad is cleared before fetchAd, so fetchAd's availability check
                            // does not return early.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AdLog.log(AdLog.LogLevel.error, "ad", "open ad load ==============> failed to show : " + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdLog.log(AdLog.LogLevel.info, "ad", "open ad load ==============> onAdShowedFullScreenContent");
                            isShowingAd = true;
                        }
                    };

            // Shows the ad over whichever activity last started or resumed.
            appOpenAd.show(currentActivity, fullScreenCallback);
            AdLog.log(AdLog.LogLevel.info, "ad", "open ad load ==============> show");
        } else {
            // Falls back to fetching. If a valid ad is already held, fetchAd returns at once.
            this.fetchAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even if it is not the current one.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Set on both start and resume, so showAdIfAvailable uses the newest foreground activity.
        currentActivity = activity;

        AdLog.log(AdLog.LogLevel.info, "ad", "open ad ON ACTIVITY STARTED ==============> activity : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Matches on the simple class name only, and does nothing while no activity is tracked.
        if (currentActivity != null && currentActivity.getClass().getSimpleName().equals("SplashActivity"))
            this.showAdIfAvailable();
    }
}
