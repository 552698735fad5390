/*
 * Holds the index of the active account, which is 0 by default.
 */
package org.ralteno.messenger;

public class UserConfig {

    public static int selectedAccount = 0;
}
