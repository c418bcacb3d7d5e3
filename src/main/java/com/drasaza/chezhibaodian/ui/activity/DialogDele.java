/*
 * Confirmation activity that, on OK, removes every cache entry whose key was recorded under
 * ClearCache, then removes that record itself and returns result code 1. Cancel just closes
 * without setting a result.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.CacheUtils;

/**
 * 清除缓存确认框: 确定 -> 删除 "ClearCache" 记下的缓存, setResult(1) (Part4Set)
 */
public class DialogDele extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dele);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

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
			String strings = CacheUtils.getString(this, "ClearCache", null);
			if (!TextUtils.isEmpty(strings)) {
				// Keys are stored joined by the literal CLEAR12CACHE separator, so
				// keyACLEAR12CACHEkeyB deletes keyA and keyB.
				String[] split = strings.split("CLEAR12CACHE");
				for (int i = 0; i < split.length; i++) {
					// Passing null makes CacheUtils remove the key instead of storing a value.
					CacheUtils.putString(this, split[i], null);
				}
			}
			// The record itself is removed even when it was empty or missing.
			CacheUtils.putString(this, "ClearCache", null);
			setResult(1);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
}
