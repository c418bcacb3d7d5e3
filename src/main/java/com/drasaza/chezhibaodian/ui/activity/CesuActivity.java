/*
 * Lets a user withdraw the complaint named by the "cpid" intent extra. onCreate binds the views.
 * initData then fetches the list of withdrawal types over GET, and setGreidview shows them in a
 * grid. A tap stores the chosen position in typeIndex and shows the extra text field only for the
 * item whose name is the "other" literal. The submit handler needs a chosen type, the extra text
 * when that field is required, and a reason; goNet then posts all of it and closes the screen with
 * result code 1 unless the server reports failure.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.CesuGridViewAdapter;
import com.drasaza.chezhibaodian.bean.CeshuGriedviewBean;
import com.drasaza.chezhibaodian.https.AsyncHttpClient;
import com.drasaza.chezhibaodian.https.AsyncHttpResponseHandler;
import com.drasaza.chezhibaodian.https.RequestParams;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.widght.MyGridview;

import org.json.JSONArray;
import org.json.JSONObject;

public class CesuActivity extends Activity implements  OnClickListener{

	private EditText et_reason, et_anthor_but;
	private MyGridview gv_contant;
	private TextView tv_submit;
	private RelativeLayout back;
	private String cpid;
	/**
	 * -1 means no grid item has been chosen yet; onClick blocks submission until a tap replaces it
	 * with the item's position.
	 */
	private int typeIndex=-1;
	/**
	 * True only while the selected item is the "other" entry, which makes the extra text field
	 * required on submit.
	 */
	private Boolean isReson=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cesu_activity);
		// Keeps the keyboard closed on entry even though the screen holds two text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Sent unchanged with the withdrawal request in goNet.
		cpid = getIntent().getStringExtra("cpid");
		initView();
		initData();

	}
	
	private void initView() {
		back = (RelativeLayout) findViewById(R.id.iv_back);
		gv_contant = (MyGridview) findViewById(R.id.gv_contant);	
		et_anthor_but = (EditText) findViewById(R.id.et_anthor_but);
		et_reason = (EditText) findViewById(R.id.et_reason_withdrawal);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		
		back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}
	private void initData() {
		String url = "http://m.complaints.example/server/forAPPService.ashx?act=delComTypeList";
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(CesuActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
				// Closes the screen when the type list cannot be loaded, since no type could then
				// be chosen.
				finish();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Also kept in a field; the click listener reads names from the rel list by grid
				// position, so adapter positions must match list indices.
				json2bean = GsonUtils.json2bean(arg0.result, CeshuGriedviewBean.class);
				String name = json2bean.rel.get(0).name;
				setGreidview(json2bean);
			}
		});
	}
	private CeshuGriedviewBean json2bean;
	private CesuGridViewAdapter gvAdapter;
	private void setGreidview(final CeshuGriedviewBean json2bean) {
		gvAdapter = new CesuGridViewAdapter(this, json2bean);
		gv_contant.setAdapter(gvAdapter);
		gv_contant.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is told the tapped position before this screen's selection state
				// changes.
				gvAdapter.flash(position);
				typeIndex = position;
				if (json2bean.rel.get(position).name.equals("其他")) {
					isReson=true;
					
				}else {
					isReson=false;
				}
				if (isReson) {//是否是“其它” 按键
					et_anthor_but.setVisibility(View.VISIBLE);
				}else {
					et_anthor_but.setVisibility(View.GONE);
					// Clearing the hidden field matters because goNet always sends its text as
					// otherCase, so text typed before switching away would otherwise still be
					// submitted.
					et_anthor_but.setText("");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_submit:
			// Checks run in order and stop at the first failure: type chosen, then extra text when
			// "other" is selected, then the reason.
			if (typeIndex==-1) {
				Toast.makeText(this, "请选择处理结果", Toast.LENGTH_SHORT).show();
				return;
			}else if (isReson&&TextUtils.isEmpty(et_anthor_but.getText().toString())) {
				Toast.makeText(this, "请输入其他原因", Toast.LENGTH_SHORT).show();
				return;
			}else if (TextUtils.isEmpty(et_reason.getText().toString())) {
				Toast.makeText(this, "请输入撤诉理由", Toast.LENGTH_SHORT).show();
				return;
			}
			goNet();
			break;
		default:
			break;
		}
	}

	private void goNet() {
		String upUrl = "http://m.complaints.example/server/forAppWebService.ashx?act=cancelComplain";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("cpid", cpid);
		// Server types are one-based: grid position 0 is sent as "1", position 2 as "3".
		params.put("type", (typeIndex+1)+"");
		params.put("otherCase", et_anthor_but.getText().toString());
		params.put("reason", et_reason.getText().toString());
		client.post(upUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Wrapping the raw body under a "list" key lets a bare JSON array be read; only
				// its first object's "result" is used.
				String result = "{\"list\":"+content+"}";
				JSONArray list = GsonUtils.str2Josn(result, "list");
				JSONObject jsonObject = list.optJSONObject(0);
				// The server's result text is shown either way; only a reply other than the
				// failure literal sets result code 1 for the caller and closes the screen.
				if (jsonObject.optString("result").equals("撤诉失败")) {
					MyUtils.toast(CesuActivity.this, jsonObject.optString("result"));
				} else {
					MyUtils.toast(CesuActivity.this, jsonObject.optString("result"));
					setResult(1);
					finish();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyLog.e("onFailure", content);
				// The form stays filled, so the user can submit again.
				Toast.makeText(CesuActivity.this, "撤诉失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	

}
