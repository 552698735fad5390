package org.ralteno.ui.components;

/**
 * A screen that shows native ads: told the list position of each ad as it arrives.
 */
public interface NativeAdsHost {
    void onNativeAdLoaded(int position);
}
