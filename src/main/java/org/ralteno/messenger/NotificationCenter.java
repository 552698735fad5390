/*
 * Routes notifications by int id to the observers registered for that id and passes each observer
 * the center's account. Centers are created lazily and cached per account, and the list for an id
 * is created on the first add. addObserver, removeObserver and postNotificationName are not
 * synchronized, so all calls on one center must come from a single thread.
 */
package org.ralteno.messenger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Observers per notification id, one center per account and one global. Notifications are
 * delivered synchronously on the calling thread (callers post from the UI thread).
 */
public class NotificationCenter {

    /**
     * Notification ids. The args depend on the id: for example, proxyCheckDone carries the checked
     * ProxyInfo.
     */
    public static final int proxySettingsChanged = 1;
    public static final int proxyCheckDone = 2;
    public static final int didUpdateConnectionState = 3;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    /**
     * Keyed by account. The synchronized getInstance guards it.
     */
    private static final HashMap<Integer, NotificationCenter> instances = new HashMap<>();
    private static NotificationCenter globalInstance;

    private final int currentAccount;
    /**
     * Observer lists per id. An observer appears at most once in each list.
     */
    private final HashMap<Integer, ArrayList<NotificationCenterDelegate>> observers = new HashMap<>();

    private NotificationCenter(int account) {
        currentAccount = account;
    }

    public static synchronized NotificationCenter getInstance(int account) {
        NotificationCenter center = instances.get(account);
        if (center == null) {
            center = new NotificationCenter(account);
            instances.put(account, center);
        }
        return center;
    }

    /**
     * Its observers receive -1 as the account.
     */
    public static synchronized NotificationCenter getGlobalInstance() {
        if (globalInstance == null) {
            globalInstance = new NotificationCenter(-1);
        }
        return globalInstance;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // A duplicate add is ignored, so a single removeObserver always undoes it.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            // Removing an observer that is not registered does nothing. An emptied list stays in
            // the map.
            list.remove(observer);
        }
    }

    /**
     * Iterates over a copy, so an observer may add or remove observers while it is called.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        // With no observers for the id, the args are dropped and nothing happens.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (NotificationCenterDelegate observer : new ArrayList<>(list)) {
            // Args pass through unchanged. currentAccount is -1 on the global center.
            observer.didReceivedNotification(id, currentAccount, args);
        }
    }
}
