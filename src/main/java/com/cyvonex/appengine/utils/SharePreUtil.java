/*
 * Reads and writes typed values in one private SharedPreferences file named by CONFIG. Each method
 * opens the file on first use through the Context it is given and caches it in sp. After that,
 * later calls ignore their Context, and changing CONFIG has no effect. The plain save methods
 * commit synchronously on the calling thread. The Asyn and Asyc variants use apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.cyvonex.appengine.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
    public static String CONFIG = "TopeduolSharedconfig"; 
    /**
     * Shared by every method and set on first use. Any Context works for the first call, since
     * only getSharedPreferences is called on it.
     */
    public static SharedPreferences sp;

    public static void saveBooleanData(Context context, String key, boolean value) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	// commit blocks until the write finishes; its success result is discarded here.
	sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	// Returns defValue when the key is absent. A key stored under a different type throws
	// ClassCastException.
	return sp.getBoolean(key, defValue);
    }

    public static void saveBooleanDataAsyn(Context context, String key, boolean value) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	// Readers see the value at once, even before apply has written it to disk.
	sp.edit().putBoolean(key, value).apply();
    }

    public static void saveIntData(Context context, String key, int value) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	sp.edit().putInt(key, value).commit();
    }

    public static int getIntData(Context context, String key, int defValue) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	// Same rules as getBooleanData: the default is used when the key is absent, and a type
	// mismatch throws.
	return sp.getInt(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	sp.edit().putString(key, value).commit();
    }
    
    public static void saveStringDataAsyc(Context context, String key, String value) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	sp.edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	sp.getString(key, defValue);
	return sp.getString(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	sp.edit().putLong(key, value).commit();
    }

    public static long getLongData(Context context, String key, long defValue) {
	if (sp == null)
	    sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	return sp.getLong(key, defValue);
    }
}
