/*
 * Keeps two built-in colour themes and two fonts, and answers colour, typeface, divider paint and
 * pressed-selector requests from whichever theme and font are current. The static block fills both
 * lists and, if the application context exists at that moment, restores the saved theme name and
 * font key. applyTheme and setFont change the current choice and save it. The cells read colours
 * and the typeface when they are built, so a change reaches only views created afterwards, while
 * the divider paint is recoloured on each request.
 */
package org.ralteno.ui.ActionBar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.HashMap;

import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.messenger.ApplicationLoader;

/**
 * Colours of the current theme, the fonts the cells use, and a few drawables. The chosen theme
 * and font are kept in the "themeconfig" preferences.
 */
public class Theme {

    public static class ThemeInfo {
        public String name;
        private final HashMap<String, Integer> colors;

        ThemeInfo(String name, HashMap<String, Integer> colors) {
            this.name = name;
            this.colors = colors;
        }
    }

    /**
     * key "default" is the system font; any other key is the asset fonts/KEY/medium.ttf.
     */
    public static class FontInfo {
        public String name;
        public String key;

        FontInfo(String name, String key) {
            this.name = name;
            this.key = key;
        }
    }

    public static ArrayList<ThemeInfo> themes = new ArrayList<>();
    public static ArrayList<FontInfo> availableFonts = new ArrayList<>();
    /**
     * This field is public, so a direct assignment changes the font without saving it; setFont
     * both changes and saves it.
     */
    public static String currentFontKey = "default";

    /**
     * Starts as the first theme before any preference is read, so getColor works even without a
     * saved choice.
     */
    private static ThemeInfo currentTheme;
    private static final Paint dividerPaint = new Paint();
    /**
     * Loaded asset fonts are stored here by key, so each one is created once and then reused.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    static {
        HashMap<String, Integer> light = new HashMap<>();
        light.put("avatar_backgroundActionBarBlue", 0xff5a8fbb);
        light.put("actionBarDefault", 0xff527da3);
        light.put("actionBarDefaultTitle", 0xffffffff);
        light.put("windowBackgroundWhite", 0xffffffff);
        light.put("windowBackgroundGray", 0xfff0f0f0);
        light.put("windowBackgroundWhiteBlackText", 0xff222222);
        light.put("windowBackgroundWhiteGrayText", 0xff8a8a8a);
        light.put("windowBackgroundWhiteValueText", 0xff3a8ccf);
        light.put("dialogTextBlack", 0xff222222);
        light.put("dialogButtonSelector", 0x0f000000);
        light.put("divider", 0xffd9d9d9);
        themes.add(new ThemeInfo("Blue", light));

        HashMap<String, Integer> dark = new HashMap<>();
        dark.put("avatar_backgroundActionBarBlue", 0xff3e6a8e);
        dark.put("actionBarDefault", 0xff212d3b);
        dark.put("actionBarDefaultTitle", 0xffffffff);
        dark.put("windowBackgroundWhite", 0xff1d2733);
        dark.put("windowBackgroundGray", 0xff0f161e);
        dark.put("windowBackgroundWhiteBlackText", 0xffffffff);
        dark.put("windowBackgroundWhiteGrayText", 0xff7d8b99);
        dark.put("windowBackgroundWhiteValueText", 0xff4ca3e0);
        dark.put("dialogTextBlack", 0xffffffff);
        dark.put("dialogButtonSelector", 0x0fffffff);
        dark.put("divider", 0xff0f161e);
        themes.add(new ThemeInfo("Dark", dark));

        availableFonts.add(new FontInfo("Default", "default"));
        availableFonts.add(new FontInfo("IRANSans", "iransans"));

        // Without an application context at class load, the first theme and the "default" font
        // stay, and the saved choices are not read later.
        currentTheme = themes.get(0);
        if (ApplicationLoader.applicationContext != null) {
            SharedPreferences preferences = getPreferences();
            String themeName = preferences.getString("theme", currentTheme.name);
            // A saved name that matches no theme leaves the first theme current.
            for (ThemeInfo info : themes) {
                if (info.name.equals(themeName)) {
                    currentTheme = info;
                }
            }
            currentFontKey = preferences.getString("font", currentFontKey);
        }
    }

    /**
     * Throws NullPointerException when ApplicationLoader.applicationContext is null, so applyTheme
     * and setFont need the context to exist.
     */
    private static SharedPreferences getPreferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("themeconfig", Context.MODE_PRIVATE);
    }

    /**
     * A key the current theme does not define gives black.
     */
    public static int getColor(String key) {
        Integer color = currentTheme.colors.get(key);
        return color != null ? color : 0xff000000;
    }

    /**
     * Views already built keep their colours; only later getColor calls see the new theme.
     */
    public static void applyTheme(ThemeInfo themeInfo) {
        currentTheme = themeInfo;
        getPreferences().edit().putString("theme", themeInfo.name).apply();
    }

    /**
     * The cells' divider line, in the current theme's colour.
     */
    public static Paint getDividerPaint() {
        // The paint is recoloured on every call, so a line drawn after applyTheme uses the new
        // theme's divider colour.
        dividerPaint.setColor(getColor("divider"));
        return dividerPaint;
    }

    public static void setFont(String key) {
        currentFontKey = key;
        getPreferences().edit().putString("font", key).apply();
    }

    public static Typeface getTypeface() {
        if ("default".equals(currentFontKey)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(currentFontKey);
        if (typeface == null) {
            // For the key "iransans" the path is fonts/iransans/medium.ttf, read from the
            // application context's assets.
            typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), "fonts/" + currentFontKey + "/medium.ttf");
            typefaces.put(currentFontKey, typeface);
        }
        return typeface;
    }

    /**
     * A selector that is transparent and filled with the key's colour while pressed.
     */
    public static Drawable getThemeDrawable(String key) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(getColor(key));
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so the pressed entry must be added first or it would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[0], new ColorDrawable(0));
        return drawable;
    }

    /**
     * Rounds the corners of the selector's shape states by radiusDp.
     */
    public static Drawable createRoundedSelector(Drawable drawable, int radiusDp) {
        // mutate() gives the drawable its own state, so the radii set here do not reach other
        // drawables that share it.
        Drawable result = drawable.mutate();
        if (result instanceof StateListDrawable) {
            StateListDrawable selector = (StateListDrawable) result;
            for (int a = 0; a < selector.getStateCount(); a++) {
                Drawable state = selector.getStateDrawable(a);
                // Only shape states are rounded; in a getThemeDrawable selector that is the
                // pressed state, not the transparent one.
                if (state instanceof GradientDrawable) {
                    ((GradientDrawable) state).setCornerRadius(AndroidUtilities.dp(radiusDp));
                }
            }
        }
        return result;
    }
}
