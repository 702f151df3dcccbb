package com.zoho.accounts.externalportal.prefutil;

import android.content.Context;
import android.content.SharedPreferences;

/** The portal sign-in SDK's preferences: current portal and user, login params and migration flags. */
public class NewSharedPref {
    private static final String NAME = "com.zoho.accounts.externalportal";

    private final SharedPreferences prefs;

    public NewSharedPref(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Opens the preferences file (nothing else to prepare). */
    public void initialize() {
        prefs.getAll();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The flag, or null when it was never set. */
    public Boolean getBoolean(String key) {
        return prefs.contains(key) ? prefs.getBoolean(key, false) : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** A stored value as text (a flag or a string), or defaultValue. */
    public String getValue(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value == null ? defaultValue : value.toString();
    }

    /** Stores a flag or, for any other value, its text. */
    public void putValue(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            putString(key, value == null ? null : value.toString());
        }
    }
}
