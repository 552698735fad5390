/*
 * Robolectric tests of VpnManager with OpenVPNService. They cover parsing the served VPN config
 * into TokenConfig.vpnProfile, starting the VPN when turbo_enabled is set (asking for permission
 * first), stopping it through the bound service, and ending it after the always-on limit.
 * vpnProfile runs a splash against a server in mode 2, and runVpn creates and starts the service
 * and returns its binder. launch registers that binder for bindService before opening
 * LaunchActivity, so VpnManager is bound only when a binder is given. connected asks VpnManager.
 */
package org.ralteno.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;

import java.time.Duration;

import network.api.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralteno.TestSupport;
import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.MessagesController;
import org.ralteno.messenger.SharedConfig;
import org.ralteno.ui.LaunchActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.teleturbo.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class VpnManagerTest {
    /**
     * The application context that receives the started services and service bindings checked
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private VpnProfile vpnProfile(String config) throws Exception {
        // vpnProfile is called twice in one test, so the previous server is stopped first.
        if (server != null) server.stop();
        server = TestSupport.server(c -> {
            // Mode 2 selects VPN mode, and a non-null config replaces the served VPN config.
            c.getAsJsonObject("token").addProperty("mode", 2);
            if (config != null) c.getAsJsonObject("vpnServer").addProperty("config", config);
        });
        TestSupport.splashUntilLaunch();
        return TokenConfig.vpnProfile;
    }

    private boolean connected() {
        return VpnManager.getInstance().isConnected(app);
    }

    private IBinder runVpn(Intent start) {
        // The service is created and started with startId 1, then the looper runs so its state
        // posts. The binder from onBind is what launch registers.
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service.onBind(start);
    }

    private LaunchActivity launch(IBinder binder) {
        // With a binder, binding to OpenVPNService gets it. With null, no binding is set up and
        // VpnManager stays unbound.
        if (binder != null) shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), binder);
        LaunchActivity activity = TestSupport.launch(new Intent()).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Services started while opening are cleared, so getNextStartedService later sees only new
        // starts.
        shadowOf(app).clearStartedServices();
        return activity;
    }

    /** The VPN mode parses the served config into the profile; a malformed one gives none. */
    @Test
    public void vpnModeParsesServerConfig() throws Exception {
        VpnProfile profile = vpnProfile(null);
        assertEquals("Sample VPN", profile.mName);
        assertEquals("sample-password", profile.mPassword);
        assertEquals("127.0.0.1", profile.serverName);
        assertTrue(MessagesController.getGlobalMainSettings().getBoolean("turbo_enabled", false));
        // A config with a bare remote line yields no profile.
        assertNull(vpnProfile("client\nremote\n"));
    }

    /** Turbo_enabled starts the VPN: permission request, then the service with the profile; offline nothing; a new activity gets the request. */
    @Test
    public void turboStartsVpn() {
        TokenConfig.vpnProfile = new VpnProfile();
        MessagesController.getGlobalMainSettings().edit().putBoolean("turbo_enabled", true).commit();
        // A non-null prepare result means VPN permission must be asked for, so LaunchActivity
        // starts it for a result.
        ShadowVpnService.setPrepareResult(new Intent("permission"));
        ShadowActivity launch = shadowOf(launch(null));
        ShadowActivity.IntentForResult request = launch.getNextStartedActivityForResult();
        assertEquals(RequestCodes.vpnRequestCode, request.requestCode);
        // Granting the permission starts the service, with TokenConfig.vpnProfile itself as the
        // profile extra.
        launch.receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent start = shadowOf(app).getNextStartedService();
        assertSame(TokenConfig.vpnProfile, start.getSerializableExtra(OpenVPNService.EXTRA_PROFILE));
        runVpn(start);
        assertTrue(connected());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network, startVpn shows the toast and starts neither the request nor the
        // service.
        network.setActiveNetworkInfo(null);
        VpnManager.getInstance().startVpn();
        assertEquals("You are not connected to the internet", ShadowToast.getTextOfLatestToast());
        assertNull(launch.getNextStartedActivityForResult());
        assertNull(shadowOf(app).getNextStartedService());

        network.setActiveNetworkInfo(online);
        // A null prepare result means permission is already held, so the service starts without a
        // request.
        ShadowVpnService.setPrepareResult(null);
        VpnManager.getInstance().startVpn();
        assertNull(launch.getNextStartedActivityForResult());
        assertNotNull(shadowOf(app).getNextStartedService());

        ShadowVpnService.setPrepareResult(new Intent("permission"));
        // A new LaunchActivity asks for permission while it is being set up.
        assertNotNull(Robolectric.buildActivity(RecordingLaunch.class).setup().get().asked);
    }

    /** A LaunchActivity that keeps the permission request made through it. */
    public static class RecordingLaunch extends LaunchActivity {
        /**
         * Holds the last intent passed to startActivityForResult.
         */
        Intent asked;

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Records the request without starting anything.
            asked = intent;
        }
    }

    /** StopVpn stops through the bound service; unbound it does nothing. */
    @Test
    public void stopVpnThroughBoundService() {
        IBinder binder = runVpn(new Intent().putExtra(OpenVPNService.EXTRA_PROFILE, new VpnProfile()));
        // Without a binder, stopVpn leaves the running service connected.
        launch(null);
        VpnManager.getInstance().stopVpn();
        assertTrue(connected());
        launch(binder);
        VpnManager.getInstance().stopVpn();
        assertFalse(connected());
    }

    /** With always-on, the VPN is stopped and the user told after the limit, not before. */
    @Test
    public void alwaysOnTimeLimit() {
        TokenConfig.alwaysOnEnabled = true;
        // With a limit of 2, the VPN is still up after 115 seconds and down by 125, which fits a
        // two-minute limit.
        SharedConfig.setAlwaysOnTimeLimit(2);
        launch(runVpn(new Intent().putExtra(OpenVPNService.EXTRA_PROFILE, new VpnProfile())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(115));
        assertTrue(connected());
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(connected());
        assertEquals(LocaleController.getString("AlwaysOnTimeEnded", R.string.AlwaysOnTimeEnded), ShadowToast.getTextOfLatestToast());
    }
}
