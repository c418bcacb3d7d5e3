// Stand-in for Umeng's analytics service (com.umeng.analytics.MobclickAgent): the members the app calls,
// doing nothing, so that the app's screens run without the service.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
