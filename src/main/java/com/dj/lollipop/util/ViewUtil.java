package com.dj.lollipop.util;

import android.content.Context;

public class ViewUtil {

	/**
	 * dp转px
	 */
	public static float dip2px(Context context, float dpValue) {
		return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
	}
}
