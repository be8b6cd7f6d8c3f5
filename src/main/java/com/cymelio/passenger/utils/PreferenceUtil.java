/*
 * Keeps the default shared preferences in a static field so that any code can read and write
 * settings by key without a Context. init must run before any getter or setter, since all of them
 * use that field.
 */
package com.cymelio.passenger.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, reachable without a Context once AppContext has called init.
 */
public class PreferenceUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void commitInt(String key, int value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        sp.edit().putInt(key, value).commit();
    }

    public static void commitBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static void commitString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
