/*
 * Starts password recovery by email. getNumber draws a four-digit code and shows it with a colour
 * per digit; the user types the code back along with a user name, which may come prefilled from
 * the "username" extra. On send, onClick checks the name, the typed code and its match against the
 * displayed text. It then issues a GET with the URL-encoded name while a loading dialog is up, and
 * on success opens FindPasswordSend with the address the server returns. Tapping the code draws a
 * new one.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPassword extends Activity implements OnClickListener {
	private LinearLayout ll_back;
	private TextView nameber_yanzheng, tv_sen_email,anthor;
	private EditText et_yanzheng, et_name;
	/**
	 * Always 1000 to 9999, so the displayed code has exactly four characters for the colour spans.
	 */
	private int randomNumber;
	private String username;
	private Dialog myDialog ;
	/**
	 * Holds 0 to 3 and picks one of the four colour layouts in getNumber.
	 */
	private int colorType;
	private MyApplication mApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_password);
		mApp = MyApplication.getInstance();
		username = getIntent().getStringExtra("username");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		nameber_yanzheng = (TextView) findViewById(R.id.nameber_yanzheng);
		tv_sen_email = (TextView) findViewById(R.id.tv_sen_email);
		et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
		et_name = (EditText) findViewById(R.id.et_name);
		// Drawn before the listeners are set, so the code view already holds a value when the user
		// first taps send.
		getNumber();
		if (!TextUtils.isEmpty(username)) {
			et_name.setText(username);
		}
		// Created once and reused for every send; both callback paths dismiss it.
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在发送邮件...");
		//点击事件
		ll_back.setOnClickListener(this);
		tv_sen_email.setOnClickListener(this);
		nameber_yanzheng.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.nameber_yanzheng:
			getNumber();
			break;
		case R.id.tv_sen_email:
			// The expected code is read back from the view text, so it always matches what
			// getNumber last displayed; the comparison is exact string equality.
			final String number = nameber_yanzheng.getText().toString();
			String myNumber = et_yanzheng.getText().toString();
			final String myName = et_name.getText().toString();
			if (TextUtils.isEmpty(myName)) {
				Toast.makeText(mApp, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}else if (TextUtils.isEmpty(myNumber)) {
				Toast.makeText(mApp, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}else if(!myNumber.equals(number)){
				Toast.makeText(mApp, "验证码输入错误", Toast.LENGTH_SHORT).show();
				return;
			}
			//发送email
			myDialog.show();
			String url = "http://m.carservice.example/server/forCommonService.ashx?act=sendemail&username=USERNAME&origin=ORIGIN";
			// 用户名作为查询参数需要编码
			String encodedName = myName;
			// If encoding throws, the raw name stays in place of the encoded one.
			try {
				encodedName = URLEncoder.encode(myName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String uRequestUrl = url.replace("USERNAME", encodedName);
			// Both placeholders are filled by plain text replacement; the origin is a fixed value.
			uRequestUrl = uRequestUrl.replace("ORIGIN", "4");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, uRequestUrl, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					myDialog.dismiss();
					Toast.makeText(mApp, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					myDialog.dismiss();
					String string = arg0.result;
					JSONArray jsonArray;
					try {
						// Wrapping the body under a "list" key lets a bare JSON array be parsed;
						// only its first object is read.
						string = "{\"list\":"+string+"}";
						JSONObject json = new JSONObject(string);
						jsonArray = json.getJSONArray("list");
						JSONObject json2 = jsonArray.optJSONObject(0);
						// Success is detected by the key name appearing anywhere in the body; that
						// key's value is then passed on as the address to display.
						if (string.contains("scuess")) {
							Intent intent = new Intent(FindPassword.this, FindPasswordSend.class);
							intent.putExtra("email", json2.optString("scuess"));
							startActivity(intent);
						}else {
							Toast.makeText(mApp, json2.optString("error"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mApp, "邮件发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			break;
		default:
			break;
		}

	}

	// 获取随机数
	private void getNumber() {
		Random random = new Random();
		// nextInt(9000) gives 0 to 8999, and adding 1000 yields 1000 to 9999, e.g. 0 becomes 1000
		// and 8999 becomes 9999.
		randomNumber = random.nextInt(9000) + 1000;
		random.nextInt(9000);
		// Math.random() is below 1, so scaling by 4 and truncating gives 0, 1, 2 or 3.
		colorType = (int) (Math.random() * 4);
		final SpannableString span = new SpannableString(String.valueOf(randomNumber));
		// Each case colours all four one-character ranges, 0–1 through 3–4, with its own
		// assignment of colours; the end index is exclusive.
		switch(colorType){  
	    case 0:  
	    	span.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.BLUE), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.RED), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        break;  
	    case 1:  
	    	span.setSpan(new ForegroundColorSpan(0xfffff303), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(0xffffffdf), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(0xffff425b), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(0xfffffdac), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        break;  
	    case 2:  
	    	span.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.BLUE), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.RED), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.WHITE), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        break;  
	    case 3:  
	    	span.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.BLUE), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    	span.setSpan(new ForegroundColorSpan(Color.WHITE), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        break;  
		}
		// Setting the span replaces the old code, so the check in onClick compares against this
		// new value from now on.
		nameber_yanzheng.setText(span);
	}
	//生成随机颜色
	public static String getRandColorCode(){
		// Builds a six-character uppercase hex string from three channels of 0 to 255, with no
		// leading '#'.
		Random random = new Random();
		String r,g,b;      
		r = Integer.toHexString(random.nextInt(256)).toUpperCase();      
		g = Integer.toHexString(random.nextInt(256)).toUpperCase();      
		b = Integer.toHexString(random.nextInt(256)).toUpperCase();      
		// toHexString drops leading zeros, so single-digit values are padded: 10 becomes "A" and
		// then "0A", while 255 stays "FF".
		r = r.length()==1 ? "0" + r : r ;      
		g = g.length()==1 ? "0" + g : g ;      
		b = b.length()==1 ? "0" + b : b ;
		return     r+g+b; 
	}
}
