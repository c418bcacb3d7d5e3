/*
 * Hosts the complaints tab: a ViewPager with a single child page, Part3Step0, plus header buttons
 * whose visibility follows the selected page. A search click opens Part3Search with type "2". A
 * click on ll_wyts opens Part1MyTousu when myApp.getLogin() returns a non-empty id; otherwise it
 * opens the login screen through the host activity with request code 5. When a result with code 3
 * reaches onActivityResult, the login id is read again and Part1MyTousu is opened. onResume and
 * onPause bracket the analytics page "MainScreen".
 */
package com.drasaza.chezhibaodian.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.ui.activity.Part1MyTousu;
import com.drasaza.chezhibaodian.ui.activity.Part3Search;
import com.drasaza.chezhibaodian.ui.activity.Part4Logain;
import com.drasaza.chezhibaodian.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 第三部分 车质投诉
 */
public class MainTabPart3 extends Fragment implements View.OnClickListener {

	private ViewPager mViewpager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Lives as long as the fragment instance, so the page list survives view rebuilds; initData
	 * adds to it only when empty, so it holds exactly one page.
	 */
	private List<Fragment> myFragment = new ArrayList<Fragment>();
	private RelativeLayout back;
	private RelativeLayout iv_part2_search;
	/**
	 * Updated only by onPageSelected.
	 */
	private int currentPager; // 当前所处页面
	/**
	 * Assigned only by newInstance.
	 */
	private ShowActivity context;
	private MyApplication myApp = MyApplication.getApplication();
	private LinearLayout ll_wyts;
	public MainTabPart3() {
		try {
			myApp.addActivity(getActivity());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Must stay paired with onPageEnd in onPause under the same page name, or the analytics
		// page session is left open.
		MobclickAgent.onPageStart("MainScreen");
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	/**
	 * Stores the string under the argument key "part3" and keeps the activity reference in a
	 * field.
	 */
	static MainTabPart3 newInstance(String part3, ShowActivity showActivity) {
		MainTabPart3 newFragment = new MainTabPart3();
		Bundle bundle = new Bundle();
		bundle.putString("part3", part3);
		newFragment.setArguments(bundle);
		newFragment.context = showActivity;
		return newFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_part3, container, false);
		ll_wyts=(LinearLayout) view.findViewById(R.id.ll_wyts);
		back = (RelativeLayout) view.findViewById(R.id.iv_part2_back);
		mViewpager = (ViewPager) view.findViewById(R.id.part2_viewpager);
		iv_part2_search = (RelativeLayout) view.findViewById(R.id.iv_part2_search);
		
		ll_wyts.setOnClickListener(this);
		back.setOnClickListener(this);
		iv_part2_search.setOnClickListener(this);
		initData();
		return view;
	}

	private void initData() {

		if (myFragment.isEmpty()) {// 视图重建时页面已经有了，不再重复添加
			myFragment.add(Part3Step0.newInstance("step0"));
		}
		// A new adapter is built on each view creation over the child fragment manager, so the
		// pages are nested inside this fragment and reuse the same Fragment objects from
		// myFragment.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return myFragment.size();
			}

			@Override
			public Fragment getItem(int index) {
				return myFragment.get(index);
			}

		};

		mViewpager.setAdapter(mAdapter);
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentPager = arg0;
				// Page 0 shows search and hides back, page 1 does the opposite; with one page in
				// the list only case 0 is reachable.
				switch (arg0) {
				case 0:
					back.setVisibility(View.GONE);
					iv_part2_search.setVisibility(View.VISIBLE);
					break;
				case 1:
					back.setVisibility(View.VISIBLE);
					iv_part2_search.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mViewpager.setCurrentItem(0);
	}


	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.iv_part2_search:
			Intent intent = new Intent(getActivity(), Part3Search.class);
			intent.putExtra("type", "2");
			getActivity().startActivity(intent);
			break;
		case R.id.ll_wyts:
			// A null or empty login id is treated as logged out.
			String userId = myApp.getLogin();
			if (TextUtils.isEmpty(userId)) {
				Intent loginIntent = new Intent(getActivity(), Part4Logain.class);

				// The request is issued from the host activity, not this fragment, so the request
				// code belongs to the activity.
				getActivity().startActivityForResult(loginIntent, 5); // 需校验登录和密码是否有效,由此方法返回
			} else {
			// Built with the application object as context but started through the fragment's own
			// startActivity.
			Intent tousuIntent = new Intent(myApp,
					Part1MyTousu.class);
			tousuIntent.putExtra("uid",userId);
			startActivity(tousuIntent); 
			}
			break;

		default:
			break;
		}		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		MyLog.e("onActivityResult", "onActivityResult");
		// Only the result code is checked; any result code 3 counts as a completed login whatever
		// the request code or data.
		if (resultCode == 3) {
			// 成功登陆了
			String userId = myApp.getLogin();
			Intent tousuIntent = new Intent(myApp,Part1MyTousu.class);
			tousuIntent.putExtra("uid",userId);
			startActivity(tousuIntent);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
