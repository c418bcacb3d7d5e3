/*
 * Shows a full-screen splash image that grows from its centre while fading in, then opens the main
 * screen and closes itself. onCreate sets the window features, loads the layout and starts the
 * animation. MyAnimationListener waits for the whole animation set to end and then calls
 * toShowActivity, which reads a first-launch flag from preferences, starts ShowActivity and
 * finishes this screen.
 */
package com.drasaza.chezhibaodian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.utils.MyLog;

public class MainActivity extends Activity {

	private boolean isFirstStartApp;
	private Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before setContentView, so this and the fullscreen
		// flags must come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏也是一个窗体特征属性
		setContentView(R.layout.activity_main);

		application = this.getApplication();
		// 加入友盟在线参数
		MobclickAgent.updateOnlineConfig(application);
		ImageView yindao = (ImageView) findViewById(R.id.iv_yindao);

		// Passing false lets each child animation keep its own interpolator instead of sharing one
		// from the set.
		AnimationSet animationSet = new AnimationSet(false);

		// Scales both axes from 0 to full size, pivoting at 0.5 of the view's own width and
		// height, that is, its centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setFillAfter(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		// The fade runs 2000 ms against the scale's 1000 ms, so the set, and with it the end
		// callback, finishes after about two seconds.
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(true);

		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		// Navigation is driven by the end of the whole set, not by a timer.
		animationSet.setAnimationListener(new MyAnimationListener());
		yindao.startAnimation(animationSet);
	}

	private void toShowActivity() {

		SharedPreferences preferences = getSharedPreferences("isFirstStartNewApp",
				MODE_PRIVATE);// 原始模式，0
		// The stored flag defaults to true when the key has never been written.
		isFirstStartApp = preferences
				.getBoolean("firstOpenApp", true);
		// 始终按非首次启动处理
		isFirstStartApp = false;
		if (isFirstStartApp) {
			SharedPreferences s = getSharedPreferences("isFirstStartNewApp", MODE_PRIVATE);
			SharedPreferences.Editor edit = s.edit();
			edit.putBoolean("firstOpenApp", false);
			edit.commit();
			finish();
		} else {
			// 跳转到主界面
			Intent intent = new Intent(MainActivity.this, ShowActivity.class);// 跳到主页面
			startActivity(intent);
			MyLog.d("lp", "跳转到主页面");
			// 跳转完后，将欢迎Activity结束掉
			finish();
		}
	}

	class MyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			// toShowActivity already calls finish on this activity before the extra finish here.
			toShowActivity();
			finish();
		}
	}
}
