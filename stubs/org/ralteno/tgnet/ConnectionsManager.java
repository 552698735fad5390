package org.ralteno.tgnet;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.ralteno.messenger.ApplicationLoader;

/**
 * Stand-in for the messenger's network layer (its connection to the messenger servers), written
 * from its callers. A LangPackRequest is answered from the app's own bundled strings in the asked
 * language; any other request gets an error. A proxy check opens a plain TCP connection to the
 * proxy and reports how long that took. Everything runs on one background thread, and the
 * delegates are called there.
 */
public class ConnectionsManager {

    public interface RequestTimeDelegate {
        /**
         * time in ms, or -1 when the proxy is unavailable.
         */
        void run(long time);
    }

    private static final int CONNECT_TIMEOUT_MS = 3000;

    private static final HashMap<Integer, ConnectionsManager> instances = new HashMap<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ConnectionsManager");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger lastRequestToken = new AtomicInteger();

    public static synchronized ConnectionsManager getInstance(int account) {
        ConnectionsManager manager = instances.get(account);
        if (manager == null) {
            manager = new ConnectionsManager();
            instances.put(account, manager);
        }
        return manager;
    }

    /**
     * Returns the request's token. flags are ignored.
     */
    public int sendRequest(TLObject request, RequestDelegate delegate, int flags) {
        int token = lastRequestToken.incrementAndGet();
        executor.execute(() -> {
            if (request instanceof LangPackRequest) {
                delegate.run(getStrings((LangPackRequest) request), null);
            } else {
                TLError error = new TLError();
                error.code = 400;
                error.text = "METHOD_NOT_SUPPORTED";
                delegate.run(null, error);
            }
        });
        return token;
    }

    /**
     * Each key is looked up as a string resource of the app in the request's language; keys
     * with no such string are left out.
     */
    private LanguageStringsResponse getStrings(LangPackRequest request) {
        LanguageStringsResponse response = new LanguageStringsResponse();
        Context context = ApplicationLoader.applicationContext;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(request.langCode));
        Resources resources = context.createConfigurationContext(configuration).getResources();
        for (String key : request.keys) {
            int id = resources.getIdentifier(key, "string", context.getPackageName());
            if (id != 0) {
                LanguageString string = new LanguageString();
                string.key = key;
                string.value = resources.getString(id);
                response.strings.add(string);
            }
        }
        return response;
    }

    /**
     * Connects to address:port over TCP. username, password and secret are not used. Returns the
     * check's token.
     */
    public long checkProxy(String address, int port, String username, String password, String secret, RequestTimeDelegate delegate) {
        int token = lastRequestToken.incrementAndGet();
        executor.execute(() -> {
            long time;
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                time = (System.nanoTime() - start) / 1000000L;
            } catch (Exception e) {
                time = -1;
            }
            delegate.run(time);
        });
        return token;
    }
}
