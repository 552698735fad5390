package network.api.client;

import android.os.Handler;
import android.os.Looper;

import org.ralteno.messenger.BuildVars;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's API server at BuildVars.API_BASE_URL. Callbacks arrive on the
 * main thread.
 */
public class ApiManager {

    private static ProxyService proxyService;
    private static HealthService healthService;

    /**
     * (Re)creates the client, so a changed API_BASE_URL takes effect.
     */
    public static void init() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildVars.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        proxyService = retrofit.create(ProxyService.class);
        healthService = retrofit.create(HealthService.class);
    }

    public static ProxyService getProxyService() {
        if (proxyService == null) {
            init();
        }
        return proxyService;
    }

    public static HealthService getHealthService() {
        if (healthService == null) {
            init();
        }
        return healthService;
    }

    /**
     * Called before a retry: a fresh client drops the failed connections.
     */
    public static void onRequestFailed() {
        init();
    }
}
