/*
 * Wraps two SharedPreferences stores, chosen by the names SHARED_PREFS_EN and SHARED_PREFS_DI,
 * behind static helpers that write, read, remove, move and clear string values. Each store is
 * opened in private mode on first use and cached in a static field, so the Context matters only to
 * the first call that opens a store. isPrefExist and atleatOnePrefPresent read the cached fields
 * without opening them, so earlier calls must already have opened both stores. Writes use commit,
 * which persists synchronously before returning.
 */
package com.vallerio.modifyheader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefUtils {

    /**
     * Static, so one handle per store is shared by every caller in the process.
     */
    private static SharedPreferences enPrefs;
    private static SharedPreferences diPrefs;
    public static final String SHARED_PREFS_EN = "hmPrefsEn";
    public static final String SHARED_PREFS_DI = "hmPrefsDi";
    public static final String AUTH_TOKEN = "authToken";
    public static final String DEVICE_DESITY = "deviceDensity";

    /**
     * prefName must equal SHARED_PREFS_EN or SHARED_PREFS_DI exactly; it is compared with equals,
     * so letter case matters.
     */
    public static void writeToSharedPref(Context context, String key, String value, String prefName) {
        SharedPreferences.Editor prefsEditor = null;

        if (prefName.equals(SHARED_PREFS_EN)) {
            if (enPrefs == null) {
                enPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            prefsEditor = enPrefs.edit();
        } else if (prefName.equals(SHARED_PREFS_DI)) {
            if (diPrefs == null) {
                diPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            prefsEditor = diPrefs.edit();
        }

        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Opens each store if needed and clears it with its own commit; the en store is cleared first.
     */
    public static void clearAllPrefs(Context context) {

        if (enPrefs == null) {
            enPrefs = context.getSharedPreferences(SHARED_PREFS_EN, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor prefsEditor = enPrefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();

        if (diPrefs == null) {
            diPrefs = context.getSharedPreferences(SHARED_PREFS_DI, Context.MODE_PRIVATE);
        }
        prefsEditor = diPrefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    // true if atleast 1 of the prefs has values
    public static boolean atleatOnePrefPresent() {
        // The cast to a string map holds for values written through this class, which stores them
        // only with putString.
        Map<String, String> prefMapEn = (Map<String, String>) enPrefs.getAll();
        Map<String, String> prefMapDi = (Map<String, String>) diPrefs.getAll();

        // True unless both stores are empty.
        return !(prefMapEn.isEmpty() && prefMapDi.isEmpty());
    }

    /**
     * Reads, removes, then writes. A missing key reads as null, and putString with null acts like
     * remove, so the key ends up absent from both stores. Moving within one store rewrites the
     * same value.
     */
    public static void moveSharedPref(Context context, String key, String fromPrefs, String toPrefs) {
        // get from old pref
        String value = getFromSharedPreference(context, key, fromPrefs);

        // remove from old pref
        removeSharedPref(context, key, fromPrefs);

        // write to new pref
        writeToSharedPref(context, key, value, toPrefs);
    }

    /**
     * Returns false only when the en store lacks the key and the di store gives null for it;
     * context is not read.
     */
    public static boolean isPrefExist(Context context, String key) {
        boolean keyFound = true;

        Map<String, String> prefMapEn = (Map<String, String>) enPrefs.getAll();
        Map<String, String> prefMapDi = (Map<String, String>) diPrefs.getAll();

        // check in the en prefs
        String value = prefMapEn.get(key);

        if (value == null) {
            if (!prefMapEn.containsKey(key)) {
                // check in the di prefs
                value = prefMapDi.get(key);
                if (value == null) {
                    if (!prefMapEn.containsKey(key)) {
                        keyFound = false;
                    }
                }
            }
        }
        return keyFound;
    }

    public static void removeSharedPref(Context context, String key, String prefName) {
        SharedPreferences.Editor prefsEditor = null;

        if (prefName.equals(SHARED_PREFS_EN)) {
            if (enPrefs == null) {
                enPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            prefsEditor = enPrefs.edit();
        } else if (prefName.equals(SHARED_PREFS_DI)) {
            if (diPrefs == null) {
                diPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            prefsEditor = diPrefs.edit();
        }

        prefsEditor.remove(key);
        prefsEditor.commit();
    }

    /**
     * Returns null when the key is missing or prefName matches neither store.
     */
    public static String getFromSharedPreference(Context context, String key, String prefName) {
        String value = null;

        if (prefName.equals(SHARED_PREFS_EN)) {
            if (enPrefs == null) {
                enPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            value = enPrefs.getString(key, null);
        } else if (prefName.equals(SHARED_PREFS_DI)) {
            if (diPrefs == null) {
                diPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            value = diPrefs.getString(key, null);
        }

        return value;
    }

    /**
     * Returns null for an unrecognized name; otherwise it returns the getAll map, which
     * SharedPreferences forbids modifying.
     */
    public static Map<String, String> getSharedPrefsMap(Context context, String prefsName) {
        Map<String, String> sharedMap = null;
        if (prefsName.equals(SHARED_PREFS_EN)) {
            if (enPrefs == null) {
                enPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
            sharedMap = (Map<String, String>) enPrefs.getAll();
        } else if (prefsName.equals(SHARED_PREFS_DI)) {
            if (diPrefs == null) {
                diPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
            sharedMap = (Map<String, String>) diPrefs.getAll();
        }

        return sharedMap;
    }

}
