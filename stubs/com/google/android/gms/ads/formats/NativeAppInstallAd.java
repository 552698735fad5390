// Stand-in for Google Mobile Ads: a legacy app-install native ad (a plain object; nothing is rendered).
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
