/*
 * Settings screen that shows the size of the app's cached text and its installed version name, and
 * sends taps to the clear-cache, history, agreement and about screens. onCreate loads the layout,
 * builds one loading dialog, binds views in initView and then fills both labels in initData, so
 * initView must run first. The update row shows the dialog and fetches a version XML with an HTTP
 * GET. parseData then compares the first entry's versionNumber with the versionCode that
 * getAppVersionName stored, and opens the entry's URL in a viewer when the server number is
 * higher. Clearing happens in DialogDele, whose result code 1 resets the size label here.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.InputStreamUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 设置页面
 */
public class Part4Set extends Activity implements View.OnClickListener {

	private RelativeLayout set_back;
	private RelativeLayout huanchun;
	private RelativeLayout jilu;
	private RelativeLayout xieyi;
	private RelativeLayout banbenhao;
	private RelativeLayout guanyu;
	/**
	 * Initialised at field time so the constructor can already register this activity with the
	 * application.
	 */
	private MyApplication myApp = MyApplication.getInstance();
	private RelativeLayout rl_gengxin;
	private Dialog myDialog;
	private TextView tv_number_tousu;
	private LinearLayout ll_tou;
	private int statusBarHeight;
	/**
	 * Written by getAppVersionName and read by parseData; if the package lookup fails it stays 0,
	 * so any positive server number counts as newer.
	 */
	private static int versioncode;
	private TextView iv_next_ver;

	/**
	 * Registers this activity in the application's activity list; a RuntimeException is printed
	 * and construction still completes.
	 */
	public Part4Set() {
		try {
			myApp.addActivity(this);
			// 把所有的acitivity信息都缓存到list中
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 友盟统计需要
	 */
	public void onResume() {
		// Umeng session tracking expects onResume and onPause to be reported in pairs.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏应用程序标题
		setContentView(R.layout.part4set);
		statusBarHeight = MyUtils.getTheHight(this);
		// Built once here and reused by every update check.
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在检测...");
		initView();
		initData();
	}

	/**
	 * all is the running byte total, size the number shown, and flag becomes nonzero once the
	 * display switches from kilobytes to megabytes.
	 */
	private int all = 0;
	private int size = 0;
	private int flag = 0;

	private void initData() {
		getSize();
		String appVersionName = getAppVersionName(myApp);
		iv_next_ver.setText(appVersionName);

	}

	/**
	 * 获取此app占用的内存
	 * 
	 */
	private void getSize() {
		// The "ClearCache" entry holds cache keys joined by "CLEAR12CACHE"; each key is looked up
		// and the byte length of its stored string (default charset) is summed.
		String string = CacheUtils.getString(this, "ClearCache", null);
		if (!TextUtils.isEmpty(string)) {
			String[] split = string.split("CLEAR12CACHE");
			for (int x = 0; x < split.length; x++) {
				String string2 = CacheUtils.getString(this, split[x], null);
				if (!TextUtils.isEmpty(string2)) {
					all += string2.getBytes().length;
				}
			}
			// Integer division truncates, e.g. all = 3,000,000 gives 2929 KB, which exceeds 1024,
			// so flag = 1,048,576 and size = 2, shown as "2M"; exactly 1024 KB still shows as KB.
			size = all / 1024;
			if (size > 1024) {
				flag = 1024 * 1024;
				size = all / flag;
			}
		}
		// size is reset to 0 after it is shown.
		if (flag != 0) {
			tv_number_tousu.setText(size + "M");
			size = 0;
		} else {
			tv_number_tousu.setText(size + "KB");
			size = 0;
		}
	}

	/**
	 * Returns the version name, or "" when it is null, empty or the lookup throws, since
	 * versionName starts as ""; as a side effect it stores versionCode in the static field.
	 */
	private String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = null;
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			// Stored before the empty-name check, so the code is kept even when the name is empty.
			versioncode = packageInfo.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			MyLog.e("VersionInfo", "Exception");
		}
		return versionName;
	}

