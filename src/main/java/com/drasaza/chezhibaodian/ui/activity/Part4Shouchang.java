/*
 * Favourites screen listing saved entries whose cache keys are kept as one string under
 * "RLSHOUCHANG", separated by "==". onResume rereads that string each time the screen shows, so
 * items saved elsewhere appear on return. initData then either shows the empty hint or builds an
 * MshouChangadapter over the split keys and stores the count under "PART4SHOUCHANGEMBER". A tap
 * loads the cached record for that key, splits it on "==" and chooses the detail screen by its
 * third field.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.MshouChangadapter;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.MyUtils;

/**
 * 我的收藏
 * 
 */
public class Part4Shouchang extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private ListView lv_shouchang;
	private MyApplication myApp;
	private String shouchangIds;
	private String[] splits;
	private MshouChangadapter adapter;
	private LinearLayout ll_noshouchang;
	private int statusBarHeight;
	private LinearLayout ll_tou;

	/**
	 * Registers the activity with the application; a RuntimeException is only printed.
	 */
	public Part4Shouchang() {
		myApp = MyApplication.getInstance();
		try {
			myApp.addActivity(this);
			// 把所有的acitivity信息都缓存到list中
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 友盟统计 需要
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 刷新管理页面 以便收藏后页面即刻收到通知
		shouchangIds = CacheUtils.getString(Part4Shouchang.this, "RLSHOUCHANG", null);
		initData();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4shouchang);
		statusBarHeight = MyUtils.getTheHight(this);
		initView();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.iv_part4_shouchang_back);
		lv_shouchang = (ListView) findViewById(R.id.lv_shouchang);
		ll_noshouchang = (LinearLayout) findViewById(R.id.ll_noshouchang);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		
		// 点击跳到详情页面
		lv_shouchang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes splits, which matches the adapter because both come from the
				// same split array.
				String mId = splits[position];
				// mId是数据缓存中的key
				String locData = CacheUtils.getString(Part4Shouchang.this, mId,
						null);
				// 把数据取出来
				String[] detailSplits = locData.split("==");
				// 按‘==’分割
				String questionId = detailSplits[2];
				// 获取到是第几类型，比如说第三类
				if (questionId.equals("2")) {// 投诉百科用户点这个
					Intent tousu = new Intent(Part4Shouchang.this,
							part2DetailTousu.class);
					tousu.putExtra("mId", mId);
					tousu.putExtra("quest", detailSplits[1]);
					startActivity(tousu);
				} else if (questionId.equals("3")) {// 汽车问答
					Intent detailWanda = new Intent(Part4Shouchang.this,
							Part1NetNote.class);
					detailWanda.putExtra("mId", mId);
					startActivity(detailWanda);
				} else {// 其余类型进入答疑详情
					Intent detailForCard = new Intent(Part4Shouchang.this,
							Part3DetailDayi.class);
					detailForCard.putExtra("mId", mId);
					detailForCard.putExtra("quest", detailSplits[1]);
					startActivity(detailForCard);
				}
			}
		});
		back.setOnClickListener(this);
	}

	/***
	 * 获取缓存数据并且刷新界面
	 */
	private void initData() {
		// A null or empty id string stores a count of "0" and swaps the list for the empty hint.
		if (TextUtils.isEmpty(shouchangIds)) {
			CacheUtils.putString(Part4Shouchang.this, "PART4SHOUCHANGEMBER",
					"0");
			lv_shouchang.setVisibility(View.GONE);// 如果用户没有收藏数据时候,隐藏列表用框
			ll_noshouchang.setVisibility(View.VISIBLE);
		} else {
			ll_noshouchang.setVisibility(View.GONE);// 用户有收藏数据时,隐藏提示
			lv_shouchang.setVisibility(View.VISIBLE);
			splits = shouchangIds.split("==");
			// 把收藏的总条目数存下来
			CacheUtils.putString(Part4Shouchang.this, "PART4SHOUCHANGEMBER",
					splits.length + "");
			// A new adapter is built on every resume so the list matches the latest key string.
			adapter = new MshouChangadapter(this, splits);
			lv_shouchang.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
