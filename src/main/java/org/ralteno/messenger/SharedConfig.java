package org.ralteno.messenger;

import android.content.SharedPreferences;

import com.google.api.models.ProxyHealth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.ralteno.tgnet.ConnectionsManager;
import org.ralteno.util.TokenConfig;

/**
 * Settings kept in the "mainconfig" preferences: our own proxies (in server order), the proxies to
 * check and their health queue, the user id, the launch count and the ad and VPN settings from the
 * proxies response. Lists are stored as Gson JSON.
 */
public class SharedConfig {

    public static class ProxyInfo {
        public int id;
        public String address;
        public int port;
        public String username;
        public String password;
        public String secret;
        /**
         * Last check time in ms, -1 when the check failed.
         */
        public long ping;
        public boolean available;
        public boolean isPrivate;

        public ProxyInfo(String address, int port, String username, String password, String secret, int id, boolean isPrivate) {
            this.address = address;
            this.port = port;
            this.username = username;
            this.password = password;
            this.secret = secret;
            this.id = id;
            this.isPrivate = isPrivate;
        }
    }

    /**
     * Our own proxies, in the order the server sent them.
     */
    public static ArrayList<ProxyInfo> proxyList = new ArrayList<>();
    /**
     * Proxies whose health is checked and reported.
     */
    public static ArrayList<ProxyInfo> checkProxyList = new ArrayList<>();
    public static ProxyInfo currentProxy;

    /**
     * Decided on each launch by SplashActivity, so it is not stored.
     */
    private static boolean showOpenAppAd;

    private static final Gson gson = new Gson();
    private static final Type proxyListType = new TypeToken<ArrayList<ProxyInfo>>() {}.getType();
    private static final Type healthListType = new TypeToken<ArrayList<ProxyHealth>>() {}.getType();

    private static SharedPreferences getPreferences() {
        return MessagesController.getGlobalMainSettings();
    }

    private static void saveProxyList() {
        getPreferences().edit().putString("our_proxy_list", gson.toJson(proxyList, proxyListType)).apply();
    }

    private static void saveCheckProxyList() {
        getPreferences().edit().putString("our_check_proxy_list", gson.toJson(checkProxyList, proxyListType)).apply();
    }

    private static ArrayList<ProxyInfo> readProxyList(String key) {
        ArrayList<ProxyInfo> list = gson.fromJson(getPreferences().getString(key, null), proxyListType);
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Inserts at index (or at the end when the list is shorter), so adding with 0, 1, 2, ... keeps
     * the given order.
     */
    public static void addOurProxy(ProxyInfo info, int index) {
        proxyList.add(Math.max(0, Math.min(index, proxyList.size())), info);
        saveProxyList();
    }

    public static void setOurCurrentProxy(ProxyInfo info) {
        currentProxy = info;
        if (info == null) {
            getPreferences().edit().remove("our_current_proxy").apply();
        } else {
            getPreferences().edit().putString("our_current_proxy", gson.toJson(info)).apply();
        }
    }

    public static void deleteAllOfOurProxy() {
        proxyList.clear();
        getPreferences().edit().remove("our_proxy_list").apply();
    }

    /**
     * Stores the proxy and starts its check. On the result its ping and available are set and
     * proxyCheckDone is posted globally with it, on the UI thread.
     */
    public static void addOurCheckProxy(ProxyInfo info) {
        checkProxyList.add(info);
        saveCheckProxyList();
        ConnectionsManager.getInstance(UserConfig.selectedAccount).checkProxy(info.address, info.port, info.username, info.password, info.secret, time -> AndroidUtilities.runOnUIThread(() -> {
            info.ping = time;
            info.available = time != -1;
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.proxyCheckDone, info);
        }));
    }

    public static void deleteAllOfOurCheckProxy() {
        checkProxyList.clear();
        getPreferences().edit().remove("our_check_proxy_list").apply();
    }

    /**
     * Drops every stored proxy and the current proxy, before a new set is loaded.
     */
    public static void removeAllProxiesForUpgrade() {
        proxyList.clear();
        currentProxy = null;
        getPreferences().edit().remove("our_proxy_list").remove("our_current_proxy").apply();
    }

