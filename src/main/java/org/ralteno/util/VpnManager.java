/*
 * Starts and stops an OpenVPN connection for a LaunchActivity. startVpn checks for a network and
 * optionally runs root commands taken from the OpenVPN preferences. It then either asks the user
 * for VPN permission through the system dialog or, when permission is already granted, calls the
 * activity's onActivityResult with RESULT_OK itself, so both paths end in the same handler.
 * stopVpn uses the service binder that serviceConnection stores once the OpenVPN service is bound.
 * That binder is static and shared by every instance.
 */
package org.ralteno.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;

import org.teleturbo.messenger.R;
import org.ralteno.ui.LaunchActivity;

public class VpnManager {

    /**
     * Replaced by getOrCreate whenever a different activity asks. getInstance returns null until
     * getOrCreate has run once.
     */
    private static VpnManager instance;
    private static IOpenVPNServiceInternal vpnService;
    private LaunchActivity activity;
    private ConnectivityManager connectionChecker;


    public VpnManager(LaunchActivity activity) {
        this.activity = activity;
        connectionChecker = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Becomes true only after an su command exits with status 0. It then stays true for this
     * instance, so the chown step is skipped on later starts.
     */
    private boolean rooted = false;

    private void runSuCommand(String command) {
        try {
            // waitFor blocks the calling thread until su exits. A missing su binary or an
            // interrupt is logged to VpnStatus, and rooted is left unchanged.
            Process p = new ProcessBuilder("su", "-c", command).start();
            if (p.waitFor() == 0) {
                rooted = true;
            }
        } catch (InterruptedException | IOException e) {
            VpnStatus.logException("SU command", e);
        }
    }


    public static VpnManager getInstance() {
        return instance;
    }

    /**
     * Returns the instance made for this activity; a different activity (a recreated one) gets a
     * new instance, so the destroyed one is not kept.
     */
    public static VpnManager getOrCreate(LaunchActivity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new VpnManager(activity);
        }

        return instance;
    }

    public boolean isConnected(Context context) {
        AdLog.log(AdLog.LogLevel.debug, "core", "check status : " + VpnStatus.getLastCleanLogMessage(context));

        // Both conditions are needed: the VPN must report active, and the last clean log message
        // must be exactly "Connected".
        return VpnStatus.isVPNActive() && VpnStatus.getLastCleanLogMessage(context).equals("Connected");
    }

    public void startVpn() {

        AdLog.log(AdLog.LogLevel.info, "core", "start vpn");

        NetworkInfo network = connectionChecker.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, so that case is
        // treated the same as a disconnected network.
        if (network == null || !network.isConnected()) {
            Toast.makeText(activity, "You are not connected to the internet", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(activity, "vpn protocol is connecting", Toast.LENGTH_SHORT).show();


        // Returns an Intent when the user must grant VPN consent, or null when this app is already
        // prepared.
        Intent intent = VpnService.prepare(activity);

        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(activity);
        boolean useCm9Fix = prefs.getBoolean("useCM9Fix", false);
        boolean loadTunModule = prefs.getBoolean("loadTunModule", false);

        // The tun module is loaded first. If that su call succeeds, rooted becomes true and the
        // chown below is skipped even with the CM9 fix on.
        if (loadTunModule) runSuCommand("insmod /system/lib/modules/tun.ko");
        if (useCm9Fix && !rooted) runSuCommand("chown system /dev/tun");

        if (intent != null) {
            // Marks the state as waiting for the user before the consent dialog opens.
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);

            try {
                activity.startActivityForResult(intent, RequestCodes.vpnRequestCode);
            } catch (ActivityNotFoundException ane) {
                VpnStatus.logError(R.string.no_vpn_support_image);
            }
        } else {
            // Passes the same request code as the dialog path, so the activity handles an
            // already-granted permission exactly like an approved dialog.
            activity.onActivityResult(RequestCodes.vpnRequestCode, Activity.RESULT_OK, null);
        }

    }

    public void stopVpn() {
        try {
            // While the service is not bound, stop does nothing.
            if (vpnService != null) {
                vpnService.stopVPN(false);
                AdLog.log(AdLog.LogLevel.info, "core", "stop vpn");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }

    /**
     * The binder arrives only after a caller passes this connection to bindService. Disconnection
     * resets it to null, so stopVpn becomes a no-op.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            vpnService = null;
        }


    };
}
