/*
 * Shows a list of dealers fetched from the URL in the "mBussnissUrl" extra and hands the picked
 * one back to the caller. onCreate builds the loading dialog and views, then initData issues a
 * GET. parseBusData turns the response into bussList and the adapter. Tapping a row, or OK after a
 * pick, returns the name and id with result code 5. Back, a failed request or a missing network
 * just finish.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.TousuBussAdapter;
import com.drasaza.chezhibaodian.bean.PickBussBean;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择经销商的列表页，选中后把名称和id返回
 */
public class BussJxs extends Activity implements View.OnClickListener {
	private ListView listView;
	private RelativeLayout iv_back;
	/**
	 * Filled only after the request succeeds; row positions index into it directly.
	 */
	private List<PickBussBean.myBussData> bussList;
	private ArrayList<String> parseBussData;
	private TousuBussAdapter bussAdapter;
	private ArrayList<String> busId;
	private TextView tv_ok;
	/**
	 * Name and id of the tapped row; empty until a row is picked, which decides what the OK button
	 * returns.
	 */
	private String data;
	private String mid;
	private Dialog myDialog;
	private MyApplication myApp;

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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tousu_bus_jxs);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软件盘
		myApp = MyApplication.getInstance();
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		String mBussnissUrl = getIntent().getStringExtra("mBussnissUrl");
		initView();
		initData(mBussnissUrl);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_all);
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		setClickForMylist();
	}

	private void setClickForMylist() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position arg2 maps straight into bussList because the adapter is built from that
				// same list.
				data = bussList.get(arg2).Name;
				mid = bussList.get(arg2).Id;
				bussAdapter.setFocus(arg2);
				Intent intent = new Intent();
				intent.putExtra("name", data);
				intent.putExtra("id", mid);
				setResult(5, intent);
				finish();
			}
		});
	}

	/**
	 * Without a network the activity finishes at once with no result set, so the caller gets
	 * RESULT_CANCELED.
	 */
	private void initData(String mBussnissUrl) {
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		if (flagNet) {
			myDialog.show();
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, mBussnissUrl,
					new RequestCallBack<String>() {

						public void onFailure(HttpException arg0, String arg1) {
							myDialog.dismiss();
							Toast.makeText(BussJxs.this, "网络请求失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
							finish();
						}

						public void onSuccess(ResponseInfo<String> arg0) {
							myDialog.dismiss();
							String s = null;
							try {
								s = new String(arg0.result.getBytes(), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// The server sends a bare array, so it is wrapped to match
							// PickBussBean's bussList field; e.g. [{"Name":"A","Id":"7"}] becomes
							// {"bussList":[{"Name":"A","Id":"7"}]}.
							s = "{\"bussList\":" + s + "}";
							parseBusData(s);
						}
					});

		} else {

			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	protected void parseBusData(String s) {
		Gson gson = new Gson();
		PickBussBean fromJson = gson.fromJson(s, PickBussBean.class);
		bussList = fromJson.bussList;
		parseBussData = new ArrayList<String>();
		busId = new ArrayList<String>();
		// parseBussData and busId stay parallel to bussList: one name and one id per entry, in
		// server order.
		for (int x = 0; x < bussList.size(); x++) {
			String name = bussList.get(x).Name;
			parseBussData.add(name);
			busId.add(bussList.get(x).Id);
		}

		bussAdapter = new TousuBussAdapter(this, bussList, myApp);
		listView.setAdapter(bussAdapter);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_ok:
			// With a picked row this returns it under code 5, as a row tap does; otherwise it
			// returns RESULT_OK with an empty intent, so the caller sees no name or id.
			if (!TextUtils.isEmpty(data)) {
				Intent intent = new Intent();
				intent.putExtra("name", data);
				intent.putExtra("id", mid);
				setResult(5, intent);
			} else {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}

			finish();
			break;

		}

	}
}
