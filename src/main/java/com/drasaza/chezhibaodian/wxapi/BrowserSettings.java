/*
 * Keeps one shared instance holding a list of WebSettings. Each WebSettings is given the static
 * textSize as soon as it is added, and update() applies the current textSize to all of them after
 * it changes.
 */
package com.drasaza.chezhibaodian.wxapi;

import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器设置：把字号应用到登记过的WebView
 */
public class BrowserSettings {
	public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
	private static BrowserSettings instance;
	private final List<WebSettings> observers = new ArrayList<WebSettings>();

	public static BrowserSettings getInstance() {
		if (instance == null) {
			instance = new BrowserSettings();
		}
		return instance;
	}

	public void addObserver(WebSettings settings) {
		observers.add(settings);
		settings.setTextSize(textSize);
	}

	public void update() {
		for (WebSettings settings : observers) {
			settings.setTextSize(textSize);
		}
	}
}
