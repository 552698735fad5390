// Stand-in for OpenVPN for Android's VPN profile (obfuscated name m.a.a.a): what ConfigParser fills,
// the password (K) and the name (c_3).
package m.a.a;

import java.io.Serializable;

public class a implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The password. */
    public String K;
    /** The profile name. */
    public String c_3;

    public boolean client;
    public String dev;
    public String serverName;
    public int serverPort = 1194;
    public boolean useUdp = true;
    public String cipher;
    public String auth;
    public boolean usePass;
    public String ca;
    public String cert;
    public String key;
    public String tlsAuth;
}
