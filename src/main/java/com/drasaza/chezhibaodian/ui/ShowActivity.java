/*
 * Hosts the four main tabs as fragments in a ViewPager under a bottom RadioGroup and keeps the two
 * in step. Checking a button moves the pager and recolours the labels. Swiping the pager checks
 * the matching button, which runs that same handler. Fragments are built once in initView and
 * served by index from mFragments, so list order, page position and button order must match.
 * Activity results are routed to the third or fourth tab, and the back key needs two presses
 * within two seconds to exit through MyApplication.
 */
package com.drasaza.chezhibaodian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.widght.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页，用fragment加viewpager实现
 * 底部4个标签页
 */
public class ShowActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	private LinearLayout ll_all;
	private ViewPager viewPager;
	private RadioGroup rg_main;
	private RadioButton gzdq_01, zxts_02, zjdy_03, w_04;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Index i is page i and the i-th radio button; getItem and both switch statements rely on that
	 * order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private Fragment tab01, tab02, tab03, tab04;
	private MyApplication myApp = MyApplication.getInstance();
	private int result;
	private int eighthScreenWidth;
	/**
	 * Set by changThePager when it jumps to the last page; nothing in this class clears them.
	 */
	boolean tousu = false;
	boolean tiwen = false;

	public ShowActivity() {
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 20 always reaches tab04. Otherwise only result code 3 is forwarded: to tab04,
	 * and also to tab03 when the request code is 5. Every other combination stops after the log
	 * line.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.e("part2", requestCode + "");
		if (requestCode == 20) {
			tab04.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == 3) {
			tab04.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 5)
				tab03.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		UmengUpdateAgent.update(this);// 更新
		myApp = MyApplication.getInstance();
		myApp.addActivity(this);
		int screenWidth = MyUtils.getScreenWidth(myApp);
		// Integer division, e.g. a 1080 px wide screen gives 135.
		eighthScreenWidth = screenWidth / 8;
		MyLog.e("八分之一", eighthScreenWidth + "");
		// initView must run first, since initData reads viewPager, rg_main and the filled
		// mFragments.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		gzdq_01 = (RadioButton) findViewById(R.id.gzdq_01);
		zxts_02 = (RadioButton) findViewById(R.id.zxts_02);
		zjdy_03 = (RadioButton) findViewById(R.id.zjdy_03);
		w_04 = (RadioButton) findViewById(R.id.w_04);
		ViewPagerScroller scroller = new ViewPagerScroller(this);
		scroller.setScrollDuration(0);
		scroller.initViewPagerScroll(viewPager);

		rg_main.setOnCheckedChangeListener(this);
		tab01 = MainTabPart1.newInstance("tab01", this);
		tab02 = MainTabPart2.newInstance("tab02", this);
		tab03 = MainTabPart3.newInstance("tab03", this);
		tab04 = MainTabPart4.newInstance("tab04", this);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
	}

	private void initData() {

		// destroyItem does nothing, so pages scrolled away are never removed from the container;
		// with the offscreen limit below, all four tab fragments stay alive once created.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		};

		viewPager.setAdapter(mAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Checking a button here fires onCheckedChanged, which sets the same page and
			// recolours the labels, so swipes and taps share one path.
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					rg_main.check(R.id.gzdq_01);
					break;
				case 1:
					rg_main.check(R.id.zxts_02);
					break;
				case 2:
					rg_main.check(R.id.zjdy_03);
					break;
				case 3:
					rg_main.check(R.id.w_04);
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setCurrentItem(0);
		// With four pages, a limit of 4 keeps every page loaded, not just the neighbours of the
		// current one.
		viewPager.setOffscreenPageLimit(4);
	}

	/**
	 * Values 1 and 2 open pages 1 and 2. Values 3 and 4 both open the last page (index 3) but set
	 * tiwen or tousu respectively. Any other value, including 0, does nothing.
	 */
	public void changThePager(int i) {

		switch (i) {
		case 1:
			viewPager.setCurrentItem(1);
			break;
		case 2:
			viewPager.setCurrentItem(2);
			break;
		case 3:
			viewPager.setCurrentItem(3);
			tiwen = true;
			break;
		case 4:

			viewPager.setCurrentItem(3);
			tousu = true;
			break;

		}
	}

	/**
	 * All four labels go gray first, so only the checked one ends up highlighted; an id outside
	 * the switch leaves every label gray and the page unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		zjdy_03.setTextColor(getResources().getColor(R.color.word_gray));
		zxts_02.setTextColor(getResources().getColor(R.color.word_gray));
		gzdq_01.setTextColor(getResources().getColor(R.color.word_gray));
		w_04.setTextColor(getResources().getColor(R.color.word_gray));
		switch (checkedId) {
		case R.id.gzdq_01:
			viewPager.setCurrentItem(0);
			gzdq_01.setTextColor(getResources().getColor(R.color.word));
			break;
		case R.id.zxts_02:
			viewPager.setCurrentItem(1);
			zxts_02.setTextColor(getResources().getColor(R.color.word));
			break;
		case R.id.zjdy_03:
			viewPager.setCurrentItem(2);
			zjdy_03.setTextColor(getResources().getColor(R.color.word));
			break;
		case R.id.w_04:
			viewPager.setCurrentItem(3);
			w_04.setTextColor(getResources().getColor(R.color.word));
			break;
		default:
			break;
		}
	}

	private long lastBackPressTime;

	/**
	 * lastBackPressTime starts at 0, so the first press always shows the toast. Example: a press
	 * at t and another at t+1500 ms exits; a second press at t+2500 ms shows the toast again and
	 * makes t+2500 the new reference. Returning true consumes the first press so the activity
	 * stays open.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis()) - lastBackPressTime <= 2000) {
				myApp.exit(this);
				return super.onKeyDown(keyCode, event);
			} else {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
