/*
 * Keeps one controller per account, created on first request, and opens the shared "mainconfig"
 * preferences. Each controller records the device language when it is made and holds a map of
 * chats by id.
 */
package org.ralteno.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.ralteno.tgnet.TLChat;

public class MessagesController {

    /**
     * A plain HashMap, guarded only because getInstance is synchronized.
     */
    private static final HashMap<Integer, MessagesController> instances = new HashMap<>();

    /**
     * The device's language, e.g. "fa", read from the system configuration when the controller is
     * made.
     */
    public String suggestedLangCode;

    /**
     * Known chats by id.
     */
    public final ConcurrentHashMap<Long, TLChat> chats = new ConcurrentHashMap<>();

    /**
     * Needs ApplicationLoader.applicationContext to be set by Application.onCreate. Before that,
     * this call throws a NullPointerException.
     */
    public static SharedPreferences getGlobalMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
    }

    public static synchronized MessagesController getInstance(int account) {
        MessagesController controller = instances.get(account);
        if (controller == null) {
            controller = new MessagesController();
            instances.put(account, controller);
        }
        return controller;
    }

    private MessagesController() {
        // Read once. A later change of the device language does not update it.
        suggestedLangCode = Resources.getSystem().getConfiguration().locale.getLanguage();
    }
}
