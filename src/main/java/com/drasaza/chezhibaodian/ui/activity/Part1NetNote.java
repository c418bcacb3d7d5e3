/*
 * Shows one news flash in full. init reads the item id and image path from the launching Intent
 * and builds the detail URL, and initData fetches it by GET. parseData wraps the returned array so
 * Gson can map it onto Part1Net, then fills the title, source, date and a WebView from the first
 * entry. Favourites are kept in CacheUtils string storage: each favourited id maps to a
 * "date==title==3" record, and the key RLSHOUCHANG holds every favourited id joined by "==". The
 * share button builds a OnekeyShare dialog from the loaded title and link.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.Part1Net;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;

/**
 * Part1中网络快报的详细
 *
 *
 */
public class Part1NetNote extends Activity implements View.OnClickListener {

	/**
	 * Detail request URL, built in init by putting mid in place of the sample id in the template.
	 */
	private String newsInfoUrl;
	/**
	 * Item id from the Intent extra "mId"; it is also the CacheUtils key of this item's favourite
	 * record.
	 */
	private String mid;
	private RelativeLayout iv_part2_back;
	private TextView tv_titl;
	private TextView tv_source;
	private TextView tv_time;
	private WebView wb_view;
	private TextView tv_titl_02;
	private LinearLayout ll_tou;
	private Dialog myDialog;
	private MyApplication myApp;
	private int statusBarHeight;
	private RelativeLayout rl_shouchang;
	private RelativeLayout rl_shard;
	/**
	 * Null until parseData succeeds; onClick uses null to refuse favouriting an item that has not
	 * loaded.
	 */
	private String title;
	/**
	 * Link of the loaded item, appended to the share title and text and used as the share target.
	 */
	private String shareUrl;
	/**
	 * Image path from the Intent extra "url"; showShare prefixes it with the site host.
	 */
	private String img;
	/**
	 * Cached favourite record for mid; empty or null means the item is not favourited.
	 */
	private String isshouchang;
	private ImageView iv_isshouchang;
	/**
	 * Date of the loaded item, written into the favourite record by setData.
	 */
	private String shijian;
	private int width;
	private String imgUrl;
	private ImageView iv_shouchang;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature only takes effect when it is called before setContentView, so these
		// two lines must keep this order.
		setContentView(R.layout.part1_net_note);
		statusBarHeight = MyUtils.getTheHight(this);
		// init must run before initView and initData, because both of them depend on mid.
		init();
		initView();
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		// The dialog is created before the network check, and it is shown only when a request is
		// actually sent.
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		if (flagNet) {
			myDialog.show();
			initData();
		} else {
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Registers the activity with the application, where a RuntimeException is only logged, then
	 * reads the Intent extras.
	 */
	private void init() {
		myApp = (MyApplication) getApplication();
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		Intent intent = getIntent();
		mid = intent.getStringExtra("mId");
		img = intent.getStringExtra("url");
		// String.replace swaps the literal 1201 for mid; for example, mid "5530" gives a URL
		// ending in act=newsinfo&id=5530.
		newsInfoUrl = "http://www.carnews.example/server/forAppCanon.ashx?act=newsinfo&id=1201".replace("1201", mid);
		MyLog.e("url", newsInfoUrl);
	}

	private void initView() {
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		iv_part2_back = (RelativeLayout) findViewById(R.id.iv_part2_back);
		tv_titl_02 = (TextView) findViewById(R.id.tv_titl_02);
		tv_titl = (TextView) findViewById(R.id.tv_titl);
		tv_source = (TextView) findViewById(R.id.tv_source);
		tv_time = (TextView) findViewById(R.id.tv_time);
		wb_view = (WebView) findViewById(R.id.wb_view);
		iv_part2_back.setOnClickListener(this);
		rl_shouchang = (RelativeLayout) findViewById(R.id.rl_shouchang);
		rl_shard = (RelativeLayout) findViewById(R.id.rl_shard);
		iv_isshouchang = (ImageView) findViewById(R.id.iv_isshouchang);
		iv_shouchang = (ImageView) findViewById(R.id.iv_shouchang);
		rl_shouchang.setOnClickListener(this);
		rl_shard.setOnClickListener(this);

		// 需要判断是否已经收藏，收藏的key为mid
		isshouchang = CacheUtils.getString(this, mid, null);
		if (TextUtils.isEmpty(isshouchang)) {
			iv_isshouchang.setVisibility(View.GONE);
		} else {
			iv_isshouchang.setVisibility(View.VISIBLE);
		}

	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, newsInfoUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialogClose();
						Toast.makeText(Part1NetNote.this, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialogClose();
						String str = arg0.result;
						// The server answers with a bare JSON array, so wrapping it gives Gson an
						// object whose field matches Part1Net.Part1NetNews; for example,
						// [{"title":"A"}] becomes {"Part1NetNews":[{"title":"A"}]}.
						str = "{" + "\"Part1NetNews\"" + ":" + str + "}";
						parseData(str);
					}
				});
	}

	protected void parseData(String str) {
		// dialogClose checks isShowing, so calling it again after onSuccess already closed the
		// dialog does nothing.
		dialogClose();
		Gson gson = new Gson();
		Part1Net fromJsonBean;
		try {
			fromJsonBean = gson.fromJson(str, Part1Net.class);
		} catch (JsonSyntaxException e) {// 返回的不是json，比如出错的网页
			Toast.makeText(this, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (fromJsonBean.Part1NetNews.isEmpty()) {// 没有这条快报
			Toast.makeText(this, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first entry is shown. Its date and title are kept for the favourite record and
		// its url for sharing.
		Part1Net.NewsData newsData = fromJsonBean.Part1NetNews.get(0);
		shijian = newsData.date;
		title = newsData.title;
		tv_titl.setText(newsData.title);
		tv_source.setText(newsData.source);
		tv_time.setText(newsData.date);
		shareUrl = newsData.url;
		String html = null;
		try {
			// getBytes() encodes with the platform default charset, and the bytes are decoded back
			// as UTF-8; Android's default charset is UTF-8, so the text comes back unchanged.
			html = new String(newsData.contents.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// setInitialScale takes a percentage, so a screen 720 pixels wide gives 120, which is a
		// 120% starting zoom.
		int w = MyUtils.getScreenWidth(this)/6;
		MyLog.e("屏幕", w+"");
		wb_view.setInitialScale(w);
		WebSettings settings = wb_view.getSettings();
		// With the wide viewport off, overview mode lays the page out to fit the WebView width.
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);
		// SDK_INT above 16 (Android 4.2 and later) gets larger text, and older versions get the
		// normal size.
		if(Build.VERSION.SDK_INT >16){
			settings.setTextSize(WebSettings.TextSize.LARGER);
		}else{
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		}

		// loadData会把#和%当作url的符号，内容照原样交给WebView
		wb_view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		
	}

	/**
	 * Dismisses only while the dialog is showing, so the repeated calls from the callback and
	 * parseData are harmless.
	 */
	protected void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part2_back:
			finish();
			break;
		case R.id.rl_shouchang:
			// The record is read again here rather than taken from initView, because an earlier
			// click may have added or removed it.
			isshouchang = CacheUtils.getString(this, mid, null);
		 	String newId = null;
			// oldId is the "=="-joined list of every favourited id.
			String oldId = CacheUtils.getString(this,"RLSHOUCHANG", null);
			// Not yet favourited means show the marker and store the record; already favourited
			// means hide the marker and remove mid from the list.
			if (TextUtils.isEmpty(isshouchang)) {
				if (title == null) {// 内容还没有加载，没有标题和时间可收藏
					break;
				}
				iv_isshouchang.setVisibility(View.VISIBLE);
				setData(oldId);
			} else {
				iv_isshouchang.setVisibility(View.GONE);
				clearData(newId, oldId);
			}
			break;
		case R.id.rl_shard:
			Toast.makeText(myApp, "跳到分享的页", Toast.LENGTH_SHORT).show();
			showShare();
			break;
		}

	}

	/**
	 * Stores "date==title==3" under mid and appends mid to the RLSHOUCHANG list. For example,
	 * oldId "11==42" and mid "57" give "11==42==57", while an empty list becomes just "57".
	 */
	private void setData(String oldId) {
		String myInfo = shijian+"=="+title+"=="+"3";
		if (TextUtils.isEmpty(oldId)) {
			CacheUtils.putString(this, "RLSHOUCHANG", mid);
			CacheUtils.putString(this, mid, myInfo);
		} else {
			String myId = oldId+"=="+mid;
			CacheUtils.putString(this, "RLSHOUCHANG", myId);
			CacheUtils.putString(this, mid, myInfo);
		}
	}

	/**
	 * Rebuilds the list without mid and clears mid's record by writing null. For example, oldId
	 * "11==57==42" with mid "57" splits into 11, 57 and 42; newId grows to "11" and then "11==42",
	 * and key 57 is cleared. If mid was the only id, newId stays null and RLSHOUCHANG is written
	 * as null.
	 */
	private void clearData(String newId, String oldId) {
		String[] split = oldId.split("==");
		for (int i = 0; i < split.length; i++) {
			String string = split[i];
			if (!mid.equals(string)) {
				if (TextUtils.isEmpty(newId)) {
					newId = split[i];
				} else {
					newId = newId + "==" + split[i];
				}
			} else {
				CacheUtils.putString(this, split[i], null);
			}
		}
		CacheUtils.putString(this,"RLSHOUCHANG", newId);
	}

	private void showShare() {
		// ShareSDK is initialised before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// Until the item loads, the title view is empty and the app name literal stands in as the
		// title.
		if (!TextUtils.isEmpty(tv_titl.getText().toString().trim())) {
			oks.setTitle(tv_titl.getText().toString().trim()+shareUrl);
		} else {
			oks.setTitle("车质宝典"+shareUrl);
		}
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		if (!TextUtils.isEmpty(tv_titl.getText().toString().trim())) {
			oks.setText(tv_titl.getText().toString().trim()+shareUrl);
		} else {
			oks.setText("车质宝典"+shareUrl);
		}
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://www.carnews.example"+img);
		oks.setUrl(shareUrl);
		// comment是我对这条分享的评论
		oks.setComment("车质宝典");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);

		// 自定义分享平台
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_fuzhi);
		// The same drawable serves as both the enabled and the disabled logo of the custom entry.
		Bitmap disableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_fuzhi);
		String label = getResources().getString(R.string.fuzhi);
		// Tapping the custom copy-link entry shows a toast with the action name and the ShareSDK
		// version name.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				String text = "复制链接 " + ShareSDK.getSDKVersionName();
				Toast.makeText(Part1NetNote.this, text, Toast.LENGTH_SHORT).show();
			}
		};
		oks.setCustomerLogo(enableLogo, disableLogo, label, listener);
		// 启动分享GUI
		oks.show(this);
	}
}
