/*
 * Robolectric tests of the app-open ad, the startup interstitial and native ads, read through the
 * app's own log lines. log(tag) gathers the messages under "tLog-" plus the tag and then clears
 * the log, so each read sees only lines written since the last one. The tests set the static ad
 * settings or edit the served config, drive the splash or LaunchActivity, and assert on those
 * lines or on the loader lists. tearDown switches off the stored open-app-ad flag and stops any
 * server.
 */
package org.ralteno.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.api.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralteno.TestSupport;
import org.ralteno.messenger.MessagesController;
import org.ralteno.messenger.SharedConfig;
import org.ralteno.messenger.Utilities;
import org.ralteno.ui.LaunchActivity;
import org.ralteno.ui.ProxySettingsActivity;
import org.ralteno.ui.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // The flag is stored in settings, so it is switched off again for later tests.
        SharedConfig.setShowOpenAppAd(false);
        if (server != null) server.stop();
    }

    /** The app's own ad log lines under tLog-{tag} since the last call, then cleared. */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tLog-" + tag)) text.append(item.msg).append('\n');
        // Clearing here is what limits each call to new lines.
        ShadowLog.clear();
        return text.toString();
    }

    /** A foreground start on the splash shows a cached valid ad and fetches the next; else it fetches. */
    @Test
    public void appOpenAdOnForeground() {
        // Registers ProcessLifecycleOwner's initializer so the app sees this process go to
        // background and foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Utilities.showOpenAppAds = true;
        SharedConfig.setShowOpenAppAd(true);
        SharedConfig.setAppOpenAdUnit("app-open-unit");
        // A non-zero expire time keeps a cached ad valid on return. Setting it to 0 below makes
        // the cached ad stale.
        SharedConfig.setAppOpenExpireTime(4);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The first launch only loads an ad and shows none.
        String first = log("ad");
        assertTrue(first, first.contains("open ad ==============> loaded"));

        String next = foreground(splash);
        assertTrue(next, next.contains("onAdShowedFullScreenContent"));
        // The next ad is loaded only after the shown one was dismissed.
        assertTrue(next, next.indexOf("onAdDismissedFullScreenContent") < next.lastIndexOf("==============> loaded"));

        SharedConfig.setAppOpenExpireTime(0);
        String stale = foreground(splash);
        assertFalse(stale, stale.contains("onAdShowed"));
        assertTrue(stale, stale.contains("==============> loaded"));

        SharedConfig.setAppOpenAdUnit("");
        String empty = foreground(splash);
        assertTrue(empty, empty.contains("empty ad unit"));
        // With an empty unit, nothing is loaded.
        assertFalse(empty, empty.contains("loaded"));
    }

    private String foreground(ActivityController<SplashActivity> splash) {
        // The app goes to background for one second of looper time, and the log is cleared before
        // it returns. The result then holds only what coming back to the foreground logged.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLog.clear();
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return log("ad");
    }

    /** The startup interstitial loads and shows on every gap-th launch after the sixth only. */
    @Test
    public void startupInterstitialOnGapLaunch() throws Exception {
        // The served config's openAppAds.show is switched on for every round.
        server = TestSupport.server(c -> c.getAsJsonObject("openAppAds").addProperty("show", true));
        // back_pressed_count is set to one less than the launch number, so each run counts as that
        // launch. Only launch 9 expects the interstitial to load and close, and launches 6 and 10
        // expect neither.
        for (int launch : new int[] {6, 9, 10}) {
            // The stored flag may be left on by the previous round, so it is cleared each time.
            SharedConfig.setShowOpenAppAd(false);
            MessagesController.getGlobalMainSettings().edit().putInt("back_pressed_count", launch - 1).commit();
            ShadowLog.clear();
            TestSupport.splashUntilLaunch();
            String ads = log("ads");
            assertEquals(ads, launch == 9, ads.contains("startup interstitial ==============> loaded"));
            assertEquals(ads, launch == 9, ads.contains("startup interstitial ==============> closed"));
        }
    }

    /** The proxy settings screen requests one native ad per position and puts the nth at the nth position. */
    @Test
    public void nativeAdsAtPositions() throws Exception {
        // Positions 1 and 3 and the native unit are static, so they are set before LaunchActivity
        // opens.
        Utilities.nativeAdsPositions.addAll(Arrays.asList(1, 3));
        Utilities.nativeAdUnit = "native-unit";
        LaunchActivity launch = TestSupport.launch(new Intent()).get();
        // The install mode is set before each present, because each present builds a new screen
        // and the mode decides which loader list fills.
        TokenConfig.installMode = TokenConfig.InstallMode.UNIFIED;
        assertEquals(Arrays.asList(1, 3), present(launch));
        assertEquals(2, NativeAdLoader.nativeAds.size());
        assertTrue(NativeAdLoader.legacyNativeAds.isEmpty());

        TokenConfig.installMode = TokenConfig.InstallMode.INSTALL;
        assertEquals(Arrays.asList(1, 3), present(launch));
        // After the INSTALL round, nativeAds from the UNIFIED round is empty again and only
        // legacyNativeAds holds the two ads.
        assertEquals(2, NativeAdLoader.legacyNativeAds.size());
        assertTrue(NativeAdLoader.nativeAds.isEmpty());
    }

    private static List<?> present(LaunchActivity launch) throws Exception {
        // A fresh screen is pushed, the looper runs, and the private adPositions field is read by
        // reflection. The list is copied so later changes do not affect what the test compares.
        ProxySettingsActivity screen = new ProxySettingsActivity();
        launch.actionBarLayout.presentFragment(screen);
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field positions = ProxySettingsActivity.class.getDeclaredField("adPositions");
        positions.setAccessible(true);
        return new ArrayList<>((List<?>) positions.get(screen));
    }
}
