/*
 * Maps string theme names to style resource ids and wraps a base Context in a ThemeContext built
 * with the chosen id. Callers go through getInstance, then getThemeContextByName. Names missing
 * from the map fall back to the style stored under Theme_AppCompat. The map is a static table
 * filled once, when the class loads.
 */
package com.torbedor.base.theme;

import android.content.Context;

import com.torbedor.app.base.R;

import java.util.HashMap;

public class ThemeProvider {
    public static final String Theme_VIDEO_ACTIVITY = "Theme_VideoActivity";
    public static final String Theme_TransparentDialog = "Theme_TransparentDialog";
    public static final String Theme_Base_Dialog = "Theme_Base_Dialog";
    public static final String Theme_AppCompat_NoActionBar = "Theme_AppCompat_NoActionBar";
    public static final String Theme_AppCompat_Light_NoActionBar = "Theme.AppCompat.Light.NoActionBar";
    public static final String Theme_AppCompat_DayNight_DarkActionBar = "Theme_AppCompat_DayNight_DarkActionBar";
    public static final String Theme_AppCompat_DayNight = "Theme_AppCompat_DayNight";
    public static final String Theme_AppCompat_Light = "Theme_AppCompat_Light";
    public static final String Theme_AppCompat = "Theme_Appcompat";
    public static final String Theme_MaterialComponents = "Theme_MaterialComponents";
    public static final String Theme_BottomSheetDialogBg = "Theme_BottomSheetDialogBg";

    /**
     * Private, so the holder below creates the only instance.
     */
    private ThemeProvider() {

    }

    /**
     * The JVM initialises this holder class only on first access. That happens once and under its
     * class-init lock, so INSTANCE is created lazily and exactly once.
     */
    public static class ThemeProviderHolder {
        public static final ThemeProvider INSTANCE = new ThemeProvider();
    }

    public static ThemeProvider getInstance() {
        return ThemeProviderHolder.INSTANCE;
    }

    /**
     * Resolves the name first, so an unknown name still yields a ThemeContext with the fallback
     * style.
     */
    public Context getThemeContextByName(Context baseContext, String name) {
        int themeId = getThemeIdByName(name);
        return new ThemeContext(baseContext, themeId);
    }

    /**
     * Lookup needs an exact, case-sensitive match. For example,
     * "Theme.AppCompat.Light.NoActionBar" matches, but "Theme_AppCompat_Light_NoActionBar" does
     * not, so it gets Theme_AppCompat instead. A null name also falls back. The Integer is
     * unboxed, so if the fallback entry were removed, an unknown name would throw a
     * NullPointerException.
     */
    public int getThemeIdByName(String name) {
        return themeMaps.containsKey(name) ? themeMaps.get(name) : themeMaps.get(Theme_AppCompat);
    }

    /**
     * Public and mutable, so other code can add names. HashMap is not synchronized, so additions
     * should finish before lookups run on other threads.
     */
    public static final HashMap<String, Integer> themeMaps = new HashMap<>();

    static {
        themeMaps.put(Theme_MaterialComponents, R.style.MaterialTheme);
        themeMaps.put(Theme_AppCompat, androidx.appcompat.R.style.Theme_AppCompat);
        themeMaps.put(Theme_AppCompat_Light, androidx.appcompat.R.style.Theme_AppCompat_Light);
        themeMaps.put(Theme_AppCompat_DayNight, androidx.appcompat.R.style.Theme_AppCompat_DayNight);
        themeMaps.put(Theme_AppCompat_DayNight_DarkActionBar, androidx.appcompat.R.style.Theme_AppCompat_DayNight_DarkActionBar);
        themeMaps.put(Theme_AppCompat_Light_NoActionBar, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        themeMaps.put(Theme_AppCompat_NoActionBar, androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        themeMaps.put(Theme_Base_Dialog, R.style.BaseDialog);
        themeMaps.put(Theme_TransparentDialog, R.style.TransparentDialog);
        themeMaps.put(Theme_BottomSheetDialogBg, R.style.BottomSheetDialogBg);
        themeMaps.put(Theme_VIDEO_ACTIVITY, R.style.VideoViewActivity);
    }
}