	private void initView() {
		set_back = (RelativeLayout) findViewById(R.id.iv_part4_set_back);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		huanchun = (RelativeLayout) findViewById(R.id.rl_set_huanchun);// 清除缓存
		rl_gengxin = (RelativeLayout) findViewById(R.id.rl_gengxin);// 检查更新
		tv_number_tousu = (TextView) findViewById(R.id.tv_number_tousu);
		jilu = (RelativeLayout) findViewById(R.id.rl_set_jilu);
		xieyi = (RelativeLayout) findViewById(R.id.rl_set_xieyi);
		banbenhao = (RelativeLayout) findViewById(R.id.rl_set_banbenhao);
		iv_next_ver = (TextView) findViewById(R.id.iv_next_ver);
		guanyu = (RelativeLayout) findViewById(R.id.rl_set_guanyu);
		set_back.setOnClickListener(this);
		rl_gengxin.setOnClickListener(this);

		huanchun.setOnClickListener(this);
		jilu.setOnClickListener(this);
		xieyi.setOnClickListener(this);

		banbenhao.setOnClickListener(this);
		guanyu.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode; only result code 1 from the clear-cache dialog
		// shows the toast and sets the label to "0kb".
		switch (resultCode) {
		case 1:
			Toast.makeText(this, "清除了缓存", Toast.LENGTH_SHORT).show();
			tv_number_tousu.setText("0kb");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part4_set_back:
			finish();
			break;
		case R.id.rl_set_huanchun:
			Intent dialog1 = new Intent(this, DialogDele.class);
			// Request code 1; the result is handled in onActivityResult.
			startActivityForResult(dialog1, 1);
			break;
		case R.id.rl_set_jilu:
			Intent jilu = new Intent(this, Part4Jilu.class);
			startActivity(jilu);
			break;
		case R.id.rl_set_xieyi:
			Intent xieyi = new Intent(this, Part4Xieyi.class);
			startActivity(xieyi);
			break;
		case R.id.rl_gengxin:
			// 更新显示dialog
			myDialog.show();
			HttpUtils http = new HttpUtils();
			// Both callbacks dismiss the dialog first, so it goes away whatever the response.
			http.send(HttpRequest.HttpMethod.GET,
					"http://m.carquality.example/version/autocanon.xml",
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							myDialog.dismiss();
							Toast.makeText(myApp, "非常抱歉，网络出错了", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> xmlStr) {
							myDialog.dismiss();
							// 解析版本xml
							try {
								// Any exception from parsing, such as malformed XML, a non-numeric
								// versionNumber or no auto entry, ends up here as an update-check
								// failure toast.
								parseData(xmlStr.result);
							} catch (Exception e) {
								MyLog.e("解析", "解析错误");
								Toast.makeText(myApp, "非常抱歉，检查更新失败了", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}

						}
					});
			break;
		case R.id.rl_set_guanyu:
			Intent guanyu = new Intent(this, Part4About.class);
			startActivity(guanyu);
			break;
		}
	}

	/***
	 * 解析网络xml版本数据
	 * 
	 * @param xmlStr
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	protected void parseData(String xmlStr) throws XmlPullParserException,
			IOException {
		// The response string is wrapped in a stream so the pull parser can read it as utf-8.
		InputStream is = null;
		try {
			is = InputStreamUtils.StringTOInputStream(xmlStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Version version = null;
		List<Version> versions = null;
		/**
		 * 1.获取xml解析器对象
		 */
		XmlPullParser parser = Xml.newPullParser();
		/**
		 * 2.指定解析的xml的数据源
		 */
		parser.setInput(is, "utf-8");
		/**
		 * 3.解析xml
		 */
		int eventType = parser.getEventType();
		// Each auto start tag creates a Version, the versionNumber, appName and url children fill
		// it, and the auto end tag appends it, e.g.
		// <auto><versionNumber>5</versionNumber><url>...</url></auto> yields one entry.
		while (eventType != XmlPullParser.END_DOCUMENT) {// 循环结束条件，判断事件类型(文档的结尾)
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:// 文档开始
				versions = new ArrayList<Version>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();// 获取标签名称
				if ("auto".equals(name)) {
					version = new Version();
				} else if ("versionNumber".equals(name)) {// 找定versionNumber节点
					// Moves onto the text event; the loop's own next() then reaches the child's
					// end tag, which only matters when it is auto.
					parser.next();// 指定到文本节点
					String text = parser.getText();
					version.setVersionNumber(Integer.parseInt(text));// 并获取文本内容
				} else if ("appName".equals(name)) {// 找定appName节点
					parser.next();// 指定到文本节点
					String text = parser.getText();
					version.setAppName(text);// 并获取文本内容;
				} else if ("url".equals(name)) {// 找定url节点
					parser.next();// 指定到文本节点
					String text = parser.getText();
					version.setUrl(text);// 并获取文本内容;
				}
				break;
			case XmlPullParser.END_TAG:
				String name1 = parser.getName();// 获取标签名称
				if ("auto".equals(name1)) {
					versions.add(version);// 将version对象加入到集合
					version = null;// 将version清空
				}
				break;
			}
			eventType = parser.next();// 指向下一个事件
		}

		// Only the first auto entry is used; later entries are parsed but ignored.
		Version version2 = versions.get(0);

		int versionNumber = version2.getVersionNumber();
		String url = version2.getUrl();
		// E.g. server 12 against installed 11 opens the URL with ACTION_VIEW; equal or lower shows
		// the up-to-date toast.
		if (versionNumber > versioncode) {
			Toast.makeText(myApp, "您需要更新啦~", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} else {
			Toast.makeText(myApp, "您已是最新版本", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Holder filled by parseData; toString leaves out the url.
	 */
	class Version {
		private int versionNumber;
		private String appName;

		public int getVersionNumber() {
			return versionNumber;
		}

		public void setVersionNumber(int versionNumber) {
			this.versionNumber = versionNumber;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "versionNumber:" + versionNumber + ", appName:" + appName;
		}

	}
}
