/*
 * Shows the address that the recovery email went to, passed in as the "email" extra, inside the
 * layout's text. It highlights that address and closes on any click.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;

public class FindPasswordSend extends Activity implements OnClickListener {
	private LinearLayout ll_back;
	private TextView  tv_sen_email , tv_email;
	private MyApplication mApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_password_send);
		mApp = MyApplication.getInstance();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_sen_email = (TextView) findViewById(R.id.tv_sen_email);
		tv_email = (TextView) findViewById(R.id.tv_email);
		//点击事件
		ll_back.setOnClickListener(this);
		tv_sen_email.setOnClickListener(this);
		

		String email = getIntent().getStringExtra("email");
		// Every "-" in the layout text is replaced by the address.
		String string = tv_email.getText().toString().replace("-", email);
		final SpannableString span = new SpannableString(string);
		// Colouring starts at character 11 and runs email.length() characters, so the layout text
		// must put the first replaced marker at that offset.
		span.setSpan(new ForegroundColorSpan(Color.BLUE), 11, 11+email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_email.setText(span);
		
		
		
	}

	@Override
	public void onClick(View v) {
		// The back area and the send button both land here, and either one closes this screen,
		// returning to FindPassword, which stays on the back stack.
		finish();
	}

	
}
