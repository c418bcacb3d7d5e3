/*
 * Two-step province and city picker. Provinces are fetched from the "shengfenUrl" extra. Tapping
 * one fetches its cities by id into a second list placed to the right. Tapping a city returns the
 * province id, city id and both names with result code 4. Each response is a bare JSON array,
 * wrapped under the field name its bean expects and parsed into the bean list plus parallel name
 * and id lists that row clicks read by position. A failed request or missing network finishes the
 * activity, even during the city step.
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
import com.drasaza.chezhibaodian.adapter.TousuBusShengAdapter;
import com.drasaza.chezhibaodian.adapter.TousuBusShiAdapter;
import com.drasaza.chezhibaodian.bean.PickCityBean;
import com.drasaza.chezhibaodian.bean.PickShengfenBean;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BussShengsi extends Activity implements View.OnClickListener {

	private ListView lv_sheng;
	private RelativeLayout iv_back;
	private TextView tv_ok;
	/**
	 * Parallel lists: index i holds the name and id of the i-th province, matching the row
	 * positions of lv_sheng.
	 */
	private ArrayList<String> parseShengfenDataAll;
	private ArrayList<String> shengfenIdAll;
	private TousuBusShengAdapter shengfenAdapter;
	private ListView lv_shi;
	private String cityUrl;
	/**
	 * Replaced on each city load, so they always belong to the most recently loaded province.
	 */
	private ArrayList<String> parseCityData;
	private ArrayList<String> cityIdAll;
	private TousuBusShiAdapter shiAdapter;
	/**
	 * Selection state; chityId stays null until a city is tapped, which decides what the OK button
	 * returns.
	 */
	private String chity;
	private String sheng;
	private String chityId;
	private String shengId;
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
		setContentView(R.layout.tousu_buss_shengfen);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软件盘
		myApp = MyApplication.getInstance();
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		String shengfenUrl = getIntent().getStringExtra("shengfenUrl");
		initView();
		initData(shengfenUrl);
	}

	private void initView() {
		lv_sheng = (ListView) findViewById(R.id.lv_sheng);
		lv_shi = (ListView) findViewById(R.id.lv_shi);
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// 城市列表从屏幕宽度的2/5处开始显示
		int mWidth = width / 5;
		// Integer division: a width of 1080 gives 216, so the city list gets a left margin of 432
		// and a width of 648; a width of 1081 gives the same 432 margin and a width of 649.
		int mywidth = mWidth * 2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width
				- mywidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(mywidth, 0, 0, 0);
		lv_shi.setLayoutParams(lp);
		tv_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		setClickForMylist();
	}

	private void setClickForMylist() {
		lv_sheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The province is recorded before cities load, so a later city tap can return both
				// levels.
				sheng = parseShengfenDataAll.get(arg2);
				shengId = shengfenIdAll.get(arg2);
				shengfenAdapter.setFocus(arg2);
				if (!TextUtils.isEmpty(shengId)) {
					cityUrl = "http://m.complaints.example/server/forAppService.ashx?act=city&pid=pId";

					// String.replace swaps every exact, case-sensitive "pId", so the lowercase
					// "pid" key stays; a shengId of 12 gives ...act=city&pid=12. An empty id skips
					// the request and leaves the city list as it was.
					cityUrl = cityUrl.replace("pId", shengId);
					lv_shi.setVisibility(View.VISIBLE);
					initShiData(cityUrl);
				}

			}
		});

		lv_shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Position arg2 maps into the lists built by parseshifenData for the city adapter
				// now shown.
				chity = parseCityData.get(arg2);
				chityId = cityIdAll.get(arg2);
				shiAdapter.setFocus(arg2);
				Intent intent = new Intent();
				intent.putExtra("shengId", shengId);
				intent.putExtra("chityId", chityId);
				intent.putExtra("sheng", sheng);
				intent.putExtra("city", chity);
				setResult(4, intent);
				finish();
			}
		});

	}

	protected void initShiData(String cityUrl) {
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		if (flagNet) {
			myDialog.show();
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, cityUrl,
					new RequestCallBack<String>() {

						// Finishing here also drops the province already chosen, and the caller
						// gets no result code 4.
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(BussShengsi.this, "网络请求失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
							finish();
							myDialog.dismiss();
						}

						public void onSuccess(ResponseInfo<String> arg0) {
							myDialog.dismiss();
							String s = null;
							try {
								s = new String(arg0.result.getBytes(), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Wrapped under cityList to match PickCityBean; its entries use
							// lowercase id and name, unlike the province entries.
							s = "{\"cityList\":" + s + "}";
							parseshifenData(s);
						}
					});

		} else {

			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	protected void parseshifenData(String s) {
		Gson gson = new Gson();
		PickCityBean fromJson = gson.fromJson(s, PickCityBean.class);
		List<PickCityBean.cityAll> cityList = fromJson.cityList;
		parseCityData = new ArrayList<String>();
		cityIdAll = new ArrayList<String>();
		for (int x = 0; x < cityList.size(); x++) {

			String id = cityList.get(x).id;
			String name = cityList.get(x).name;
			parseCityData.add(name);
			cityIdAll.add(id);
		}

		shiAdapter = new TousuBusShiAdapter(this, cityList, myApp);
		lv_shi.setAdapter(shiAdapter);
	}

	/**
	 * Runs once from onCreate; with no network the activity closes before any list is shown.
	 */
	private void initData(String shengfenUrl) {
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		if (flagNet) {
			myDialog.show();
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, shengfenUrl,
					new RequestCallBack<String>() {

						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(BussShengsi.this, "网络请求失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
							finish();
							myDialog.dismiss();
						}

						public void onSuccess(ResponseInfo<String> arg0) {
							myDialog.dismiss();
							String s = null;
							try {
								s = new String(arg0.result.getBytes(), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// e.g. [{"Name":"X","Id":"1"}] becomes
							// {"shengfenList":[{"Name":"X","Id":"1"}]} for PickShengfenBean.
							s = "{\"shengfenList\":" + s + "}";
							parseshengfenData(s);
						}
					});

		} else {

			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	protected void parseshengfenData(String s) {
		Gson gson = new Gson();
		PickShengfenBean fromJson = gson.fromJson(s, PickShengfenBean.class);
		List<PickShengfenBean.shenfen> shengfenList = fromJson.shengfenList;
		parseShengfenDataAll = new ArrayList<String>();
		shengfenIdAll = new ArrayList<String>();
		for (int x = 0; x < shengfenList.size(); x++) {

			String name = shengfenList.get(x).Name;
			String id = shengfenList.get(x).Id;
			parseShengfenDataAll.add(name);
			shengfenIdAll.add(id);
		}

		shengfenAdapter = new TousuBusShengAdapter(this, shengfenList, myApp);
		lv_sheng.setAdapter(shengfenAdapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// No result is set here, so the caller sees RESULT_CANCELED.
			finish();
			break;
		case R.id.tv_ok:
			// Only a chosen city counts: a province alone returns RESULT_OK with an empty intent,
			// so the caller gets no ids or names.
			if (!TextUtils.isEmpty(chityId)) {
				Intent intent = new Intent();
				intent.putExtra("shengId", shengId);
				intent.putExtra("chityId", chityId);
				intent.putExtra("sheng", sheng);
				intent.putExtra("city", chity);
				setResult(4, intent);
			} else {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}

			finish();
			break;

		}
	}
}
