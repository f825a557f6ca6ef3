/*
 * Getters read the SharedPreferences directly, so they don't see puts until commit writes the
 * shared editor to storage synchronously.
 */
package com.zenmebex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads preferences and collects changes until commit.
 */
public class PreferencesHelper {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferencesHelper(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Created on the first put or commit and then reused, so several puts land in one batch.
     */
    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public void put(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void put(String key, String value) {
        editor().putString(key, value);
    }

    public boolean commit() {
        boolean committed = editor().commit();
        // Dropped whether or not the write succeeded, so the next put starts a fresh editor.
        editor = null;
        return committed;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
