/*
 * Keeps a static copy of the application context, captured in onCreate, and wraps the default
 * SharedPreferences in overloaded save and read methods for String, boolean, int and long values.
 * Each save opens its own editor and stores with apply, so nothing is reported back to the caller;
 * each read returns the caller's default when the key is absent.
 */
package it.marco.oraricircumvesuviana;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Application class. Keeps the application context and gives typed access to the default shared
 * preferences, the same file the settings screen writes to.
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate, so getAppContext returns null if called before the Application object
     * has been created.
     */
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Holding the context in a static field lets code without a Context of its own, such as
        // VolleySingleton, still reach one.
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveToPreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveToPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveToPreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void saveToPreferences(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String readFromPreferences(Context context, String key, String defaultValue) {
        // SharedPreferences throws ClassCastException when a key is read with a type other than
        // the one it was saved with, so each key must keep a single type.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean readFromPreferences(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static int readFromPreferences(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long readFromPreferences(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }
}
