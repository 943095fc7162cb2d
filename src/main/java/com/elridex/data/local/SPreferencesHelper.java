package com.elridex.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.elridex.MyApp;

/**
 * 本地配置存储
 * Static access to the app's SharedPreferences (one file, private mode). Values are written with
 * apply(): they are readable at once, the file is written in the background.
 */
public class SPreferencesHelper {
    private static final String SP_NAME = "SP_SMART_CENTER";

    /**
     * Looked up on every call. MyApp.get() must already be set, so this cannot run before
     * Application.onCreate.
     */
    private static SharedPreferences getSp() {
        return MyApp.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的字符串，未保存过时为null
     */
    public static String getString(String key) {
        return getSp().getString(key, null);
    }

    public static void saveString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * @return 保存的布尔值，未保存过时为false
     */
    public static boolean getBool(String key) {
        return getBool(key, false);
    }

    public static boolean getBool(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void saveBool(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike getBool, there is no implicit default; the caller passes the value returned for a
     * missing key.
     */
    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }
}
