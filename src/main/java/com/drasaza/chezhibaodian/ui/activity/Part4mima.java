/*
 * Lets a signed-in user change their password. The user id and the current password arrive as
 * intent extras. On submit, the three trimmed fields are checked in a fixed order, and only the
 * toast for the first failed check is shown. When all checks pass, the old and new passwords are
 * POSTed with the uid in the query string. Only a JSON reply whose "result" is "success" stores
 * the new password in the cache under MYPASSWORD and closes the screen.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  描述：修改密码界面
 * */
public class Part4mima extends Activity {

	private EditText et_new_mima_again;// 再次输入的新密码
	private EditText et_new_mima;// 新密码
	private EditText et_old_mima;// 旧密码
	private RelativeLayout iv_part4_mima_back;// 修改密码返回按钮
	private TextView but_put;// 提交按钮
	/**
	 * Must be supplied by the caller, because it is substituted into the request URL with
	 * String.replace, which rejects null.
	 */
	private String id;// 登录用户ID
	/**
	 * Must be supplied by the caller, because the old-password check calls equals on it.
	 */
	private String pass;// 登录用户密码
	private int statusBarHeight;
	private LinearLayout ll_tou;// 标题栏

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
		setContentView(R.layout.part4_mima);
		statusBarHeight = MyUtils.getTheHight(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		pass = intent.getStringExtra("pass");
		et_old_mima = (EditText) findViewById(R.id.et_old_mima);
		et_new_mima = (EditText) findViewById(R.id.et_new_mima);
		et_new_mima_again = (EditText) findViewById(R.id.et_new_mima_again);
		but_put = (TextView) findViewById(R.id.but_put);
		iv_part4_mima_back = (RelativeLayout) findViewById(R.id.iv_part4_mima_back);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		iv_part4_mima_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回设置界面
				finish();
			}
		});
		but_put.setOnClickListener(new View.OnClickListener() {// 提交数据到服务器

					@Override
					public void onClick(View v) {
						// Trimming means surrounding spaces are ignored, so " abc " matches a
						// stored "abc".
						String old_pass = et_old_mima.getText().toString()
								.trim();// 输入的旧密码
						String new_mima = et_new_mima.getText().toString()
								.trim();// 新密码
						String new_mima_again = et_new_mima_again.getText()
								.toString().trim();// 再次输入的新密码

						// The else-if chain stops at the first failing check, so the user fixes
						// one problem per tap.
						if (TextUtils.isEmpty(old_pass)) {// 检查旧密码框是不是空
							Toast.makeText(Part4mima.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(new_mima)) {// 检查新密码框是不是空
							Toast.makeText(Part4mima.this, "请输入新密码", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(new_mima_again)) {// 检查重填新密码是不是空
							Toast.makeText(Part4mima.this, "两次新密码不一致", Toast.LENGTH_SHORT).show();

						} else if (!pass.equals(old_pass)) {
							Toast.makeText(Part4mima.this, "登录密码输入错误", Toast.LENGTH_SHORT).show();
						} else if (!new_mima.equals(new_mima_again)) {
							Toast.makeText(Part4mima.this, "两次新密码不一致", Toast.LENGTH_SHORT).show();
						} else if (old_pass.equals(new_mima_again)) {
							Toast.makeText(Part4mima.this, "新旧密码一样", Toast.LENGTH_SHORT).show();
						} else {
							// 拼接请求地址，密码放在POST表单中
							String url = "http://m.appserver.example/server/forAppService.ashx?act=updatepwd&uid=mId";
							// The placeholder mId is swapped for the user id; for example, id "42"
							// gives uid=42.
							url = url.replace("mId", id);
							RequestParams params = new RequestParams();
							params.addBodyParameter("oldpwd", old_pass);
							params.addBodyParameter("newpwd", new_mima_again);
							HttpUtils http = new HttpUtils();
							// 连接网络，向服务器提交数据
							http.send(HttpRequest.HttpMethod.POST, url, params,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException error, String msg) {
											// The inputs are left as typed, so the user can tap
											// submit again.
											Toast.makeText(Part4mima.this,
													"登录失败", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {
											MyLog.e("修改密码的返回", arg0.result);
											// 服务器返回 {"result":"success"} 才算修改成功
											String result = "";
											try {
												// optString returns an empty string for a missing
												// key. A non-JSON body throws and also leaves result
												// empty, so both cases end in the failure toast.
												result = new JSONObject(arg0.result).optString("result");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											if (!"success".equals(result)) {
												Toast.makeText(Part4mima.this, "密码修改失败", Toast.LENGTH_SHORT).show();
												return;
											}
											// 保存的登录密码随之更新, 下次修改时用它核对旧密码
											CacheUtils.putString(Part4mima.this, "MYPASSWORD", new_mima_again);
											Toast.makeText(Part4mima.this, "密码修改成功",Toast.LENGTH_SHORT).show();
											finish();
										}
									});
						}
					}
				});

	}
}
