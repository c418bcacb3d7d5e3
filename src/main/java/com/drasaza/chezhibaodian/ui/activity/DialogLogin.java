/*
 * Logout confirmation activity: OK returns Contant.DIALOGTOPART4 as the result code and closes,
 * while cancel closes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.Contant;

/**
 * 退出登录确认框: 确定 -> setResult(2) (MainTabPart4 注销)
 */
public class DialogLogin extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_login);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	/**
	 * Reports the analytics session resume and pause; the two calls must stay paired.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			setResult(Contant.DIALOGTOPART4);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
