/*
 * Keeps app-wide settings in static fields, several of them filled by decoding claims from a JWT.
 * applyToken also hands some claims to SharedConfig. setAdType and setInstallMode choose enum
 * values by ordinal.
 */
package org.ralteno.util;

import com.auth0.android.jwt.JWT;
import com.google.api.models.responses.ProxiesResponse;

import de.blinkt.openvpn.VpnProfile;

import java.util.ArrayList;
import java.util.List;

import org.ralteno.messenger.SharedConfig;

public class TokenConfig {

    public static boolean showSponsor;

    public static boolean alwaysOnEnabled;

    public static InstallMode installMode;

    public static ConnectionMode connectionMode;

    public static AdType adType;

    public static List<Integer> pendingIds = new ArrayList<>(16);
    public static List<Integer> shownIds = new ArrayList<>(16);

    public static String bearerToken;

    public static List<ProxiesResponse.Filters> proxyFilters;

    public static String sponsor;

    public static Boolean ifiEnabled;

    public static VpnProfile vpnProfile = null;


    public static void setAdType(int index) {
        // The index is the ordinal, so 2 gives INTERSTITIAL_AD. An index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        adType = AdType.values()[index];
    }

    public static void setInstallMode(int index) {
        installMode = InstallMode.values()[index];
    }

    public static void applyToken(String token) {
        // Set before decoding, so it is kept even if a claim fails to read.
        TokenConfig.bearerToken = "Bearer " + token;

        JWT jwt = new JWT(token);
        // A missing claim makes asInt or asBoolean return null. Unboxing that into the int or
        // boolean locals throws NullPointerException, which is caught, and every claim after it is
        // skipped. ifiEnabled is a Boolean, so it can end up null.
        try {

            ifiEnabled = jwt.getClaim("ifi").asBoolean();

            int connectionMode = jwt.getClaim("mode").asInt();
            // The claim is used as an ordinal, so 2 gives VPN. An out-of-range value is not caught
            // here.
            TokenConfig.connectionMode = TokenConfig.ConnectionMode.values()[connectionMode];

            alwaysOnEnabled = jwt.getClaim("ao").asBoolean();

            SharedConfig.setOpenVpnVersion(jwt.getClaim("ovv").asInt());

            SharedConfig.setAlwaysOnTimeLimit(jwt.getClaim("aotl").asInt());

            SharedConfig.setUser(jwt.getClaim("jti").asString());

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public enum ConnectionMode {
        USER, PROXY, VPN, FORCE_PROXY, FORCE_VPN

    }

    public enum AdType {
        UNDEFINED, NATIVE_AD, INTERSTITIAL_AD, APPOPEN_AD
    }

    public enum InstallMode {
        INSTALL, UNIFIED
    }
}
