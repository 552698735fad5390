// Stand-in for the network checker (obfuscated name r.c.c.a.a) VpnManager uses: the active network
// from Android's ConnectivityManager.
package r.c.c.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a {

    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    /** The active network, or null when there is none. */
    public a_2 a() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null ? new a_2(info) : null;
    }

    public static class a_2 {

        private final NetworkInfo info;

        a_2(NetworkInfo info) {
            this.info = info;
        }

        /** Whether the network is connected. */
        public boolean a() {
            return info.isConnected();
        }
    }
}
