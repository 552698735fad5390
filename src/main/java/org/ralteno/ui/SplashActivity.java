/*
 * Runs the startup screen. It fetches a remote configuration through Retrofit, applies it on a
 * background AsyncTask, and then starts LaunchActivity and finishes the activities of this task.
 * The configuration sets ad placements and unit ids, sponsor and token data, the VPN profile or
 * proxy flags for the connection mode, and the proxy lists stored in SharedConfig. A 3.1-second
 * CountDownTimer races the load task, and the splashEnded, loadFinished and launchPending flags
 * let whichever finishes second do the launch, with onResume launching if the app was in the
 * background at that moment. Failed requests retry up to twenty times before retry and offline
 * buttons appear; the screen also offers a language suggestion dialog and reports health results
 * for private proxies.
 */
package org.ralteno.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.models.Proxy;
import com.google.api.models.ProxyHealth;
import com.google.api.models.ServerModel;
import com.google.api.models.requests.ProxiesRequest;
import com.google.api.models.responses.ProxiesResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import network.api.client.ApiManager;

import org.teleturbo.messenger.R;
import org.ralteno.messenger.Ads;
import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.messenger.ApplicationLoader;
import org.ralteno.messenger.BuildVars;
import org.ralteno.messenger.FileLog;
import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.MessagesController;
import org.ralteno.messenger.NotificationCenter;
import org.ralteno.messenger.Security;
import org.ralteno.messenger.SharedConfig;
import org.ralteno.messenger.UserConfig;
import org.ralteno.messenger.Utilities;
import org.ralteno.tgnet.ConnectionsManager;
import org.ralteno.tgnet.LanguageString;
import org.ralteno.tgnet.LanguageStringsResponse;
import org.ralteno.tgnet.LangPackRequest;
import org.ralteno.ui.ActionBar.AlertDialog;
import org.ralteno.ui.ActionBar.Theme;
import org.ralteno.ui.Cells.LanguageCell;
import org.ralteno.ui.Components.LayoutHelper;
import org.ralteno.util.AdLog;
import org.ralteno.util.DeviceInfo;
import org.ralteno.util.TokenConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements NotificationCenterDelegate so that proxy check results reach didReceivedNotification
 * while the observers added in onCreate stay registered, until onDestroy removes them.
 */
