/*
 * Shows a fixed "about us" screen with a custom title bar instead of the window title. The body
 * text comes from ProjectConfig.about. The back area finishes the activity. Page analytics are
 * reported in onResume and onPause.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.ProjectConfig;

/**
 * 
 * 功能：关于我们界面
 */
public class Part4About extends Activity {

	private int statusBarHeight;

	@Override
	public void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置为没有标题样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置加载布局
		setContentView(R.layout.part5_about);
		// The status bar height is read once at creation and stored in the field.
		statusBarHeight = MyUtils.getTheHight(this);
		
		//初始化控件
		TextView tv_about		= (TextView) findViewById(R.id.tv_about);
		TextView tv_titl_02		= (TextView) findViewById(R.id.tv_titl_02);
		LinearLayout ll_wyts	= (LinearLayout) findViewById(R.id.ll_wyts);
		RelativeLayout layout	= (RelativeLayout) findViewById(R.id.rl_tou);
		RelativeLayout iv_part2_back = (RelativeLayout) findViewById(R.id.iv_part2_back);
		//关闭当前界面
		iv_part2_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//关闭当前界面
				finish();
			}
		});

		// Text is taken from a static config value rather than from a network response.
		tv_about.setText(ProjectConfig.about);
		tv_titl_02.setText("关于我们");
		// The ll_wyts section of the shared layout is hidden on this screen.
		ll_wyts.setVisibility(View.GONE);
	}
}
