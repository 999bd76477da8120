package com.dj.lollipop.util;

public class StrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