public class SplashActivity extends Activity implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Static so that the static openAppInMarket can start activities. It is set to this activity
     * in onCreate and is also used by the load task, the timer and the buttons to start
     * LaunchActivity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context activityContext;
    /**
     * The most recent response body from the proxies call; a successful one is handed on to
     * startProxyJob.
     */
    private ProxiesResponse proxiesResponse;
    private Button retryButton;
    private Button offlineButton;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Counts failed proxy requests. requestProxies stops sending once it reaches 20, and the retry
     * button resets it to 0.
     */
    private int retryCount = 0;
    /**
     * The intent that started this screen, pointed at LaunchActivity in onCreate. It is static and
     * shared by every launch path.
     */
    private static Intent launchIntent;
    /**
     * True when a launch is owed but cannot happen yet, either because the load finished before
     * the timer or because the app was in the background. onResume launches whenever it is set.
     */
    private boolean launchPending = false;

    /**
     * Set by the timer when it finishes before the load task. The task then launches as soon as it
     * succeeds.
     */
    private boolean splashEnded = false;
    /**
     * Set by the load task when it finishes before the timer. The timer then launches. Whichever
     * finishes second does the launch.
     */
    private boolean loadFinished = false;

    /**
     * Called only from the timer's onFinish, and only when the load has not yet finished.
     */
    private void markSplashEnded(){
        AdLog.log(AdLog.LogLevel.info, "splash", "splash ended");
        splashEnded = true;
    }

    /**
     * Stops a second pair of language string requests from starting while one pair is in flight;
     * showLanguageDialog clears it.
     */
    boolean languageAlertShowing = false;
    /**
     * Offers the server-suggested language next to English. Unless inApp is true, it returns when
     * the suggestion equals the code saved under language_showed2, so each suggestion is asked
     * once. It fetches four strings for both languages in two parallel requests and opens the
     * dialog once both maps have arrived.
     */
    private void showLanguageAlert(boolean inApp) {
        try {
            if (languageAlertShowing) {
                AdLog.log(AdLog.LogLevel.info, "splash", "show language alert return");
                return;
            }
            final String showedLangCode = MessagesController.getGlobalMainSettings().getString("language_showed2", "");
            // A one-element final array, so the lambdas below can read the code.
            final String[] langCode = new String[1];
            langCode[0] = MessagesController.getInstance(currentAccount).suggestedLangCode;
            if (!inApp && showedLangCode.equals(langCode[0])) {
                if (BuildVars.LOGS_ENABLED) {
                    FileLog.d("alert already showed for " + showedLangCode);
                }
                return;
            }
            String langCode2 = langCode[0];

            AdLog.log(AdLog.LogLevel.info, "splash", "splash activity line 374 after void returns");


            // Slot 0 receives the English locale and slot 1 the locale that matches the
            // suggestion.
            LocaleController.LocaleInfo[] infos = new LocaleController.LocaleInfo[2];
            String alias = null;
            String langCode2short = langCode2;
            // Example: pt-br gives the short code pt. A code with no dash is used whole.
            if (langCode2.contains("-")) {
                langCode2short = langCode2.split("-")[0];
            }



            // Maps older language codes to the codes the locale list may use instead, so that a
            // suggestion of iw also matches a locale named he.
            if ("in".equals(langCode2short)) {
                alias = "id";
            } else if ("iw".equals(langCode2short)) {
                alias = "he";
            } else if ("jw".equals(langCode2short)) {
                alias = "jv";
            }

            for (int a = 0; a < LocaleController.getInstance().languages.size(); a++) {
                LocaleController.LocaleInfo info = LocaleController.getInstance().languages.get(a);
                if (info.shortName.equals("en")) {
                    infos[0] = info;
                }
                // A locale matches by its name with underscores turned into dashes, by the short
                // code, or by the alias; for pt-br, a locale named pt_br matches the first test.
                // The loop stops as soon as both slots are filled.
                if (info.shortName.replace("_", "-").equals(langCode2) || info.shortName.equals(langCode2short) || alias != null && info.shortName.equals(alias)) {
                    infos[1] = info;
                }
                if (infos[0] != null && infos[1] != null) {
                    break;
                }
            }

            // There is nothing to offer when either locale is missing, or when the suggestion is
            // English itself, because both slots then hold the same object.
            if (infos[0] == null || infos[1] == null || infos[0] == infos[1]) {
                return;
            }
            if (BuildVars.LOGS_ENABLED) {
                FileLog.d("show lang alert for " + infos[0].getKey() + " and " + infos[1].getKey());
            }

            // Both maps are cleared so that the callbacks below can tell when both fresh replies
            // are in.
            suggestedStrings = null;
            englishStrings = null;
            languageAlertShowing = true;

            LangPackRequest req = new LangPackRequest();
            req.langCode = infos[1].getLangCode();
            req.keys.add("English");
            req.keys.add("ChooseYourLanguage");
            req.keys.add("ChooseYourLanguageOther");
            req.keys.add("ChangeLanguageLater");
            // A failed request still produces an empty map. The dialog then falls back to the
            // bundled strings through getLocalizedString.
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
                HashMap<String, String> stringMap = new HashMap<>();
                if (response != null) {
                    LanguageStringsResponse res = (LanguageStringsResponse) response;
                    for (int a = 0; a < res.strings.size(); a++) {
                        LanguageString string = res.strings.get(a);
                        stringMap.put(string.key, string.value);
                    }
                }
                AndroidUtilities.runOnUIThread(() -> {
                    suggestedStrings = stringMap;
                    // Both callbacks store their maps on the UI thread, so whichever arrives
                    // second finds the other map set and opens the dialog.
                    if (englishStrings != null && suggestedStrings != null) {
                        showLanguageDialog(infos[1], infos[0], langCode[0]);
                    }
                });
            }, 8);

            req = new LangPackRequest();
            req.langCode = infos[0].getLangCode();
            req.keys.add("English");
            req.keys.add("ChooseYourLanguage");
            req.keys.add("ChooseYourLanguageOther");
            req.keys.add("ChangeLanguageLater");
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
                HashMap<String, String> stringMap = new HashMap<>();
                if (response != null) {
                    LanguageStringsResponse res = (LanguageStringsResponse) response;
                    for (int a = 0; a < res.strings.size(); a++) {
                        LanguageString string = res.strings.get(a);
                        stringMap.put(string.key, string.value);
                    }
                }
                AndroidUtilities.runOnUIThread(() -> {
                    englishStrings = stringMap;
                    // englishStrings was assigned just above, so only the suggested map needs
                    // checking here.
                    if (suggestedStrings != null) {
                        showLanguageDialog(infos[1], infos[0], langCode[0]);
                    }
                });
            }, 8);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
    /**
     * Holds the language dialog while it is showing. The dismiss listener in showDialog compares
     * against it to decide whether to show the ChangeLanguageLater toast.
     */
    private AlertDialog languageDialogRef;
    /**
     * Builds a two-choice dialog. As called from showLanguageAlert, firstInfo is the suggested
     * locale and secondInfo is English.
     */
    private void showLanguageDialog(final LocaleController.LocaleInfo firstInfo, final LocaleController.LocaleInfo secondInfo, final String langCode) {
        try {
            // Cleared first so that a later showLanguageAlert call can request the strings again.
            languageAlertShowing = false;
            int selected = 0;
            // selected becomes 1 when the suggested locale is not built in and the current locale
            // is not a local one. English is then listed first and preselected.
            if (!firstInfo.builtIn && !LocaleController.getInstance().isCurrentLocalLocale()) {
                selected = 1;
            }
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);

            // The title comes from the suggested language and the message from English; each falls
            // back to the app's own string when the fetched map lacks the key.
            builder.setTitle(getLocalizedString(suggestedStrings,"ChooseYourLanguage", R.string.ChooseYourLanguage));
            builder.setMessage(getLocalizedString(englishStrings,"ChooseYourLanguage", R.string.ChooseYourLanguage));

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            final LanguageCell[] cells = new LanguageCell[2];
            final LocaleController.LocaleInfo[] selectedLanguage = new LocaleController.LocaleInfo[1];
            final LocaleController.LocaleInfo[] locales = new LocaleController.LocaleInfo[2];
            String englishName = getLocalizedString(suggestedStrings, "English", R.string.English);
            locales[0] = selected == 0 ? firstInfo : secondInfo;
            locales[1] = selected == 0 ? secondInfo : firstInfo;
            selectedLanguage[0] = selected == 0 ? firstInfo : secondInfo;
            for (int a = 0; a < 2; a++) {
                cells[a] = new LanguageCell(this, true);
                // Only the English row is given the word English as fetched in the suggested
                // language; the other row passes null.
                cells[a].setLocale(locales[a], (locales[a] == secondInfo ? englishName : null), true);
                // The tag stores the row index, so the click handler can mark only that row as
                // selected.
                cells[a].setTag(a);
                cells[a].setBackgroundDrawable(Theme.createRoundedSelector(Theme.getThemeDrawable("dialogButtonSelector"), 2));
                // The first row starts selected, which matches the initial value of
                // selectedLanguage[0].
                cells[a].setLanguageSelected(a == 0);
                linearLayout.addView(cells[a], LayoutHelper.createLayout(-1, 50));
                cells[a].setOnClickListener(v -> {
                    Integer tag = (Integer) v.getTag();
                    selectedLanguage[0] = ((LanguageCell) v).getCurrentLocale();
                    for (int a1 = 0; a1 < cells.length; a1++) {
                        cells[a1].setLanguageSelected(a1 == tag);
                    }
                });
            }

            // Row for picking some other language. It clears languageDialogRef before dismissing,
            // so the dismiss listener skips the toast, and it applies no language.
            LanguageCell cell = new LanguageCell(this, true);
            cell.setTitles(getLocalizedString(suggestedStrings, "ChooseYourLanguageOther", R.string.ChooseYourLanguageOther), getLocalizedString(englishStrings, "ChooseYourLanguageOther", R.string.ChooseYourLanguageOther));
            cell.setOnClickListener(v -> {
                languageDialogRef = null;
                AlertDialog dialog = currentDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    currentDialog = null;
                }
            });
            linearLayout.addView(cell, LayoutHelper.createLayout(-1, 50));


            builder.setView(linearLayout);
            // Only the OK button applies the chosen locale, through LocaleController with the
            // current account.
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> LocaleController.getInstance().applyLanguage(selectedLanguage[0], true, false, currentAccount));

            languageDialogRef = showDialog(builder);
            // Records the suggestion as asked as soon as the dialog is shown; commit writes
            // synchronously.
            MessagesController.getGlobalMainSettings().edit().putString("language_showed2", langCode).commit();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * Copies the server configuration into static settings in Utilities, TokenConfig and
     * SharedConfig, then loads a VPN profile or proxies according to the connection mode. It runs
     * on the background thread of the load task. It returns true when no proxy list is loaded, and
     * otherwise whether the decrypted list had entries; false makes onPostExecute show the retry
     * and offline buttons.
     */
    private Boolean applyResponse(ProxiesResponse response) {
        AdLog.log(AdLog.LogLevel.info, "splash", "job started");
        Security security = new Security();

        TokenConfig.applyToken(security.decrypt(response.getToken()));

        Utilities.adsPositions = response.getAds().getPlaces();
        Utilities.adsType = response.getAds().getType();
        // The position lists are cleared first so that a second run does not append to the entries
        // of the last run.
        Utilities.bannerAdsPositions.clear();
        Utilities.nativeAdsPositions.clear();
        // Splits the positions using the parallel type list. For example, places [3, 7, 12] with
        // types [b, n, x] give banner [3] and native [7], and 12 is dropped.
        for (int i = 0; i < Utilities.adsPositions.size(); i++) {
            if (Utilities.adsType.get(i).equals("b"))
                Utilities.bannerAdsPositions.add(Utilities.adsPositions.get(i));
            else if (Utilities.adsType.get(i).equals("n"))
                Utilities.nativeAdsPositions.add(Utilities.adsPositions.get(i));
        }
        Utilities.showIntermediate = response.getInterstitialAds().getShow();
        Utilities.backNativeAd = response.getBackNativeAd();
        Utilities.showOpenAppAds = response.getOpenAppAds().getShow();

        // The gap is read only when interstitials are shown; otherwise the earlier value stays.
        if (Utilities.showIntermediate)
            Utilities.interstitialGap = response.getInterstitialAds().getGap();
        if (Utilities.showOpenAppAds) {
            Utilities.startUpInterstitialGap = response.getOpenAppAds().getGap();
            // The startup ad is due when the count is above 6 and is a multiple of the gap. With a
            // gap of 4, counts 8 and 12 qualify, but 4 does not.
            if (SharedConfig.backPressedCount() > 6 && SharedConfig.backPressedCount() % Utilities.startUpInterstitialGap == 0) {
                SharedConfig.setShowOpenAppAd(true);
                AdLog.log(AdLog.LogLevel.info, "splash", "must show start up ad");
            }
        }

        // This is an assignment, not a comparison. showSponsor always takes the response value,
        // and sponsor is updated only when that value is true.
        if (TokenConfig.showSponsor = response.getShowSponsor()) {
            TokenConfig.sponsor = response.getSponsor();
        }
        // Filters are replaced only when the response carries them, so a null field keeps the
        // previous filters.
        if (response.getFilters()!=null) {
            TokenConfig.proxyFilters = response.getFilters();
        }


        Utilities.interstitialAdUnit = security.decrypt(response.getInterstitialAdUnit());
        Utilities.bannerAdUnit = security.decrypt(response.getBannerAdUnit());
        Utilities.interstitialOpenAppAdUnit = security.decrypt(response.getInterstitialOpenAppAdUnit());
        Utilities.nativeOpenAppAdUnit = security.decrypt(response.getNativeOpenAppAdUnit());
        Utilities.nativeAdUnit = security.decrypt(response.getNativeAdUnit());
        Utilities.nativeIntermediateAdUnit = security.decrypt(response.getNativeIntermediateAdUnit());
        SharedConfig.setOpenAppAdType(response.getOpenAppAdType());
        SharedConfig.setAppOpenAdUnit(security.decrypt(response.getAppOpenAdUnit()));
        SharedConfig.setAppOpenExpireTime(response.getOpenAppExpireTime());
        Utilities.backNativeAdUnit = security.decrypt(response.getBackNativeAdUnit());
        Utilities.skipTimeOpenApp = response.getSkipOpenApp();
        Utilities.skipTimeIntermediate = response.getSkipIntermediate();

        TokenConfig.setInstallMode(response.getNativeAdType());
        SharedConfig.setOpenAppAdType(response.getOpenAppAdType());
        TokenConfig.setAdType(response.getIntermediateAdType());
        AdLog.log(AdLog.LogLevel.info, "splash", "Utilities.nativeAdType => " + TokenConfig.installMode);

        // Posted to the UI thread because this method runs on the background thread. Only the
        // interstitial type starts the startup ad; any other type is logged as an error.
        runOnUiThread(() -> {
            if (Utilities.showOpenAppAds && SharedConfig.showOpenAppAd()) {
                Ads ads = new Ads(activityContext);
                if (SharedConfig.getOpenAppAdType() == TokenConfig.AdType.INTERSTITIAL_AD) {
                    ads.InitStartUp();
                } else {
                    AdLog.log(AdLog.LogLevel.error, "ads", "openAppAdType = " + SharedConfig.getOpenAppAdType().name());
                }
            }
        });


        SharedPreferences preferences = MessagesController.getGlobalMainSettings();

        // VPN, FORCE_VPN and USER modes build a VPN profile from the encrypted server entry. The
        // profile is null when that entry is missing or does not parse.
        if (TokenConfig.connectionMode == TokenConfig.ConnectionMode.VPN || TokenConfig.connectionMode == TokenConfig.ConnectionMode.FORCE_VPN || TokenConfig.connectionMode == TokenConfig.ConnectionMode.USER)
            TokenConfig.vpnProfile = loadServerConfig(response);

        // Both VPN modes switch the stored flags to VPN, and both proxy modes switch them to
        // proxy; USER mode leaves the stored flags as they were.
        if (TokenConfig.connectionMode == TokenConfig.ConnectionMode.VPN || TokenConfig.connectionMode == TokenConfig.ConnectionMode.FORCE_VPN) {
            preferences.edit().putBoolean("proxy_enabled", false).apply();
            preferences.edit().putBoolean("turbo_enabled", true).apply();
        }


        if (TokenConfig.connectionMode == TokenConfig.ConnectionMode.PROXY || TokenConfig.connectionMode == TokenConfig.ConnectionMode.FORCE_PROXY) {
            preferences.edit().putBoolean("proxy_enabled", true).apply();
            preferences.edit().putBoolean("turbo_enabled", false).apply();
        }

        // Proxy lists are loaded only when ifiEnabled holds and the mode is PROXY, FORCE_PROXY,
        // VPN or USER; FORCE_VPN is left out.
        if (TokenConfig.ifiEnabled && (TokenConfig.connectionMode == TokenConfig.ConnectionMode.FORCE_PROXY || TokenConfig.connectionMode == TokenConfig.ConnectionMode.PROXY || TokenConfig.connectionMode == TokenConfig.ConnectionMode.VPN || TokenConfig.connectionMode == TokenConfig.ConnectionMode.USER)) {
            SharedConfig.setCurrentServer(response.getServerId());


            Type listType = new TypeToken<List<Proxy>>() {}.getType();
            Gson gson = new Gson();
            // Both lists arrive as encrypted JSON arrays, which Gson decodes into Proxy objects.
            List<Proxy> proxies = gson.fromJson(security.decrypt(response.getSets()), listType);
            List<Proxy> checkList = gson.fromJson(security.decrypt(response.getChecklist()), listType);


            if (proxies != null && proxies.size() != 0) {
                boolean firstItem = true;
                int index = 0;
                for (Proxy proxy : proxies) {
                    // Each entry starts from a default with port 1080 and empty strings, then
                    // takes its id, address, port and secret from the server entry. Username and
                    // password stay empty.
                    SharedConfig.ProxyInfo info = new SharedConfig.ProxyInfo("", 1080, "", "", "", 0, true);

                    info.id = proxy.getId();
                    info.address = proxy.getServer();
                    info.port = proxy.getPort();
                    info.secret = proxy.getSecret();
                    info.username = "";
                    info.password = "";

                    // The index keeps the server order. Only the first proxy becomes current, and
                    // only in the proxy modes, so VPN and USER modes store the list without
                    // switching to it.
                    SharedConfig.addOurProxy(info, index);
                    if (firstItem) {
                        if (TokenConfig.connectionMode == TokenConfig.ConnectionMode.FORCE_PROXY || TokenConfig.connectionMode == TokenConfig.ConnectionMode.PROXY) {
                            SharedConfig.setOurCurrentProxy(info);
                        }
                        firstItem = false;
                    }
                    index++;
                }

                // Check proxies are stored apart from the main list and carry no order index.
                for (Proxy proxy : checkList) {
                    SharedConfig.ProxyInfo info = new SharedConfig.ProxyInfo("", 1080, "", "", "", 0, true);

                    info.id = proxy.getId();
                    info.address = proxy.getServer();
                    info.port = proxy.getPort();
                    info.secret = proxy.getSecret();
                    info.username = "";
                    info.password = "";

                    SharedConfig.addOurCheckProxy(info);
                }

                // Always true at this point, because the size was checked above.
                return proxies.size() != 0;
            }
            return false;
        }
        return true;
    }

    /**
     * Parses OpenVPN config text with ConfigParser and converts it into a VpnProfile carrying the
     * given password. It returns null on a read or parse error instead of throwing.
     */
    private VpnProfile parseVpnConfig(InputStream inputStream, String password) {
        ConfigParser cp = new ConfigParser();
        try {
            cp.parseConfig(new InputStreamReader(inputStream));
            VpnProfile vp = cp.convertProfile();
            vp.mPassword = password;
            return vp;
        } catch (IOException | ConfigParser.ConfigParseError e) {
            return null;
        }

    }

    /**
     * Decrypts the server JSON into a ServerModel and, when the model has a config, parses it into
     * a profile named after the model. It returns null when the model or its config is missing, or
     * when parsing fails.
     */
    private VpnProfile loadServerConfig(ProxiesResponse response) {
        Security security = new Security();

        ServerModel model = null;
        Type type = new TypeToken<ServerModel>() {
        }.getType();
        Gson gson = new Gson();
        model = gson.fromJson(security.decrypt(response.getServer()), type);

        if (model != null && model.getConfig() != null) {
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                InputStream ins = new ByteArrayInputStream(model.getConfig().getBytes());
                VpnProfile profile = parseVpnConfig(ins, model.getPassword());
                if (profile != null) {
                    profile.mName = model.getName();
                    return profile;
                }
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs applyResponse off the main thread. Back on the main thread, it then either launches,
     * defers the launch, or shows the retry buttons. It is an inner class so that it can reach the
     * fields of the activity.
     */
    @SuppressLint("StaticFieldLeak")
    private class ProxyLoadTask extends AsyncTask<ProxiesResponse, Void, Boolean> {
        @Override
        protected Boolean doInBackground(ProxiesResponse... proxiesResponses) {
            ProxiesResponse response = proxiesResponses[0];
            return applyResponse(response);
        }

        @Override
        protected void onPostExecute(Boolean successful) {
            super.onPostExecute(successful);
            if (successful) {
                AdLog.log(AdLog.LogLevel.info, "splash", "api load ended");

                // The timer has already run out, so the task launches itself when the app is in
                // the foreground, and otherwise leaves the launch to onResume.
                if (splashEnded){
                    if (ApplicationLoader.isInForeground()) {
                        AdLog.log(AdLog.LogLevel.info, "splash", "App Is On Foreground");
                        activityContext.startActivity(launchIntent);
                        // finishAffinity closes this activity and those below it in the same task,
                        // so pressing back does not return to the splash.
                        androidx.core.app.ActivityCompat.finishAffinity(SplashActivity.this);
                    } else {
                        AdLog.log(AdLog.LogLevel.info, "splash", "App Is On Background");
                        launchPending = true;
                    }
                } else {
                    // The load won the race, so the timer's onFinish sees loadFinished and
                    // launches. launchPending is set as well, so a resume before the timer ends
                    // also launches.
                    loadFinished = true;
                    launchPending = true;
                    AdLog.log(AdLog.LogLevel.info, "splash", "Set Load load After Splash Ended , done : "+launchPending);
                }
            } else {
                // A false result keeps the user on this screen with a manual retry or an offline
                // entry.
                retryButton.setVisibility(View.VISIBLE);
                offlineButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Account index copied from UserConfig.selectedAccount in onCreate. It selects the
     * ConnectionsManager and NotificationCenter instances.
     */
    private int currentAccount;

    /**
     * The single dialog on screen. showDialog replaces it and the dismiss listener clears it.
     */
    private AlertDialog currentDialog;

    /**
     * Dismisses any previous dialog, then creates, shows and returns the new one, or returns null
     * if creating or showing threw. A tap outside the dialog cancels it.
     */
    public AlertDialog showDialog(AlertDialog.AlertDialogBuilder builder) {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        try {
            currentDialog = builder.create();
            currentDialog.setCanceledOnTouchOutside(true);
            currentDialog.setOnDismissListener(dialog -> {
                // The toast appears only when the dialog that closes is still the one held in
                // languageDialogRef.
                if (currentDialog != null && currentDialog == languageDialogRef) {
                    try {
                        LocaleController.LocaleInfo info = LocaleController.getInstance().getCurrentLocaleInfo();
                        HashMap<String, String> stringMap;
                        // The toast text comes from the English map when English is now the
                        // current locale, and from the suggested map otherwise.
                        if (info.shortName.equals("en")) {
                            stringMap = englishStrings;
                        } else {
                            stringMap = suggestedStrings;
                        }
                        Toast.makeText(SplashActivity.this, getLocalizedString(stringMap,"ChangeLanguageLater", R.string.ChangeLanguageLater), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                    languageDialogRef = null;
                }
                currentDialog = null;
            });
            currentDialog.show();
            return currentDialog;
        } catch (Exception e) {
            FileLog.e(e);
        }
        return null;
    }

    private HashMap<String, String> suggestedStrings;
    private HashMap<String, String> englishStrings;

    /**
     * Looks up the key in a fetched map, and falls back to LocaleController's string for the
     * resource when the key is absent.
     */
    private String getLocalizedString(HashMap<String, String> keyMap, String key, int resource) {
        String value = keyMap.get(key);
        if (value == null)
            value = LocaleController.getString(key, resource);
        return value;
    }

    /**
     * Opens the store page for packageName, preferring the store app and otherwise a browser page.
     * It relies on the static activityContext, so onCreate must have run first.
     */
    static public void openAppInMarket(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        final PackageManager pm = activityContext.getPackageManager();
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = pm.queryIntentActivities(intent, 0);
        // The break after the first match means the flags and the component are set once.
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {



                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                intent.setComponent(componentName);
                activityContext.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            activityContext.startActivity(webIntent);
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Only proxyCheckDone is handled here; other notifications that reach this method do
        // nothing.
        if (id == NotificationCenter.proxyCheckDone) {
            if (args[0] instanceof SharedConfig.ProxyInfo) {
                SharedConfig.ProxyInfo proxy = (SharedConfig.ProxyInfo) args[0];
                // Only proxies marked private are reported, and the ping is cast to int for the
                // health record.
                if (proxy.isPrivate) {
                    SharedConfig.addProxyHealth(new ProxyHealth(proxy.id, (int) proxy.ping, proxy.available));
                    // When the queue reports that it is time to send, the whole queue is drained
                    // into one request with the bearer token and the API key. Neither callback
                    // acts on the result.
                    if (SharedConfig.sendProxyHealthQueue()) {
                        ApiManager.getHealthService().sendProxyHealth(TokenConfig.bearerToken, SharedConfig.getApiKey(), SharedConfig.getProxyHealthQueueListAndRemoveAll()).enqueue(new Callback<okhttp3.ResponseBody>() {
                            @Override
                            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {

                            }

                            @Override
                            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Random random = new Random();




        AdLog.log(AdLog.LogLevel.info, "splash", "onCreate");

        boolean first_launch = true;

        // After clearing the old lists, sixteen random values go into each one: pendingIds from 0
        // to 63 and shownIds from 0 to 45622. requestProxies sends them as kss and rts.
        TokenConfig.pendingIds.clear();
        TokenConfig.shownIds.clear();
        for (int i = 0; i < 16; i++) {
            TokenConfig.pendingIds.add(random.nextInt(64));
            TokenConfig.shownIds.add(random.nextInt(45623));
        }

        // ApiManager has to be initialized before requestProxies runs below; the retry button
        // initializes it again.
        ApiManager.init();

        // Counted on each creation of the splash; applyResponse uses this count to decide whether
        // the startup ad is due.
        SharedConfig.increaseBackPressedCount();

        // Keeps the splash up for at least 3.1 seconds; the one-second ticks do nothing.
        new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing on tick
            }

            @Override
            public void onFinish() {
                AdLog.log(AdLog.LogLevel.info, "splash", "On Timer Finished");
                // If the load has already succeeded, the timer does the launch. Otherwise it marks
                // the end of the splash and leaves the launch to the task.
                if (loadFinished){
                    if (ApplicationLoader.isInForeground()) {
                        AdLog.log(AdLog.LogLevel.info, "splash", "App Is On Foreground");
                        activityContext.startActivity(launchIntent);
                        androidx.core.app.ActivityCompat.finishAffinity(SplashActivity.this);
                    } else {
                        AdLog.log(AdLog.LogLevel.info, "splash", "App Is On Background");
                        launchPending = true;
                    }
                } else {
                    AdLog.log(AdLog.LogLevel.info, "splash", "Set Splash Ended");
                    markSplashEnded();
                }
            }
        }.start();

        SharedPreferences shared = getSharedPreferences("analytics", MODE_PRIVATE);
        // first_launch defaults to true, so a fresh install takes the branch below, and the flag
        // is then saved as false.
        first_launch = shared.getBoolean("first_launch", true);

        SharedConfig.setLastTimeBackPressedCount();
        AdLog.log(AdLog.LogLevel.info, "splash", "at splash activity => back pressed count is : " + SharedConfig.backPressedCount());

        for (Theme.ThemeInfo themeInfo : Theme.themes){
            AdLog.log(AdLog.LogLevel.info, "splash", "theme "+themeInfo.name);
        }

        if (first_launch){
            // The theme at index 1 of the theme list is applied once, on a fresh install.
            Theme.ThemeInfo themeInfo = Theme.themes.get(1);
            AdLog.log(AdLog.LogLevel.info, "splash", "theme info : "+themeInfo.name);
            Theme.applyTheme(themeInfo);
            shared.edit().putBoolean("first_launch", false).apply();
        }

        // Passing false lets the saved language_showed2 code prevent a repeat of the same
        // suggestion.
        showLanguageAlert(false);

        // Set before any launch path can run, because the timer, the load task and the buttons all
        // start activities through it.
        activityContext = this;
        currentAccount = UserConfig.selectedAccount;

        SharedConfig.loadProxyList();

        // Reuses the incoming intent, with its extras and data, but sends it to LaunchActivity.
        // CLEAR_TOP removes any activities above an existing LaunchActivity.
        launchIntent = getIntent();
        launchIntent.setComponent(new ComponentName(this, LaunchActivity.class));
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Each observer added here is removed in onDestroy with the same id and account.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.proxySettingsChanged);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.proxyCheckDone);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.didUpdateConnectionState);


        setContentView(R.layout.splash_activity);

        RelativeLayout relativeLayout = findViewById(R.id.parent);
        retryButton = findViewById(R.id.retry);
        offlineButton = findViewById(R.id.offline);
        statusText = findViewById(R.id.text);
        progressBar = findViewById(R.id.progress_circular);


        statusText.setText(LocaleController.getString("FetchingTurboData", R.string.FetchingTurboData));


        // Retry restores the full budget of 20 attempts and the loading state before it requests
        // again.
        retryButton.setOnClickListener(v -> {
            retryCount = 0;
            statusText.setText(LocaleController.getString("FetchingTurboData", R.string.FetchingTurboData));
            progressBar.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            offlineButton.setVisibility(View.GONE);

            ApiManager.init();
            requestProxies();
        });

        // Offline skips the configuration and opens LaunchActivity with
        // ApplicationLoader.offlineMode set.
        offlineButton.setOnClickListener(v -> {
            ApplicationLoader.offlineMode = true;
            activityContext.startActivity(launchIntent);
            androidx.core.app.ActivityCompat.finishAffinity(this);
        });


        requestProxies();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.proxySettingsChanged);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.proxyCheckDone);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.didUpdateConnectionState);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLog.log(AdLog.LogLevel.info,"splash", "onResume done is : "+launchPending);
        ApplicationLoader.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdLog.log(AdLog.LogLevel.info, "splash", "onResume done is : "+launchPending);
        ApplicationLoader.onResume();
        // Completes a launch that was deferred, either because the app was in the background or
        // because the load finished before the timer.
        if (launchPending){
            activityContext.startActivity(launchIntent);
            androidx.core.app.ActivityCompat.finishAffinity(this);
        }
    }

    /**
     * Sends the configuration request asynchronously. Before each attempt it clears every stored
     * proxy, so a successful response rebuilds them from scratch. Each HTTP error or network
     * failure adds one to retryCount and tries again at once. Calls with counts 0 through 19 send
     * a request, so twenty failures end with the error text and the retry buttons.
     */
    private void requestProxies(){

        if (retryCount < 20) {
            SharedConfig.removeAllProxiesForUpgrade();
            SharedConfig.deleteAllOfOurProxy();
            SharedConfig.deleteAllOfOurCheckProxy();
            ProxiesRequest request = new ProxiesRequest();
            // The request carries the registration state, the user, the app version, the device
            // key and the two random id lists from onCreate.
            request.setIu(SharedConfig.isRegistered());
            request.setU(SharedConfig.getUser());
            request.setVld(DeviceInfo.getAppVersion(this));
            request.setKey(DeviceInfo.getDeviceKey(this));
            request.setKss(TokenConfig.pendingIds);
            request.setRts(TokenConfig.shownIds);

            AdLog.log(AdLog.LogLevel.info,"api", "proxies request : "+DeviceInfo.getAppVersion(this));

            // Retrofit delivers these callbacks on the main thread on Android, so the views are
            // changed directly in them.
            ApiManager.getProxyService().getProxies(SharedConfig.getApiKey(), false, request).enqueue(new Callback<ProxiesResponse>() {
                @Override
                public void onResponse(Call<ProxiesResponse> call, Response<ProxiesResponse> response) {
                    if (response.isSuccessful()) {
                       proxiesResponse = response.body();
                        // An empty body, or an unsuccessful response other than "Not valid apk",
                        // brings up the retry and offline buttons.
                        if (proxiesResponse != null && proxiesResponse.getSuccessful()) {
                            Utilities.message = proxiesResponse.getMessage();
                            startProxyJob(proxiesResponse);
                        } else if (proxiesResponse != null && "Not valid apk".equals(proxiesResponse.getReason())) {
                            // In this case the progress bar is hidden and the retry button becomes
                            // a store link; the offline button stays hidden.
                            statusText.setText(LocaleController.getString("NotValidApk", R.string.NotValidApk));
                            progressBar.setVisibility(View.INVISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            retryButton.setText(LocaleController.getString("Download", R.string.Download));
                            retryButton.setOnClickListener(v -> {
                                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + "org.teleturbo.messenger"));
                                startActivity(rateIntent);
                            });
                        } else {
                            retryButton.setVisibility(View.VISIBLE);
                            offlineButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        retryCount++;
                        ApiManager.onRequestFailed();
                        requestProxies();
                        AdLog.log(AdLog.LogLevel.info, "splash", "response is NOT successful");
                        AdLog.log(AdLog.LogLevel.info, "splash", response.message()+" with code "+response.code());
                        AdLog.log(AdLog.LogLevel.info, "splash", "Request => "+call.request().toString());
                    }
                }

                @Override
                public void onFailure(Call<ProxiesResponse> call, Throwable t) {
                    retryCount++;
                    ApiManager.onRequestFailed();
                    requestProxies();
                    AdLog.log(AdLog.LogLevel.info, "splash", "on failure");
                    t.printStackTrace();
                }
            });
        } else {
            retryButton.setVisibility(View.VISIBLE);
            offlineButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setText(LocaleController.getString("RetryError", R.string.RetryError));
        }

    }

    /**
     * Hands the successful response to a new ProxyLoadTask. An AsyncTask instance can run only
     * once, so each response gets a fresh task.
     */
    private void startProxyJob(ProxiesResponse response){
        AdLog.log(AdLog.LogLevel.info, "splash", "execute job");
        new ProxyLoadTask().execute(response);
    }
}
