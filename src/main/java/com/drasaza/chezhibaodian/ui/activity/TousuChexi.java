/*
 * Lets the user pick a car series from a list fetched over HTTP and hands the choice back to the
 * activity that launched it. onCreate reads the request URL from the "chexiurl" extra, builds the
 * views, then initData checks connectivity, shows a loading dialog and sends an asynchronous GET.
 * On success, parseChexiData fills two parallel lists, allItem with names and allId with ids, and
 * installs the adapter. A row tap returns "name" and "id" with result code 2. The back button just
 * finishes, and a failed request or missing network shows a toast and closes the screen.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.drasaza.chezhibaodian.adapter.TousuChexiAdapter;
import com.drasaza.chezhibaodian.bean.PickChexiBean;
import com.drasaza.chezhibaodian.bean.PickChexiBean.Chexi;
import com.drasaza.chezhibaodian.bean.PickChexiBean.DetialChexi;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TousuChexi extends Activity implements OnClickListener {

	private RelativeLayout iv_back;
	private TextView tv_ok;
	private ListView listView;
	/**
	 * Parallel to allId: index i in both lists holds the name and id of the same series, in the
	 * order parseChexiData flattens them.
	 */
	private List<String> allItem = new ArrayList<String>();
	private List<String> allId = new ArrayList<String>();
	private MyApplication myApp;
	/**
	 * Name of the last tapped series; it stays null until a tap, and the confirm button uses that
	 * to decide whether a selection exists.
	 */
	private String data;
	private TousuChexiAdapter chexiAdapter;
	private Dialog myDialog;
	private String mid;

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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tousu_chexi);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		myApp = MyApplication.getInstance();
		String chexiurl = this.getIntent().getStringExtra("chexiurl");
		// The dialog is built before initData runs because initData shows it right away when the
		// network is available.
		myDialog =  CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		initView();
		initData(chexiurl);//车系
	}
	private void initView(){
		listView = (ListView) findViewById(R.id.lv_all);
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		setClickForMylist();
	}

	private void setClickForMylist() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is looked up in allItem and allId, which are only filled once
				// parseChexiData has run.
				data = allItem.get(position);
				mid = allId.get(position);
				chexiAdapter.setFocus(position);

				Intent intent = new Intent();
				intent.putExtra("name", data);
				intent.putExtra("id", mid);

				// Result code 2 lets the caller tell a series result from the other pickers'
				// results; the screen closes on this first tap.
				setResult(2, intent);
				finish();
			}
		});

	}
	private void initData(String chexiurl) {
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		// Without a connection, no request is sent: the user gets a toast and the activity
		// finishes with no result set.
		if (flagNet) {
			myDialog.show();
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, chexiurl,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(TousuChexi.this, "网络请求失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
							finish();
							myDialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							myDialog.dismiss();
							String thisResult = null;
							try {
								// The response string is turned into bytes with the platform
								// default charset and decoded as UTF-8; if that throws, thisResult
								// stays null and the wrapping below receives the text null.
								thisResult = new String(
										arg0.result.getBytes(), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// The response is treated as a bare JSON array; wrapping it as an
							// object keyed chexiList lets Gson map it onto
							// PickChexiBean.chexiList, e.g. [..] becomes {"chexiList":[..]}.
							thisResult = "{\"chexiList\":" + thisResult + "}";
							parseChexiData(thisResult);
						}
					});
		} else {
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	protected void parseChexiData(String result) {
		Gson gson = new Gson();
		PickChexiBean chexiBean = gson.fromJson(result, PickChexiBean.class);
		List<Chexi> chexiList = chexiBean.chexiList;
		// Flattens every Chexi's series list into one sequence; two entries with 3 and 2 series
		// give 5 names, indices 0 to 2 from the first and 3 to 4 from the second.
		for (int i = 0; i < chexiList.size(); i++) {
			Chexi chexi = chexiList.get(i);
			List<DetialChexi> series = chexi.series;
			for (int z = 0; z < series.size(); z++) {
				allItem.add(series.get(z).name);
				allId.add(series.get(z).id);
			}
		}
		// The adapter receives the grouped chexiList and the application object, not the flattened
		// name and id lists.
		chexiAdapter = new TousuChexiAdapter(TousuChexi.this, chexiList,
				myApp);
		listView.setAdapter(chexiAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_ok:
			// With no tapped row, an empty intent goes back with RESULT_OK, so the caller gets
			// neither name nor id.
			if(!TextUtils.isEmpty(data)){
				Intent intent = new Intent();
				intent.putExtra("name", data);
				intent.putExtra("id", mid);

				setResult(2, intent);
			}else{
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
			this.finish();
			break;

		default:
			break;
		}
	}
}
