/*
 * Supplies MyApplication's context and inflates layouts with it and no parent, so root layout
 * params are dropped.
 */
package com.drasaza.chezhibaodian.utils;

import android.content.Context;
import android.view.View;

import com.drasaza.chezhibaodian.MyApplication;

/**
 * 界面工具
 */
public class UIUtils {
	public static Context getContext() {
		return MyApplication.getApplication();
	}

	public static View inflate(int resId) {
		return View.inflate(getContext(), resId, null);
	}
}
