/*
 * Static string store over the private SharedPreferences file named config, shared by every
 * caller. Putting null removes the key, so a later getString returns the caller's default.
 */
package com.drasaza.chezhibaodian.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存：键值存放在SharedPreferences里，值为null时删除该键
 */
public class CacheUtils {
	private static final String NAME = "config";

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		if (value == null) {
			// commit writes synchronously on the calling thread, and its boolean result is
			// ignored.
			getSp(context).edit().remove(key).commit();
		} else {
			getSp(context).edit().putString(key, value).commit();
		}
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
