package com.lanvinix.wallet.log;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lanvinix.wallet.util.UserPrefs;

import java.util.Map;
import java.util.Set;

/**
 * Helper class which wraps calls to getting/setting values from SharedPreferences
 */
public class PreferenceHelper {
	private static SharedPreferences prefs;
	
	/**
	 * Must be called before any other method of this class.
	 * 
	 * @param context
	 */
	public static synchronized void init(Context context) {
		if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            UserPrefs.init(context);
        }
	}

    //--------------------------------------
    // get method
    //--------------------------------------

	public static boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public static String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static String getString(String key) {
		return prefs.getString(key, null);
	}

	public static int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public static int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public static float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	public static float getFloat(String key) {
		return prefs.getFloat(key, 0.0f);
	}

	public static long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public static long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	/**
	 * This requires API level 11 or greater
	 * @param key
	 * @param defaultValue
	 */
	@TargetApi(11)
	public static Set<String> getStringSet(String key, Set<String> defaultValue) {
		return prefs.getStringSet(key, defaultValue);
	}

	/**
	 * This requires API level 11 or greater
	 * @param key
	 */
	@TargetApi(11)
	public static Set<String> getStringSet(String key) {
		return prefs.getStringSet(key, null);
	}

	public static Map<String, ?> getAll() {
		return prefs.getAll();
	}

    //--------------------------------------
    // put method (the returned editor is not committed)
    //--------------------------------------
	
	public static Editor putString(String key, String value) {
		return prefs.edit().putString(key, value);
	}
	
	public static Editor putInt(String key, int value) {
		return prefs.edit().putInt(key, value);
	}
	
	public static Editor putFloat(String key, float value) {
		return prefs.edit().putFloat(key, value);
	}
	
	public static Editor putLong(String key, long value) {
		return prefs.edit().putLong(key, value);
	}
	
	public static Editor putBoolean(String key, boolean value) {
		return prefs.edit().putBoolean(key, value);
	}

	/**
	 * This requires API level 11 or greater
	 * @param key
	 * @param value
	 */
	@TargetApi(11)
	public static Editor putStringSet(String key, Set<String> value) {
		return prefs.edit().putStringSet(key, value);
	}
	
	public static SharedPreferences getPrefs() {
		return prefs;
	}
	
	/**
	 * Replaces the wrapped SharedPreferences instance.
	 * @param testPrefs
	 */
	public static void setPrefs(SharedPreferences testPrefs) {
		prefs = testPrefs;
	}
}
