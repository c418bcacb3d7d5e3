/*
 * My-questions screen that builds a request URL from the "id" extra, shows cached JSON for that
 * URL at once and refreshes from the network when it is available. The server's array is wrapped
 * as {"list":...} before parsing and caching, so cached and fresh data share one format.
 * parserData turns it into MyTiwenBean, stores the item count under "PART4TIWENNEMBER" and
 * replaces the list adapter. One loading dialog covers the load, and every path closes it through
 * dialogClose.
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.Part4TiwenAdapter;
import com.drasaza.chezhibaodian.bean.MyTiwenBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

/***
 * 我的提问
 * 
 */
public class Part4Tiwen extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private String id;
	private LinearLayout notiwen;
	private LinearLayout ll_wyts;
	private String question;
	private MyApplication myApp = MyApplication.getInstance();
	private ListView lv_tiwen;
	private MyTiwenBean bean;
	private String url;
	private Part4TiwenAdapter tiwenAdapter;
	private boolean flage = true;
	private int nember = -1;
	/**
	 * Cached JSON read in initData; getDataForNet compares the fresh response with it to decide
	 * whether to rewrite the cache.
	 */
	private String locData;
	private Dialog myDialog;
	private int size;

	public Part4Tiwen() {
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4tiwen);
		// init must run before initData because the URL needs id, and initView before it because
		// parserData touches the views.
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
		// The "mId" placeholder is replaced by the user id, then page 1 with page size 100 is
		// appended; the full URL is also the cache key.
		url = "http://m.carquality.example/server/forAppService.ashx?act=myZJDY&uid=mId"
				.replace("mId", id);
		url = url + "&p=" + 1 + "&s=" + 100;
		locData = CacheUtils.getString(this, url, null);

		boolean flagData = TextUtils.isEmpty(locData);// 返回true表示locData is null
		boolean flagNet = NetWorkUtil.isNetAvailable(this);// 返回的flagNet为true表示网络畅通的
		// Cache only shows cached data; network only fetches; both shows the cache first and then
		// replaces it; neither closes the dialog and shows a toast.
		myDialog.show();// 要么网络畅通（每次获取值）;要么网络没有打开，但本地有值；
		if (!flagData) {// 要么本地有值（但网络没有打开）；要么网络打开了（每次获取数据）；
			parserData(locData);
		}
		if (flagNet) {
			getDataForNet(url);// 网络畅通就去访问新数据；有值无值广发起访问；反正网络畅通
		}
		if (flagData && !flagNet) {// 非常抱歉其实无任何值，网络没有打开
			dialogClose();
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks isShowing, so the several callers can each call it without trouble.
	 */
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
				notiwen.setVisibility(View.VISIBLE);
				lv_tiwen.setVisibility(View.GONE);
				Toast.makeText(Part4Tiwen.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				dialogClose();
				try {
					// Re-decodes the response's default-charset bytes as utf-8.
					String str = new String(result.result.getBytes(), "utf-8");
					// 乱码解决
					String netData = "{\"list\":" + str + "}";

					// The wrapper alone is 9 characters, so under 15 means a body shorter than 6,
					// e.g. "[]" gives 11 and is treated as no questions.
					if (netData.length() < 15) {
						Toast.makeText(Part4Tiwen.this, "没有提问的信息！", Toast.LENGTH_SHORT).show();
						notiwen.setVisibility(View.VISIBLE);
						lv_tiwen.setVisibility(View.GONE);
						return;
					} else if (!netData.equals(locData)) {
						parserData(netData);
						CacheUtils.putString(Part4Tiwen.this, url, netData);
						// 得到数据后 解析 后缓存网络数据
					}
					parserData(netData);

				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(Part4Tiwen.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Shows the list, hides the empty hint, closes the dialog, and stores the item count for use
	 * elsewhere.
	 */
	private void parserData(String netData) {
		notiwen.setVisibility(View.GONE);
		lv_tiwen.setVisibility(View.VISIBLE);
		dialogClose();
		bean = GsonUtils.json2bean(netData, MyTiwenBean.class);
		size = bean.list.size();
		CacheUtils.putString(this, "PART4TIWENNEMBER", size + "");
		tiwenAdapter = new Part4TiwenAdapter(this, bean);
		lv_tiwen.setAdapter(tiwenAdapter);
	}

	private void init() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		question = intent.getStringExtra("question");
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.iv_part4_tiwen_back);
		notiwen = (LinearLayout) findViewById(R.id.notiwen);
		ll_wyts = (LinearLayout) findViewById(R.id.ll_wyts);
		lv_tiwen = (ListView) findViewById(R.id.part4_tiwen);

		back.setOnClickListener(this);
		ll_wyts.setOnClickListener(this);
		setLvClick();
	}

	/***
	 * 设置lv的监听
	 */
	private void setLvClick() {

		lv_tiwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only passes the position to the adapter's setFocus.
				tiwenAdapter.setFocus(position);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part4_tiwen_back:
			finish();
			break;
		}
	}
}
