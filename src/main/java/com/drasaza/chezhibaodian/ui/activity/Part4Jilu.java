/*
 * Shows a list of records read from CacheUtils under the key MYJKILU. The stored string is split
 * on that same literal into records. Each record is then split on "|" into fields that fill one
 * row: an image, a brand, a model and one or two problem lines. getData must run before the
 * adapter is set, because it fills splitAlls, which getCount and getView read; when nothing is
 * cached, no adapter is set and the list stays empty.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.MyUtils;

public class Part4Jilu extends Activity implements View.OnClickListener {
	private ListView lv_jilu;
	private LinearLayout ll_tou;
	private int statusBarHeight;
	private RelativeLayout back;
	private BitmapUtils bitmapUtils;
	/**
	 * One record per list row; stays null until getData finds cached data.
	 */
	private String[] splitAlls;


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//不需要标题了
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part4_jilu);
		back = (RelativeLayout) findViewById(R.id.iv_part4_jilu_back);
		back.setOnClickListener(this);
		statusBarHeight = MyUtils.getTheHight(this);
		lv_jilu = (ListView) findViewById(R.id.lv_jilu);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		bitmapUtils = new BitmapUtils(this);
		// ARGB_4444 uses two bytes per pixel, half of ARGB_8888, which cuts the memory the row
		// images take.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);

		//加载数据
		boolean dataIsTrue= getData();
		if (dataIsTrue) {
			//配置适配器
			lv_jilu.setAdapter(new BaseAdapter() {
				private TextView tv_pinpai;
				private TextView tv_chexing;
				private TextView tv_wenti,tv_wenti_2;
				private ImageView im_list;

				@Override
				public View getView(int position, View convertView, ViewGroup arg2) {
					// A new row is inflated on every call and convertView is ignored, so the
					// adapter fields only ever point at the row being built.
					View view = View.inflate(Part4Jilu.this, R.layout.part4_jilu_list, null);
					im_list = (ImageView) view.findViewById(R.id.im_slid_list_part4);
					tv_pinpai = (TextView) view.findViewById(R.id.tv_pinpai_part4);
					tv_chexing = (TextView) view.findViewById(R.id.tv_chexing_part4);
					tv_wenti = (TextView) view.findViewById(R.id.tv_wenti_part4);
					tv_wenti_2 = (TextView) view.findViewById(R.id.tv_wenti_2_part4);

					//根据position从集合中分离数据
					String[] mItemSplit = splitAlls[position].split("\\|");
					//显示图片,去掉最后一个字符
					bitmapUtils.display(im_list, mItemSplit[3].substring(0,mItemSplit[3].length() - 1));
					//品牌数据
					tv_pinpai.setText(mItemSplit[2].substring(0,mItemSplit[2].length() - 1));
					//车型数据
					tv_chexing.setText(mItemSplit[1].substring(0,mItemSplit[1].length() - 1));
					//问题数量：1 有1个问题，2 有2个问题
					String keyNember = mItemSplit[0].substring(0,mItemSplit[0].length() - 1);
					// A count of "1" shows field 5 in full; "2" shows field 5 without its last
					// character plus field 6 whole; any other value hides both problem lines.
					if (keyNember.equals("1")) {
						tv_wenti.setText(mItemSplit[5]);
						tv_wenti.setVisibility(View.VISIBLE);
						tv_wenti_2.setVisibility(View.GONE);
					} else if (keyNember.equals("2")) {
						tv_wenti.setText(mItemSplit[5].substring(0,mItemSplit[5].length() - 1));
						tv_wenti_2.setText(mItemSplit[6].substring(0,mItemSplit[6].length()));
						tv_wenti_2.setVisibility(View.VISIBLE);
						tv_wenti.setVisibility(View.VISIBLE);

					} else{
						tv_wenti_2.setVisibility(View.GONE);
						tv_wenti.setVisibility(View.GONE);
					}
					return view;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return splitAlls[position];
				}

				@Override
				public int getCount() {
					return splitAlls.length;
				}



			});
		}
		lv_jilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back control is the only view registered with this listener, so any click here
		// closes the screen.
		finish();
	}

	//加载数据
	private boolean getData(){
		//从缓存中拿数据
		String cacheStr=CacheUtils.getString(this,"MYJKILU",null);
		// A missing or empty entry returns false and leaves splitAlls null, so onCreate sets no
		// adapter.
		if (!TextUtils.isEmpty(cacheStr)){
				//有数据
				splitAlls = cacheStr.split("MYJKILU");
			return  true;
		}else{
			return  false;
		}
	}
}