    /**
     * Reads the stored lists and the current proxy. The current proxy is the list entry with its
     * id when there is one.
     */
    public static void loadProxyList() {
        proxyList = readProxyList("our_proxy_list");
        checkProxyList = readProxyList("our_check_proxy_list");
        currentProxy = gson.fromJson(getPreferences().getString("our_current_proxy", null), ProxyInfo.class);
        if (currentProxy != null) {
            for (ProxyInfo info : proxyList) {
                if (info.id == currentProxy.id) {
                    currentProxy = info;
                    break;
                }
            }
        }
    }

    public static void setCurrentServer(Integer serverId) {
        if (serverId == null) {
            getPreferences().edit().remove("current_server").apply();
        } else {
            getPreferences().edit().putInt("current_server", serverId).apply();
        }
    }

    private static ArrayList<ProxyHealth> readHealthQueue() {
        ArrayList<ProxyHealth> list = gson.fromJson(getPreferences().getString("proxy_health_queue", null), healthListType);
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Keeps one result per proxy id; a newer result replaces the older one.
     */
    public static void addProxyHealth(ProxyHealth health) {
        ArrayList<ProxyHealth> queue = readHealthQueue();
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).getId() == health.getId()) {
                queue.remove(i);
            }
        }
        queue.add(health);
        getPreferences().edit().putString("proxy_health_queue", gson.toJson(queue, healthListType)).apply();
    }

    /**
     * True once the queue holds a result for each proxy of the check list.
     */
    public static boolean sendProxyHealthQueue() {
        if (checkProxyList.isEmpty()) {
            return false;
        }
        HashSet<Integer> ids = new HashSet<>();
        for (ProxyHealth health : readHealthQueue()) {
            ids.add(health.getId());
        }
        for (ProxyInfo info : checkProxyList) {
            if (!ids.contains(info.id)) {
                return false;
            }
        }
        return true;
    }

    public static List<ProxyHealth> getProxyHealthQueueListAndRemoveAll() {
        ArrayList<ProxyHealth> queue = readHealthQueue();
        getPreferences().edit().remove("proxy_health_queue").apply();
        return queue;
    }

    public static String getApiKey() {
        return BuildVars.API_KEY;
    }

    /**
     * The user id the server gave (the token's jti), "" before the first response.
     */
    public static String getUser() {
        return getPreferences().getString("user", "");
    }

    public static void setUser(String user) {
        getPreferences().edit().putString("user", user).apply();
    }

    public static boolean isRegistered() {
        String user = getUser();
        return user != null && !user.isEmpty();
    }

    /**
     * Counts launches; SplashActivity bumps it once per launch.
     */
    public static void increaseBackPressedCount() {
        getPreferences().edit().putInt("back_pressed_count", backPressedCount() + 1).apply();
    }

    public static int backPressedCount() {
        return getPreferences().getInt("back_pressed_count", 0);
    }

    public static void setLastTimeBackPressedCount() {
        getPreferences().edit().putLong("last_time_back_pressed_count", System.currentTimeMillis()).apply();
    }

    public static void setOpenVpnVersion(int version) {
        getPreferences().edit().putInt("open_vpn_version", version).apply();
    }

    /**
     * In minutes.
     */
    public static void setAlwaysOnTimeLimit(int minutes) {
        getPreferences().edit().putInt("always_on_time_limit", minutes).apply();
    }

    public static int getAlwaysOnTimeLimit() {
        return getPreferences().getInt("always_on_time_limit", 0);
    }

    /**
     * The index is the TokenConfig.AdType ordinal.
     */
    public static void setOpenAppAdType(int index) {
        getPreferences().edit().putInt("open_app_ad_type", index).apply();
    }

    public static TokenConfig.AdType getOpenAppAdType() {
        return TokenConfig.AdType.values()[getPreferences().getInt("open_app_ad_type", 0)];
    }

    public static void setAppOpenAdUnit(String adUnit) {
        getPreferences().edit().putString("app_open_ad_unit", adUnit).apply();
    }

    /**
     * "" when none is set.
     */
    public static String getAppOpenAdUnit() {
        return getPreferences().getString("app_open_ad_unit", "");
    }

    /**
     * In hours.
     */
    public static void setAppOpenExpireTime(int hours) {
        getPreferences().edit().putInt("app_open_expire_time", hours).apply();
    }

    public static int getAppOpenExpireTime() {
        return getPreferences().getInt("app_open_expire_time", 0);
    }

    public static void setShowOpenAppAd(boolean show) {
        showOpenAppAd = show;
    }

    public static boolean showOpenAppAd() {
        return showOpenAppAd;
    }
}
