package com.cyvelia.photovideomaker.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPref {
    /**
     * Cached instance, rebuilt when a different application context is passed.
     */
    private static AppPref instance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("photo_video_maker_pref", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * by the static field.
     */
    public static AppPref getInstance(Context context) {
        // A new application context (a new process) gets a new instance.
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new AppPref(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns defaultValue when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply() updates the in-memory values at once and writes the file in the background,
     * returning without waiting.
     */
    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
