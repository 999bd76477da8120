package com.dj.lollipop.util;

import android.content.Context;

/**
 * 本地存储：登录后的userInfo、userId、userToken
 */
public class SharedUtil {

	private static final String NAME = "lollipop";

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
