package com.dj.lollipop.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志，tag为调用者的类名
 */
public class LogUtil {

	public static void i(Context context, String msg) {
		Log.i(context.getClass().getSimpleName(), String.valueOf(msg));
	}

	public static void d(Context context, String msg) {
		Log.d(context.getClass().getSimpleName(), String.valueOf(msg));
	}
}
