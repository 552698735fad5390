// Stand-in for OpenVPN for Android's VPN service. The tunnel is a device and not rebuilt: a start
// with a profile moves the state to connecting, then "Connected"; stopVPN through the binder stops
// it.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

import java.io.Serializable;

public class OpenVPNService extends Service {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.PROFILE";

    private volatile boolean connecting;

    private final IBinder binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            boolean wasActive = VpnStatus.isVPNActive();
            connecting = false;
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
            return wasActive;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Serializable extra = intent != null ? intent.getSerializableExtra(EXTRA_PROFILE) : null;
        if (!(extra instanceof VpnProfile)) {
            return START_NOT_STICKY;
        }
        VpnProfile profile = (VpnProfile) extra;
        connecting = true;
        VpnStatus.updateStateString("CONNECTING", profile.mName != null ? profile.mName : "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        new Handler(Looper.getMainLooper()).post(() -> {
            // A stop that came in between wins.
            if (connecting) {
                connecting = false;
                VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
            }
        });
        return START_NOT_STICKY;
    }
}
