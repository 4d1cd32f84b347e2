package com.quanevan.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the app's shared preferences, one preference file per section name.
 */
public class ConfigStore {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key) {
        return prefs(context, name).getString(key, null);
    }

    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static void save(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    /**
     * The value stored under the key, read back by section and key; null when nothing is stored.
     */
    public static String getUserString(Context context, String name, String key) {
        return getString(context, name, key);
    }

    /**
     * A switch stored as "true"/"false" text; unset switches are off.
     */
    public static boolean isEnabled(Context context, String name, String key) {
        return Boolean.parseBoolean(getString(context, name, key));
    }

    public static void remove(Context context, String name, String key) {
        prefs(context, name).edit().remove(key).apply();
    }

    public static void clear(Context context, String name) {
        prefs(context, name).edit().clear().apply();
    }
}
