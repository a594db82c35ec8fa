package com.obrinor.jsykt.justgo.nfc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches Android shared preferences and applies editors to them.
 */
public class PreferencesCache {

	/**
	 * A cache of the loaded preferences.
	 */
	private static final Map<String, SharedPreferences> preferencesCache = new HashMap<String, SharedPreferences>();
	/**
	 * Applies an Editor to the storage.
	 *
	 * @param editor Editor to be applied.
	 */
	@SuppressLint("NewApi")
    public static void applyEditor(final SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Gets an instance of SharedPreferences -- either from disk, or cached instance.
	 *
	 * @param context Application context
	 * @param name The name of shared preferences file.
	 * @return Shared preferences with given name.
	 */
	public static SharedPreferences getPreferences(final Context context,
			final String name) {
		SharedPreferences result = preferencesCache.get(name);

		if (result != null) {
			return result;
		} else {
			result = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		}

		preferencesCache.put(name, result);
		return result;
	}
	
	/**
	 * 将临时的cache清除
	 */
	public static void clearPreferences(String file) {
		preferencesCache.put(file, null);
	}

}
