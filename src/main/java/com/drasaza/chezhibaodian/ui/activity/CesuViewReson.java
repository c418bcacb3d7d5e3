/*
 * Dialog-styled activity that fetches a complaint's withdrawal reason and lets the user answer
 * with one of two buttons. The answer goes back to the caller as result code 2 for OK or 1 for
 * cancel. Leaving with Back sets no result, so the caller gets RESULT_CANCELED. The complaint id
 * comes from the cpid extra and replaces the cpId placeholder in the request address.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看撤诉原因 (Part4TousuDetil): 重新申请 -> setResult(2), 取消 -> setResult(1)
 */
public class CesuViewReson extends Activity implements View.OnClickListener {

	private TextView tv_content; // 撤诉原因
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cesu_reson_dialog);
		tv_content = (TextView) findViewById(R.id.tv_content);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		// The caller must supply cpid; a null replacement makes replace throw.
		String cpid = getIntent().getStringExtra("cpid");
		if (NetWorkUtil.isNetAvailable(this)) {
			getReasonForNet("http://m.carcomplaint.example/server/forAppService.ashx?act=detail&cpid=cpId"
					.replace("cpId", cpid));
		} else {
			MyUtils.toast(this, "您没有打开网络");
		}
	}

	/**
	 * Reports the analytics session resume, paired with the pause below.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getReasonForNet(String url) {
		myDialog.show();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// The loading dialog is dismissed on both outcomes before any message or text is
				// shown.
				myDialog.dismiss();
				MyUtils.toast(CesuViewReson.this, "网络请求失败！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				myDialog.dismiss();
				try {
					// optString yields an empty string when reason is absent, which just clears
					// the text; malformed JSON is only logged and leaves the text as it was.
					tv_content.setText(new JSONObject(result.result).optString("reason"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// 重新申请撤诉
			setResult(2);
			finish();
			break;
		case R.id.btn_cancel:
			setResult(1);
			finish();
			break;
		}
	}
}
