/*
 * Lists the user's complaints and caches the server reply under the request URL. initData runs
 * from onCreate and again from every onResume. It shows the cached JSON at once, then fetches from
 * the network when one is available, and reparses and recaches only when the reply differs from
 * the cache. Tapping a row highlights it and shows one of four top-bar step images chosen by its
 * stepid. The constructor registers the activity with the application's activity collection.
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
import android.widget.ImageView;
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
import com.drasaza.chezhibaodian.adapter.TousuAdapter;
import com.drasaza.chezhibaodian.bean.MyTousuBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

/**
 * 描述：我的投诉
 * */
public class Part4tousu extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private ListView lv_tousu;
	private LinearLayout ll_notousu;
	private LinearLayout ll_tou;
	private String id;
	private Dialog myDialog;
	private TousuAdapter mAdapter;
	private MyTousuBean bean;
	private String url;
	private boolean flagData;
	private String locData;
	private LinearLayout ll_wyts;
	private int size;
	private int result;
	private ImageView iv_01;
	private ImageView iv_02;
	private ImageView iv_03;
	private ImageView iv_04;
	private ImageView iv_05;
	/** 投诉信息 */
	private String complain;
	private boolean flage = true;
	private int nember = -1;
	/**
	 * This field initializer runs before the constructor body, so myApp is ready when addActivity
	 * is called.
	 */
	private MyApplication myApp = MyApplication.getApplication();
	public Part4tousu() {
		//添加当前界面到集合中
		try {
			// A RuntimeException here is printed and swallowed, so construction of the activity
			// still completes.
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Because onCreate also calls initData, the first showing loads twice; each later return
		// to this screen loads again.
		initData();
	}

	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4tousu);

		// 创建数据对话框
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		complain=intent.getStringExtra("complain");
		// initView must run first, because parserData uses lv_tousu, which setMyclick looks up.
		initView();

		initData();
		
	}

	/**
	 * 加载投诉数据，先读缓存再请求网络
	 * */

	private void initData() {
		// 拼接请求地址
		url = "http://m.appserver.example/server/forAppService.ashx?act=myts&uid=mId";
		url = url.replace("mId", id);
		// The request asks for page 1 with s=1000. The full URL, including the id, also serves as
		// the cache key.
		url = url + "&p=1&s=" + 1000;
		// 从缓存中获取数据
		locData = CacheUtils.getString(Part4tousu.this, url, null);
		// flagData is true when there is no cached reply.
		flagData = TextUtils.isEmpty(locData);
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		// With a cached reply, parserData dismisses the dialog at once. Without one, the dialog
		// stays until the network callback closes it.
		myDialog.show();
		if (!flagData) {
			parserData(locData);
		}
		// 连接网络获取数据
		if (flagNet) {
			getDataForNet(url);
		}
		// 没有缓存也没有网络时提示
		if (flagData && !flagNet) {
			dialogClose();
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void dialogClose() {
		// The isShowing guard lets this be called several times over one load without error.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
		
	}

	/**
	 * 数据存在和不存在都使用这个方法
	 * */

	private void getDataForNet(final String url) {
		HttpUtils http = new HttpUtils();
		// This sets an expiry of 100 for xUtils' own response cache, which is separate from the
		// CacheUtils cache this screen uses.
		http.configCurrentHttpCacheExpiry(100L);
		http.send(HttpRequest.HttpMethod.GET, url , new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialogClose();
				// The empty state replaces the list only when there was no cache, so a cached list
				// survives a failed refresh.
				if (flagData) {
					ll_notousu.setVisibility(View.VISIBLE);
					lv_tousu.setVisibility(View.GONE);
				}
				Toast.makeText(Part4tousu.this, "网络请求失败！", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				try {
					// 编码后的结果和拼接 编码格式
					String str = new String(arg0.result.getBytes(), "utf-8");
					// The reply is wrapped in an object under "list" to match the list field that
					// MyTousuBean is parsed into.
					String strFinal = "{\"list\":" + str + "}";
					// The wrapper adds 9 characters, so any body under 6 characters counts as
					// empty; for example, "[]" gives length 11 and shows the empty state.
					if (strFinal.length() < 15) {// 如果没有投诉信息，置为空
						Toast.makeText(Part4tousu.this, "没有投诉的信息！", Toast.LENGTH_SHORT).show();
						lv_tousu.setVisibility(View.GONE);
						ll_notousu.setVisibility(View.VISIBLE);
					} else if (!strFinal.equals(locData)) {
						parserData(strFinal);
						CacheUtils.putString(Part4tousu.this, url, strFinal);// 加入缓存
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 解析json数据的方法
	 * 
	 * @param data
	 * */
	private void parserData(String data) {
		myDialog.dismiss();
		ll_notousu.setVisibility(View.GONE);
		lv_tousu.setVisibility(View.VISIBLE);
		dialogClose();
		bean = GsonUtils.json2bean(data, MyTousuBean.class);
		size = bean.list.size();
		// The count is stored as a string under PART4TOUSUNEMBER; for example, three complaints
		// store "3".
		CacheUtils.putString(Part4tousu.this, "PART4TOUSUNEMBER", size + "");
		// Each parse builds a new adapter and replaces bean, so row clicks always read the list
		// currently shown.
		mAdapter = new TousuAdapter(this, bean,myApp);
		lv_tousu.setAdapter(mAdapter);
		myDialog.dismiss();
	}

	/**
	 * topbar隐藏所有的图片
	 * */
	private void setTopIv() {
		// iv_01 is never touched here, only the four step images are hidden.
		iv_02.setVisibility(View.GONE);
		iv_03.setVisibility(View.GONE);
		iv_04.setVisibility(View.GONE);
		iv_05.setVisibility(View.GONE);
	}

	/**
	 * view布局初始化
	 * */
	private void initView() {
		back = (RelativeLayout) findViewById(R.id.iv_part4_tousu_back);
		ll_notousu = (LinearLayout) findViewById(R.id.ll_notousu);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		ll_wyts = (LinearLayout) findViewById(R.id.ll_wyts);

		iv_05 = (ImageView) findViewById(R.id.iv_05);
		iv_04 = (ImageView) findViewById(R.id.iv_04);
		iv_03 = (ImageView) findViewById(R.id.iv_03);
		iv_02 = (ImageView) findViewById(R.id.iv_02);
		iv_01 = (ImageView) findViewById(R.id.iv_01);

		setMyclick();
	}

	/**
	 * 实现listview的点击事件
	 * */
	private void setMyclick() {

		back.setOnClickListener(this);
		ll_wyts.setOnClickListener(this);
		// The ListView is looked up here, before its item listener is set and before any parse
		// uses it.
		lv_tousu = (ListView) findViewById(R.id.lv_tousu);
		lv_tousu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapter.setFocus(position);
				String stepid = bean.list.get(position).stepid;
				MyLog.e("stepid", stepid);
				colltryTop(stepid);

			}

		});

	}

	/**
	 * 处理topbar显示效果
	 * */
	private void colltryTop(String stepid) {
		// All four images are hidden first. A stepid outside "2" to "5", including "1", leaves
		// them all hidden.
		setTopIv();
		if (stepid.equals("2")) {
			iv_02.setVisibility(View.VISIBLE);
		} else if (stepid.equals("3")) {
			iv_03.setVisibility(View.VISIBLE);
		} else if (stepid.equals("4")) {
			iv_04.setVisibility(View.VISIBLE);
		} else if (stepid.equals("5")) {
			iv_05.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_wyts:// 跳转到我要投诉界面
			// The uid comes from the application's login value rather than from the "id" extra
			// this screen was opened with.
			String Id=myApp.getLogin();
			Intent intent1 = new Intent(myApp, Part1MyTousu.class);
			intent1.putExtra("uid", Id);
			startActivity(intent1);
			break;
		case R.id.iv_part4_tousu_back:// 返回按钮
			finish();
			break;
		default:
			break;
		}
	}

}
