package org.ralteno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import network.api.server.ApiServer;

import org.ralteno.messenger.ApplicationLoader;
import org.ralteno.messenger.BuildVars;
import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.MessagesController;
import org.ralteno.messenger.NotificationCenter;
import org.ralteno.messenger.Utilities;
import org.ralteno.ui.LaunchActivity;
import org.ralteno.ui.SplashActivity;
import org.ralteno.util.AdLog;
import org.ralteno.util.TokenConfig;
import org.ralteno.util.VpnManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the tests: the API server stand-in, the main looper, and the state Robolectric keeps between tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the API server stand-in with the sample config as edit changes it, and points the app at it. */
    public static ApiServer server(Consumer<JsonObject> edit) throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Paths.get("stubs/network/api/server/sample-config.json"))).getAsJsonObject();
        if (edit != null) {
            edit.accept(config);
        }
        Path file = Files.createTempFile("config", ".json");
        Files.writeString(file, config.toString());
        ApiServer server = ApiServer.start(file.toString(), 0);
        BuildVars.API_BASE_URL = server.getBaseUrl();
        return server;
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The next activity intent the app started, skipping none. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches SplashActivity and runs it until it opens LaunchActivity; returns that intent. */
    public static Intent splashUntilLaunch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent[] launch = new Intent[1];
        idleUntil(() -> {
            Intent intent = nextStarted();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(LaunchActivity.class.getName())) {
                launch[0] = intent;
            }
            return launch[0] != null;
        });
        return launch[0];
    }

    public static ActivityController<LaunchActivity> launch(Intent intent) {
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup();
    }

    /** Clears the process-wide state the app keeps in statics, which Robolectric carries from test to test. */
    public static void reset() throws Exception {
        BuildVars.API_BASE_URL = "http://127.0.0.1:9/";
        TokenConfig.connectionMode = null;
        TokenConfig.alwaysOnEnabled = false;
        TokenConfig.vpnProfile = null;
        TokenConfig.proxyFilters = null;
        TokenConfig.installMode = null;
        Utilities.message = null;
        Utilities.showOpenAppAds = false;
        Utilities.bannerAdsPositions.clear();
        Utilities.nativeAdsPositions.clear();
        ApplicationLoader.offlineMode = false;
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        setStatic(VpnManager.class, "instance", null);
        setStatic(VpnManager.class, "vpnService", null);
        setStatic(AdLog.class, "enabled", true);
        // The app's singletons belong to one Application; each test gets a new one.
        setStatic(LocaleController.class, "Instance", null);
        setStatic(NotificationCenter.class, "globalInstance", null);
        ((Map<?, ?>) getStatic(NotificationCenter.class, "instances")).clear();
        ((Map<?, ?>) getStatic(MessagesController.class, "instances")).clear();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
