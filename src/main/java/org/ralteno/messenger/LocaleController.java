package org.ralteno.messenger;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's languages: English and Persian, both bundled. The current one is applied to the
 * application context's resources, so getString returns the string in that language. The choice
 * is kept in mainconfig under "language".
 */
public class LocaleController {

    public static boolean isRTL = false;

    private static volatile LocaleController Instance;

    public ArrayList<LocaleInfo> languages = new ArrayList<>();

    private LocaleInfo currentLocaleInfo;
    private final Context context;

    public static class LocaleInfo {
        public String name;
        public String nameEnglish;
        public String shortName;
        public boolean builtIn;

        public String getKey() {
            return shortName;
        }

        public String getLangCode() {
            return shortName;
        }
    }

    public static LocaleController getInstance() {
        LocaleController localInstance = Instance;
        if (localInstance == null) {
            synchronized (LocaleController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new LocaleController();
                }
            }
        }
        return localInstance;
    }

    /**
     * Uses the saved language, else the device language when it is one of ours, else English.
     */
    private LocaleController() {
        context = ApplicationLoader.applicationContext;
        addLanguage("English", "English", "en");
        addLanguage("فارسی", "Persian", "fa");

        LocaleInfo info = findLanguage(MessagesController.getGlobalMainSettings().getString("language", null));
        if (info == null) {
            info = findLanguage(Resources.getSystem().getConfiguration().locale.getLanguage());
        }
        if (info == null) {
            info = findLanguage("en");
        }
        applyLanguage(info, false, true, UserConfig.selectedAccount);
    }

    private void addLanguage(String name, String nameEnglish, String shortName) {
        LocaleInfo info = new LocaleInfo();
        info.name = name;
        info.nameEnglish = nameEnglish;
        info.shortName = shortName;
        info.builtIn = true;
        languages.add(info);
    }

    private LocaleInfo findLanguage(String shortName) {
        for (LocaleInfo info : languages) {
            if (info.shortName.equals(shortName)) {
                return info;
            }
        }
        return null;
    }

    public static String getString(String key, int res) {
        return getInstance().context.getString(res);
    }

    public LocaleInfo getCurrentLocaleInfo() {
        return currentLocaleInfo;
    }

    /**
     * Only a language loaded from a local file counts; the bundled ones do not.
     */
    public boolean isCurrentLocalLocale() {
        return currentLocaleInfo != null && !currentLocaleInfo.builtIn;
    }

    /**
     * Switches the application's resources to the language. The choice is saved unless init is
     * set (the start-up apply). override and account are accepted for the callers; the language
     * is applied either way.
     */
    public void applyLanguage(LocaleInfo localeInfo, boolean override, boolean init, int account) {
        if (localeInfo == null) {
            return;
        }
        currentLocaleInfo = localeInfo;
        if (!init) {
            MessagesController.getGlobalMainSettings().edit().putString("language", localeInfo.shortName).apply();
        }
        isRTL = "fa".equals(localeInfo.shortName);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(localeInfo.shortName));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
