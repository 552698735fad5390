// Stand-in for OpenVPN for Android's VPN status: the current state (set by updateStateString) and
// error logging. getLastCleanLogMessage(context) gives the state text, isVPNActive() whether a VPN is
// connecting or connected.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

public class VpnStatus {

    private static final String TAG = "VpnStatus";

    private static String lastState = "NOPROCESS";
    private static String lastStateMessage = "";
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static int lastErrorRes;

    public static synchronized void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        lastState = state;
        lastStateMessage = msg;
        lastLevel = level;
        Log.i(TAG, "state " + state + " " + msg + " (" + level + ")");
    }

    /**
     * "Connected", "Connecting", "Waiting for permission" or "Not connected".
     */
    public static synchronized String getLastCleanLogMessage(Context context) {
        switch (lastLevel) {
            case LEVEL_CONNECTED:
                return "Connected";
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                return "Connecting";
            case LEVEL_WAITING_FOR_USER_INPUT:
                return "Waiting for permission";
            default:
                return "Not connected";
        }
    }

    public static synchronized boolean isVPNActive() {
        return lastLevel == ConnectionStatus.LEVEL_CONNECTED || lastLevel == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
    }

    public static synchronized void logError(int resId) {
        lastErrorRes = resId;
        Log.e(TAG, "error 0x" + Integer.toHexString(resId));
    }

    public static void logException(String context, Exception e) {
        Log.e(TAG, context, e);
    }
}
