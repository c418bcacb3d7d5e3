/*
 * Runs a single screen that switches between a login form and a registration form by swapping its
 * layout and rebinding the input fields, with the register flag recording which form is shown.
 * Clicks are checked locally and then sent to the server as POST requests through xUtils. A
 * successful registration goes straight into a login with the name the server returns. A
 * successful login stores the user id in the application object, caches the login address, the
 * wrapped response and the password, and finishes with the wrapped response as the result extra
 * "logindata".
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.RegisterBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.Contant;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录 | 注册
 * 登录成功: setResult(3, "logindata" = {"list":[...]}), MainTabPart4.parsData 解析
 */
public class Part4Logain extends Activity implements View.OnClickListener {

	private EditText et_user; // 用户名
	private EditText et_mima; // 密码
	private EditText et_mima_agin; // 注册: 再次输入密码
	private EditText et_email; // 注册: 邮箱
	/**
	 * Decides whether the shared back button returns to the login form or closes the screen.
	 */
	private boolean register = false; // 当前是否注册界面
	private MyApplication myApp = MyApplication.getInstance();
	private Dialog myDialog;

	/**
	 * Registers the screen with the application object as soon as it is constructed, before
	 * onCreate; a RuntimeException there is printed and ignored.
	 */
	public Part4Logain() {
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before showLogin calls setContentView, because Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// One dialog, created once, is shown by both login and register, so its text reads as
		// logging in even during registration.
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在登录..");
		showLogin();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 登录界面
	 */
	private void showLogin() {
		register = false;
		// setContentView replaces every view, so each EditText field must be looked up again here
		// and in showRegister; the old references would point at detached views.
		setContentView(R.layout.part4_login);
		et_user = (EditText) findViewById(R.id.et_user);
		et_mima = (EditText) findViewById(R.id.et_mima);
		findViewById(R.id.iv_part4_back_register).setOnClickListener(this);
		findViewById(R.id.but_login).setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		findViewById(R.id.tv_find_sec).setOnClickListener(this);
	}

	/**
	 * 注册界面
	 */
	private void showRegister() {
		register = true;
		setContentView(R.layout.part4_register);
		et_user = (EditText) findViewById(R.id.et_user);
		et_mima = (EditText) findViewById(R.id.et_mima);
		et_mima_agin = (EditText) findViewById(R.id.et_mima_agin);
		et_email = (EditText) findViewById(R.id.et_email);
		findViewById(R.id.iv_part4_back_register).setOnClickListener(this);
		findViewById(R.id.bt_regist).setOnClickListener(this);
		findViewById(R.id.bt_xieyi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read before the switch for every click, so et_user and et_mima must be
		// bound in whichever layout is showing.
		String name = et_user.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces are sent as part of it.
		String psw = et_mima.getText().toString();
		switch (v.getId()) {
		case R.id.iv_part4_back_register:
			if (register) {
				showLogin(); // 注册界面返回登录界面
			} else {
				finish();
			}
			break;
		case R.id.tv_regist:
			showRegister();
			break;
		case R.id.tv_find_sec:
			// 找回密码
			Intent intent = new Intent(this, FindPassword.class);
			// Passes whatever is typed, which may be empty, so the find-password screen can
			// prefill it.
			intent.putExtra("username", name);
			startActivity(intent);
			break;
		case R.id.bt_xieyi:
			startActivity(new Intent(this, Part4Xieyi.class));
			break;
		case R.id.but_login:
			if (checkInput(name, psw)) {
				login(name, psw);
			}
			break;
		case R.id.bt_regist:
			if (!checkInput(name, psw)) {
				break;
			}
			// et_mima_agin is only bound in the register layout, and this button exists only
			// there.
			if (!psw.equals(et_mima_agin.getText().toString())) {
				MyUtils.toast(this, "两次输入的密码不一致");
				break;
			}
			register(name, psw, et_email.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order: name, then password, then network; the first failure shows its own toast
	 * and returns false.
	 */
	private boolean checkInput(String name, String psw) {
		if (TextUtils.isEmpty(name)) {
			MyUtils.toast(this, "请输入用户名");
			return false;
		} else if (TextUtils.isEmpty(psw)) {
			MyUtils.toast(this, "请输入密码");
			return false;
		} else if (!NetWorkUtil.isNetAvailable(this)) {
			MyUtils.toast(this, "您没有打开网络");
			return false;
		}
		return true;
	}

	/**
	 * 登录 act=login
	 */
	private void login(String name, final String psw) {
		// 密码不进地址 (地址也是登录数据的缓存键), 放在POST表单中
		final String loginUrl = Contant.login.replace("myname", encode(name));
		RequestParams params = new RequestParams();
		params.addBodyParameter("psw", psw);
		// The dialog stays up until one of the callbacks calls dialogClose.
		myDialog.show();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, loginUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialogClose();
				MyUtils.toast(Part4Logain.this, errorOf(msg, "登录失败"));
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				dialogClose();
				// The server answers with a bare array, so it is wrapped as {"list": ...} before
				// parsing; this wrapped form is also what gets cached and returned.
				String logindata = "{\"list\":" + result.result + "}";
				JSONArray list = GsonUtils.str2Josn(logindata, "list");
				JSONObject obj = list == null ? null : list.optJSONObject(0);
				String userid = obj == null ? null : obj.optString("userid");
				// A response without a userid in its first element, such as an error object or an
				// empty array, counts as a failed login even though the HTTP call succeeded.
				if (TextUtils.isEmpty(userid)) {
					MyUtils.toast(Part4Logain.this, "登录失败");
					return;
				}
				// MainTabPart4 / MainTabPart3 读取的登录数据
				myApp.login(loginUrl, userid);
				// Contant.myLogainData holds the address, and the address is in turn the key of
				// the login data, so readers look up two entries in sequence.
				CacheUtils.putString(Part4Logain.this, Contant.myLogainData, loginUrl);
				CacheUtils.putString(Part4Logain.this, loginUrl, logindata);
				CacheUtils.putString(Part4Logain.this, "MYPASSWORD", psw);
				Intent data = new Intent();
				data.putExtra("logindata", logindata);
				// The caller receives the same wrapped JSON that was cached under loginUrl.
				setResult(Contant.PART4TOLOGAIN, data);
				finish();
			}
		});
	}

	/**
	 * 注册 act=reg, 成功后用新用户名登录
	 */
	private void register(String name, final String psw, String email) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uname", name);
		params.addBodyParameter("psw", psw);
		params.addBodyParameter("email", email);
		myDialog.show();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Contant.register, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialogClose();
				MyUtils.toast(Part4Logain.this, errorOf(msg, "注册失败"));
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				dialogClose();
				// Wrapped the same way as the login response.
				RegisterBean bean = GsonUtils.json2bean("{\"list\":" + result.result + "}", RegisterBean.class);
				// 返回的不是新用户 (错误信息或空列表): 注册未成功
				if (bean == null || bean.list == null || bean.list.isEmpty()
						|| TextUtils.isEmpty(bean.list.get(0).name)) {
					// The raw response is passed so that a server error object such as
					// [{"error":"..."}] becomes the toast text.
					MyUtils.toast(Part4Logain.this, errorOf(result.result, "注册失败"));
					return;
				}
				MyUtils.toast(Part4Logain.this, "注册成功");
				// Logs in with the name from the server's record rather than the typed one,
				// reusing the typed password.
				login(bean.list.get(0).name, psw);
			}
		});
	}

	// 服务器的错误信息 [{"error":"..."}]
	private String errorOf(String msg, String def) {
		// Works for both a failure message and a success body: the first array element's "error"
		// field wins if it is non-empty, otherwise def is returned.
		JSONArray list = GsonUtils.str2Josn("{\"list\":" + msg + "}", "list");
		JSONObject obj = list == null ? null : list.optJSONObject(0);
		if (obj != null && !TextUtils.isEmpty(obj.optString("error"))) {
			return obj.optString("error");
		}
		return def;
	}

	private String encode(String value) {
		try {
			// Makes the name safe to place in the URL; for example "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

	private void dialogClose() {
		// Both callbacks call this, so the check avoids dismissing a dialog that is already
		// closed.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
}
