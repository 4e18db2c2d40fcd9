/*
 * Typed get and put wrappers over one SharedPreferences file opened in private mode. Each method
 * opens the file into the shared static prefs on first use, with whichever Context that caller
 * passed, and reuses it afterwards. Sync puts block on commit(), async puts queue with apply(),
 * and getters return the default when the key is absent.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {


    public static String prefsName="TopeduolSharedconfig";

    /**
     * Set by the first call of any method. After that the context argument is no longer used, and
     * changing prefsName has no effect.
     */
    public static SharedPreferences prefs = null;

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (null == prefs) {
            // A null context on this first call throws NullPointerException.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defValue);
    }

    public static void putBooleanSync(Context context, String key, boolean value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // commit() writes to disk before returning, and its boolean result is dropped.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void putBooleanAsync(Context context, String key, boolean value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // apply() updates memory at once and writes to disk in the background, so a read made
        // right after already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.getString(key, defValue);
        return prefs.getString(key, defValue);
    }

    public static void putStringSync(Context context, String key, String value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

    public static void putStringAsync(Context context, String key, String value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).apply();
    }

    public static void putIntSync(Context context, String key, int value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // A key stored under another type, such as a string, makes getInt throw ClassCastException
        // instead of returning the default.
        return prefs.getInt(key, defValue);
    }

    public static void putLongSync(Context context, String key, long value) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        if (null == prefs) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, defValue);
    }

}
