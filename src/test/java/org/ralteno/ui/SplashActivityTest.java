/*
 * Robolectric tests of SplashActivity's startup fetch and of TokenConfig. A local ApiServer from
 * TestSupport serves a sample config, and a lambda may edit it first. The splash applies the
 * config and opens LaunchActivity; a failing, empty, unsuccessful or outdated reply instead shows
 * retry and offline (or Download). Other tests feed hand-built tokens to applyToken, check that
 * private proxy health results are queued and posted back, and check how openAppInMarket chooses
 * between the store app and the web page.
 */
package org.ralteno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import network.api.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralteno.TestSupport;
import org.ralteno.messenger.ApplicationLoader;
import org.ralteno.messenger.BuildVars;
import org.ralteno.messenger.MessagesController;
import org.ralteno.messenger.NotificationCenter;
import org.ralteno.messenger.SharedConfig;
import org.ralteno.messenger.Utilities;
import org.ralteno.util.TokenConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teleturbo.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Stays null in tests that use no server or that run their own HttpServer.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static SplashActivity splash() {
        // setup() runs create, start and resume, which begins the fetch.
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static List<Integer> ids(List<SharedConfig.ProxyInfo> list) {
        // Ids are kept in list order, so the assertions check order as well as content.
        List<Integer> ids = new ArrayList<>();
        list.forEach(p -> ids.add(p.id));
        return ids;
    }

    private static String text(SplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.text)).getText().toString();
    }

    private static void checked(int id, long ping, boolean isPrivate) {
        // Only the id, the private flag, ping and availability are set, the fields the health
        // report carries.
        SharedConfig.ProxyInfo info = new SharedConfig.ProxyInfo("", 0, "", "", "", id, isPrivate);
        info.ping = ping;
        info.available = true;
        // The notification is posted as a finished proxy check would post it.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.proxyCheckDone, info);
    }

    private static String token(String claims) {
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        // The result has three dot-separated parts, with header and claims base64url-encoded
        // without padding, in the shape of a JWT.
        return e.encodeToString("{\"alg\":\"HS256\"}".getBytes()) + "." + e.encodeToString(claims.getBytes()) + ".x";
    }

    /** The sample config is applied, LaunchActivity opens, and the next launch keeps the user. */
    @Test
    public void fetchAppliesConfigAndOpensLaunch() throws Exception {
        server = TestSupport.server(null);
        SplashActivity splash = splash();
        // The splash finishes once it has started LaunchActivity.
        TestSupport.idleUntil(splash::isFinishing);
        assertEquals(LaunchActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        SharedConfig.loadProxyList();
        assertEquals(TokenConfig.ConnectionMode.PROXY, TokenConfig.connectionMode);
        assertEquals(List.of(1, 2), ids(SharedConfig.proxyList));
        assertEquals(1, SharedConfig.currentProxy.id);
        assertEquals(List.of(1, 2), ids(SharedConfig.checkProxyList));
        SharedPreferences prefs = MessagesController.getGlobalMainSettings();
        assertTrue(prefs.getBoolean("proxy_enabled", false));
        // In proxy mode, proxy_enabled is set and turbo_enabled is cleared.
        assertFalse(prefs.getBoolean("turbo_enabled", true));
        assertEquals(List.of(2), Utilities.nativeAdsPositions);
        assertEquals(List.of(5), Utilities.bannerAdsPositions);
        assertEquals("app-open-unit", SharedConfig.getAppOpenAdUnit());
        // The user comes from the served token. A second splash against the same server keeps the
        // same non-empty value.
        String user = SharedConfig.getUser();
        assertFalse(user.isEmpty());
        TestSupport.idleUntil(splash()::isFinishing);
        assertEquals(user, SharedConfig.getUser());
    }

    /** ApplyToken sets the claims; a missing claim stops it and later settings stay. */
    @Test
    public void applyTokenStopsAtMissingClaim() {
        // With every claim present, mode 2 gives VPN, "ao" turns always-on on, "aotl" 45 becomes
        // the time limit and "jti" becomes the user.
        TokenConfig.applyToken(token("{\"ifi\":true,\"mode\":2,\"ao\":true,\"ovv\":1,\"aotl\":45,\"jti\":\"u1\"}"));
        assertEquals(TokenConfig.ConnectionMode.VPN, TokenConfig.connectionMode);
        assertTrue(TokenConfig.alwaysOnEnabled);
        assertEquals(45, SharedConfig.getAlwaysOnTimeLimit());
        assertEquals("u1", SharedConfig.getUser());
        // This token has no "ao". Mode 1 is still applied (PROXY), but the later "aotl" 5 and
        // "jti" u2 are not, so the limit stays 45 and the user u1. That means claims are applied
        // in order, with mode before "ao" and the limit and user after it.
        TokenConfig.applyToken(token("{\"ifi\":true,\"mode\":1,\"ovv\":1,\"aotl\":5,\"jti\":\"u2\"}"));
        assertEquals(TokenConfig.ConnectionMode.PROXY, TokenConfig.connectionMode);
        assertTrue(TokenConfig.alwaysOnEnabled);
        assertEquals(45, SharedConfig.getAlwaysOnTimeLimit());
        assertEquals("u1", SharedConfig.getUser());
    }

    /** Server down, 20 tries end in RetryError with retry and offline; retry starts again; offline opens the app. */
    @Test
    public void serverDownOffersRetryAndOffline() throws Exception {
        // No server is started here, so every fetch fails.
        SplashActivity splash = splash();
        View retry = splash.findViewById(R.id.retry);
        View offline = splash.findViewById(R.id.offline);
        TestSupport.idleUntil(() -> offline.getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.RetryError), text(splash));
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retry hides both buttons and shows the fetching text until the new round of tries fails
        // again.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(splash.getString(R.string.FetchingTurboData), text(splash));
        TestSupport.idleUntil(() -> offline.getVisibility() == View.VISIBLE);
        // Offline sets offlineMode, finishes the splash and opens LaunchActivity without data.
        offline.performClick();
        assertTrue(ApplicationLoader.offlineMode);
        assertTrue(splash.isFinishing());
        assertEquals(LaunchActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** An empty proxy list in a proxy mode shows retry and offline too. */
    @Test
    public void emptyProxyListOffersRetryAndOffline() throws Exception {
        // The served config gets an empty proxies array while the sample mode stays a proxy mode.
        server = TestSupport.server(c -> c.add("proxies", new JsonArray()));
        SplashActivity splash = splash();
        TestSupport.idleUntil(() -> splash.findViewById(R.id.offline).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.retry).getVisibility());
        // The splash stays open, waiting on the buttons.
        assertFalse(splash.isFinishing());
    }

    /** A reply unsuccessful for another reason, or with no body, shows retry and offline too. */
    @Test
    public void unsuccessfulReplyOffersRetryAndOffline() throws Exception {
        // Two bodies are tried: an unsuccessful reply with a reason, and the literal null, which
        // Gson reads as no body.
        for (String body : new String[] {"{\"successful\":false,\"reason\":\"Maintenance\"}", "null"}) {
            // Port 0 binds a free loopback port for each round.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", e -> {
                // The request body is read before replying so the client finishes sending.
                e.getRequestBody().readAllBytes();
                // The length from body.length() equals the byte count because both bodies are
                // ASCII.
                e.sendResponseHeaders(200, body.length());
                e.getResponseBody().write(body.getBytes());
                e.close();
            });
            http.start();
            // The splash built next fetches from this server.
            BuildVars.API_BASE_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            SplashActivity splash = splash();
            TestSupport.idleUntil(() -> splash.findViewById(R.id.offline).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.retry).getVisibility());
            // stop(0) closes at once, so the next round can start a new server on a new port.
            http.stop(0);
        }
    }

    /** A version below the server's minimum shows NotValidApk and a Download button to the store. */
    @Test
    public void oldVersionOffersDownload() throws Exception {
        // The served minimum version is 2, which is above the app's version.
        server = TestSupport.server(c -> c.addProperty("minVersion", 2));
        SplashActivity splash = splash();
        Button retry = splash.findViewById(R.id.retry);
        TestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.NotValidApk), text(splash));
        assertEquals(splash.getString(R.string.Download), retry.getText().toString());
        // In this state the retry button becomes Download and opens the market details link for
        // the package.
        retry.performClick();
        assertEquals(Uri.parse("market://details?id=org.teleturbo.messenger"), TestSupport.nextStarted().getData());
    }

    /** Private check results are queued and sent with the bearer token once every checked proxy reported. */
    @Test
    public void proxyHealthSentWhenEveryCheckReported() throws Exception {
        server = TestSupport.server(null);
        splash();
        // The test waits for the first health report, sent during startup, before posting checks.
        TestSupport.idleUntil(() -> server.recordedHealth().size() == 1);
        checked(1, 11, true);
        // A non-private result for id 2 (ping 99) is not queued. The report holds only the private
        // results 11 and 22, sent once ids 1 and 2 have both reported.
        checked(2, 99, false);
        checked(2, 22, true);
        TestSupport.idleUntil(() -> server.recordedHealth().size() == 2);
        assertEquals("[{\"id\":1,\"ping\":11,\"available\":true},{\"id\":2,\"ping\":22,\"available\":true}]", server.recordedHealth().get(1));
        // The queue is empty after sending, so there is nothing more to send.
        assertFalse(SharedConfig.sendProxyHealthQueue());
    }

    /** OpenAppInMarket opens the web page, or the store app once one resolves the market link. */
    @Test
    public void openAppInMarketPrefersStoreApp() throws Exception {
        SplashActivity splash = splash();
        // Nothing resolves the market scheme yet, so the web page URL is opened.
        SplashActivity.openAppInMarket("org.teleturbo.messenger");
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=org.teleturbo.messenger"), TestSupport.nextStarted().getData());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        // Registering a store activity with a VIEW filter for the market scheme makes the market
        // link resolvable, so the second call starts that activity.
        shadowOf(splash.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(splash.getPackageManager()).addIntentFilterForActivity(store, filter);
        SplashActivity.openAppInMarket("org.teleturbo.messenger");
        assertEquals(store, TestSupport.nextStarted().getComponent());
    }
}
