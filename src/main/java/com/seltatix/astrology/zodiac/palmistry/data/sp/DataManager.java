package com.seltatix.astrology.zodiac.palmistry.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltatix.astrology.zodiac.palmistry.base.app.BaseApplication;

/**
 * Key-value settings on SharedPreferences. getInstance() uses the app's default file
 * (DEFAULT_PREFS_NAME); the named constructor uses the given name as the real SharedPreferences
 * file name, so other code may open the same file through Context.getSharedPreferences.
 */
public class DataManager {

    public static final String DEFAULT_PREFS_NAME = "app_data";

    private static volatile DataManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    public DataManager(Context context, String prefsName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * The default instance, on the application context (BaseApplication.onCreate must have run). It
     * follows BaseApplication.getContext(), so an application created again in the same process
     * gets its own.
     */
    public static DataManager getInstance() {
        Context appContext = BaseApplication.getContext();
        DataManager current = instance;
        if (current == null || current.context != appContext) {
            synchronized (DataManager.class) {
                current = instance;
                if (current == null || current.context != appContext) {
                    current = new DataManager(appContext, DEFAULT_PREFS_NAME);
                    instance = current;
                }
            }
        }
        return current;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
