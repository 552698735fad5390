/*
 * Holds the request code VpnManager uses for the VPN permission result.
 */
package org.ralteno.util;

public class RequestCodes {
    public static int vpnRequestCode = 70;
}
