/*
 * Shows the user agreement page in a WebView under a custom title bar whose back button finishes
 * the activity. Links tapped in the page open in the same view, load errors are ignored, and load
 * progress drives the window title and progress value. The view's settings are registered with the
 * shared BrowserSettings observer, and then the shared text size is set to the smallest value and
 * update() is called.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.wxapi.BrowserSettings;

/**
 *  描述：用户协议
 * */
public class Part4Xieyi extends Activity {
	private WebView webView01;// 加载网页
	private TextView titl;
	private RelativeLayout back;// 标题返回按钮
	private WebSettings settings;
	private int statusBarHeight;
	private LinearLayout ll_tou;// 标题栏

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if this order is
		// reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4xieyi);
		statusBarHeight = MyUtils.getTheHight(this);
		// 加载网页
		webView01 = (WebView) findViewById(R.id.webView01);
		back = (RelativeLayout) findViewById(R.id.iv_part2_back);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		titl = (TextView) findViewById(R.id.tv_titl_02);
		LinearLayout ll_wyts = (LinearLayout) findViewById(R.id.ll_wyts);
		// The shared title-bar layout contains ll_wyts, which is hidden on this screen.
		ll_wyts.setVisibility(View.GONE);
		titl.setText("用户协议");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置WebView
		settings = webView01.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Add this line to observe the text size preferences
		BrowserSettings settingsInstance = BrowserSettings.getInstance();
		// The settings must be registered before the update() call at the end of onCreate for that
		// call to reach this view.
		settingsInstance.addObserver(webView01.getSettings());
		// Set a WebChromeClient to listen for progress updates
		webView01.setWebChromeClient(new WebChromeClient() {
			/**
			 * Provides feedback about page loading progress
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Each progress callback resets the title to "Loading...", so the app name only
				// stays once progress reaches 100.
				Part4Xieyi.this.setTitle("Loading...");
				// Activity.setProgress takes 0..10000 while WebView reports 0..100, so the value
				// is scaled; for example, 45 becomes 4500.
				Part4Xieyi.this.setProgress(newProgress * 100);

				if (newProgress == 100) {
					Part4Xieyi.this.setTitle(R.string.app_name);
				}
			}
		});
		// WebViewClient
		webView01.setWebViewClient(new WebViewClient() {
			
			// Loading errors are ignored
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
			
			// Override URL loading action so that URLs open in this view
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps navigation inside this WebView
				// instead of handing links to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// 为webview加载网址
		webView01.loadUrl("http://m.appserver.example/user/agreeForIOS.shtml");

		// textSize is a static field, so this value is shared by every user of BrowserSettings,
		// not just this screen.
		BrowserSettings.textSize =WebSettings.TextSize.SMALLEST;
		BrowserSettings.getInstance().update();

	}
}
