/*
 * Shows the current user's comment list in a ListView. It fetches the list by id from a paged URL
 * with a single page of up to 100 items. Any response cached under that URL is shown first, and a
 * network fetch then replaces it when the content differs. Each parse also stores the item count
 * under "PART4PINGLUNNEMBER", with "0" when the server returns an empty answer. Tapping a row
 * passes its position to the adapter.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.Part4PinglunAdapter;
import com.drasaza.chezhibaodian.bean.MyPinglunBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.Contant;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

/***
 * 我的评论
 * 
 */
public class Part4Pinglun extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private String id;
	private String discuss;
	private LinearLayout nopinglun;
	private ListView lv_pinglun;
	private MyApplication myApp = MyApplication.getInstance();
	/**
	 * Set by the most recent parse; the adapter is rebuilt from it every time.
	 */
	private MyPinglunBean bean;
	private String url;
	private Part4PinglunAdapter pinglunAdapter;
	/**
	 * Kept so that a network answer identical to the cached one is not parsed again.
	 */
	private String locData;
	private Dialog myDialog;

	public Part4Pinglun() {
		try {
			myApp.addActivity(this);
			// 把所有的acitivity信息都缓存到list中
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4pinglun);
		init();
		initView();
		initData();
	}

	/**
	 * 友盟统计 需要
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initData() {
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		// Page 1 with size 100, so only the first 100 comments are requested; the full URL is also
		// the cache key.
		url = Contant.toushu_mypinglun.replace("mId", id) + "&p=" + 1 + "&s=" + 100;
		locData = CacheUtils.getString(this, url, null);

		boolean flagData = TextUtils.isEmpty(locData);// 返回true表示本地没有缓存
		boolean flagNet = NetWorkUtil.isNetAvailable(this);// true表示网络畅通
		myDialog.show();
		// Cached data is drawn immediately while the dialog is still showing; the network result
		// may replace it later.
		if (!flagData) {// 本地有值先显示
			parserData(locData);
		}
		if (flagNet) {
			getDataForNet(url);// 网络畅通就去访问新数据
		} else {
			dialogClose();// 没有网络，不会有请求来关闭对话框
		}
		// When there is neither cached data nor a network, the dialog has already been closed
		// above; this case only adds the toast.
		if (flagData && !flagNet) {// 无任何值，网络没有打开
			dialogClose();
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	private void getDataForNet(final String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialogClose();
				nopinglun.setVisibility(View.VISIBLE);
				lv_pinglun.setVisibility(View.GONE);
				Toast.makeText(Part4Pinglun.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				dialogClose();
				String netData = "{\"list\":" + result.result + "}";
				// The wrapper alone is 9 characters, so a body of 5 characters or fewer is treated
				// as no comments; for example "[]" gives {"list":[]}, which is 11 characters.
				if (netData.length() < 15) {
					Toast.makeText(Part4Pinglun.this, "没有评论的信息！", Toast.LENGTH_SHORT).show();
					CacheUtils.putString(Part4Pinglun.this, "PART4PINGLUNNEMBER", "0");
					nopinglun.setVisibility(View.VISIBLE);
					lv_pinglun.setVisibility(View.GONE);
					return;
				}
				// Skips the reparse and the cache write when the server returns exactly what was
				// already shown.
				if (!netData.equals(locData)) {
					// 得到数据后 解析 后缓存网络数据
					try {
						parserData(netData);
					} catch (JsonSyntaxException e) {// 返回的不是json，比如出错的网页
						// A body that is not JSON goes through the same path as a network failure
						// and shows the empty view; nothing is cached.
						onFailure(null, null);
						return;
					}
					// Cached only after parsing has succeeded, so a bad body never replaces the
					// stored copy.
					CacheUtils.putString(Part4Pinglun.this, url, netData);
				}
			}
		});
	}

	private void parserData(String netData) {
		// Switches from the empty view to the list before binding, because either one may have
		// been visible before.
		nopinglun.setVisibility(View.GONE);
		lv_pinglun.setVisibility(View.VISIBLE);
		bean = GsonUtils.json2bean(netData, MyPinglunBean.class);
		CacheUtils.putString(this, "PART4PINGLUNNEMBER", bean.list.size() + "");
		pinglunAdapter = new Part4PinglunAdapter(this, bean);
		lv_pinglun.setAdapter(pinglunAdapter);
	}

	private void init() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		discuss = intent.getStringExtra("discuss");
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.iv_part4_pinglun_back);
		nopinglun = (LinearLayout) findViewById(R.id.ll_nopinglun);
		lv_pinglun = (ListView) findViewById(R.id.iv_part4_pinglun);

		back.setOnClickListener(this);
		lv_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter receives the tapped position; what it does with it is up to the
				// adapter.
				pinglunAdapter.setFocus(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part4_pinglun_back:
			finish();
			break;
		}
	}
}
