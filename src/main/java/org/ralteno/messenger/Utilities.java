package org.ralteno.messenger;

import com.google.api.models.responses.ProxiesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad settings from the proxies response, filled by SplashActivity. The position lists start
 * empty.
 */
public class Utilities {

    public static List<Integer> adsPositions = new ArrayList<>();
    public static List<String> adsType = new ArrayList<>();
    public static ArrayList<Integer> bannerAdsPositions = new ArrayList<>();
    public static ArrayList<Integer> nativeAdsPositions = new ArrayList<>();

    public static boolean showIntermediate;
    public static boolean backNativeAd;
    public static boolean showOpenAppAds;

    public static int interstitialGap;
    public static int startUpInterstitialGap;
    /**
     * Seconds before the ads can be skipped.
     */
    public static int skipTimeOpenApp;
    public static int skipTimeIntermediate;

    public static String interstitialAdUnit;
    public static String bannerAdUnit;
    public static String interstitialOpenAppAdUnit;
    public static String nativeOpenAppAdUnit;
    public static String nativeAdUnit;
    public static String nativeIntermediateAdUnit;
    public static String backNativeAdUnit;

    /**
     * The server message LaunchActivity shows, or null.
     */
    public static ProxiesResponse.Message message;
}
