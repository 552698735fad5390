/*
 * Loads a startup interstitial ad on the configured ad unit and shows it as soon as the load
 * succeeds. Each load, failure and close is logged under the "ads" tag. InitStartUp does all the
 * work, and the listener it sets drives what follows.
 */
package org.ralteno.messenger;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import org.ralteno.util.AdLog;

/**
 * The startup interstitial: loaded on Utilities.interstitialOpenAppAdUnit and shown once loaded.
 */
public class Ads {

    /**
     * The ad object is created with this context.
     */
    private final Context context;
    private InterstitialAd interstitialAd;

    public Ads(Context context) {
        this.context = context;
    }

    public void InitStartUp() {
        AdLog.log(AdLog.LogLevel.info, "ads", "startup interstitial ==============> load");

        // Each call makes a new ad object. The field keeps it so the listener can reach it when
        // the load finishes.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Utilities.interstitialOpenAppAdUnit);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdLog.log(AdLog.LogLevel.info, "ads", "startup interstitial ==============> loaded");
                // show needs a loaded ad, so the load state is checked again before showing.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdLog.log(AdLog.LogLevel.error, "ads", "startup interstitial ==============> failed : " + error.getMessage());
            }

            @Override
            public void onAdClosed() {
                AdLog.log(AdLog.LogLevel.info, "ads", "startup interstitial ==============> closed");
            }
        });
        // Starts the asynchronous load. The result arrives only through the listener set above.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
