/*
 * Requests native ads from Google Mobile Ads, one for each slot in Utilities.nativeAdsPositions,
 * and keeps the loaded ads in static lists shared by all callers. TokenConfig.installMode chooses
 * between unified native ads and app-install ads. Each ad that arrives is appended to its list,
 * and the host is told which feed position that ad belongs to. Every call clears both lists first,
 * so ads from an earlier load are dropped.
 */
package org.ralteno.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.Utilities;
import org.ralteno.ui.components.NativeAdsHost;

public class NativeAdLoader {

    /**
     * Entry i holds the ad for nativeAdsPositions.get(i), because ads are appended in arrival
     * order and the position is looked up by the new list size.
     */
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public static List<NativeAppInstallAd> legacyNativeAds = new ArrayList<>();


    public static void loadNativeAds(NativeAdsHost feed, Context context) {

        nativeAds.clear();
        legacyNativeAds.clear();

        // With no positions, no request is made, and both lists stay empty.
        if (Utilities.nativeAdsPositions.size() > 0) {
            AdLoader.Builder builder = new AdLoader.Builder(context, Utilities.nativeAdUnit);

            // An unset (null) installMode fails this check and takes the app-install branch.
            if (TokenConfig.installMode == TokenConfig.InstallMode.UNIFIED) {

                builder.forUnifiedNativeAd(nativeAd -> {

                    AdLog.log(AdLog.LogLevel.info, "ads", "found native ad");

                    nativeAds.add(nativeAd);

                    // With positions [3, 8], the first ad makes the size 1 and reports position 3.
                    // The second ad reports position 8.
                    feed.onNativeAdLoaded(Utilities.nativeAdsPositions.get(nativeAds.size() - 1));
                });

                NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
                // In the SDK's constants, 1 places the AdChoices icon top-right for left-to-right
                // layouts and 0 places it top-left for right-to-left layouts.
                adOptions.setAdChoicesPlacement(!LocaleController.isRTL ? 1 : 0);
                builder.withNativeAdOptions(adOptions.build());
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        AdLog.log(AdLog.LogLevel.info, "ads", "Google native ad loaded");
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                    }
                });

                AdRequest request = new AdRequest.Builder()
                        .build();

                AdLoader adLoader = builder.build();

                // Asks for as many ads as there are positions. The SDK may deliver fewer.
                adLoader.loadAds(request, Utilities.nativeAdsPositions.size());
            } else {
                builder.forAppInstallAd(nativeAd -> {
                    Log.e("alex", "found native ad");

                    legacyNativeAds.add(nativeAd);

                    feed.onNativeAdLoaded(Utilities.nativeAdsPositions.get(legacyNativeAds.size() - 1));
                });

                NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();

                // No AdChoices placement is set in this branch, so the SDK default applies.
                builder.withNativeAdOptions(adOptions.build());

                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        AdLog.log(AdLog.LogLevel.info, "ads", "Google native ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                    }
                });

                AdRequest request = new AdRequest.Builder()
                        .build();

                AdLoader adLoader = builder.build();

                adLoader.loadAds(request, Utilities.nativeAdsPositions.size());
            }
        }

    }
}
