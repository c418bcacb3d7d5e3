/*
 * Reads the display's pixel height once in the constructor from the activity's default display, so
 * getHeight returns that snapshot and does not follow later rotation.
 */
package com.drasaza.chezhibaodian.date;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
