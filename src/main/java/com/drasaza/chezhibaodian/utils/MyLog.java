/*
 * Wraps android.util.Log at four levels, passing the tag and message through only when DEBUG is
 * true.
 */
package com.drasaza.chezhibaodian.utils;

import android.util.Log;

public class MyLog {
	/**
	 * Because this is false, every wrapper call logs nothing.
	 */
	public static final boolean DEBUG = false;

	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, msg);
	}

}
