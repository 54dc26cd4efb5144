/*
 * Wraps Log.e and Log.d behind one static isDebug switch, and String.valueOf prints a null message
 * as "null".
 */
package com.ralvavel.netframework.utils;

import android.util.Log;

/**
 * 日志工具类，isDebug为false时不输出
 */
public final class L {

	public static boolean isDebug = true;

	private L() {
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
