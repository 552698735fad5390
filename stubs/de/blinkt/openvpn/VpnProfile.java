// Stand-in for OpenVPN for Android's VPN profile: what ConfigParser fills, the password and the
// name.
package de.blinkt.openvpn;

import java.io.Serializable;

public class VpnProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The password. */
    public String mPassword;
    /** The profile name. */
    public String mName;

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
