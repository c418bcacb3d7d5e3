/*
 * Offers a fixed list of complaint categories, chosen by the "flage" extra, for multi-selection,
 * and returns the picks to the caller. onCreate reads the type, wires the views, and init builds
 * the list and installs the inner adapter. Each row tap toggles that item in the chosen list and
 * rejoins all chosen items into the comma-separated data string. The adapter redraws a row as
 * highlighted exactly when its text is in chosen. The confirm button returns data and type with
 * result code 6, or RESULT_OK with an empty intent when nothing is selected.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;

import java.util.ArrayList;
import java.util.List;

public class TousuLeixing extends Activity implements OnClickListener {

	private RelativeLayout iv_back;
	private TextView tv_ok;
	/**
	 * Comma-joined chosen items; it becomes an empty string once every pick is undone, which the
	 * confirm button treats as no selection.
	 */
	private String data = null;
	private String type;
	private List<String> list;
	/**
	 * Items are compared by text, so the list holds each item at most once.
	 */
	private List<String> chosen = new ArrayList<String>();// 选中的项, 按点击顺序
	private MyApplication myApp;
	private ListView listView;
	private MyLxAdapter adapter;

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
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tousu_leixing);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		myApp = MyApplication.getInstance();
		// The extra must be present, because init calls equals on it.
		type = this.getIntent().getStringExtra("flage");
		initView();
		init();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_all);
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点一项选中, 再点同一项取消
				if (!chosen.remove(list.get(position))) {
					chosen.add(list.get(position));
				}
				data = TextUtils.join(",", chosen);
				// Forces every visible row to rebind, so getView re-reads chosen and each row's
				// highlight matches the new state.
				adapter.setFocus(position);
			}

		});
	}

	private void init() {
		//质量
		String[] ziliang = { "发动机", "变速器", "离合器", "转动系统", "制动系统", "轮胎", "前后桥及悬挂系统",
				"车身附件及电器" };
		//服务
		String[] fuwu = { "服务态度", "人员技术", "服务收费", "承诺不兑现", "销售欺诈", "配件争议","其他问题"};
		list = new ArrayList<String>();
		// Only 服务, 质量 and 综合 fill the list; any other value leaves it empty, so the screen shows
		// no rows.
		if (type.equals("服务")) {
			for (int i = 0; i < fuwu.length; i++) {
				list.add(fuwu[i]);
			}
		} else if (type.equals("质量")) {
			for (int i = 0; i < ziliang.length; i++) {
				list.add(ziliang[i]);
			}
		}else if (type.equals("综合")) {
			// 综合 combines the 8 quality items and then the 7 service items into 15 rows; i=10 is
			// past the 8 quality entries, so it takes fuwu[2], 服务收费.
			for (int i = 0; i < ziliang.length+fuwu.length; i++) {
				if(i<ziliang.length){
					list.add(ziliang[i]);
				}else{
					list.add(fuwu[i - ziliang.length]);
				}
			}
		} 
		// The adapter keeps the same list object, so mlist and the outer list refer to identical
		// rows.
		adapter = new MyLxAdapter(list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_ok:
			if (!TextUtils.isEmpty(data)) {
				Intent intent = new Intent();
				intent.putExtra("data", data);
				intent.putExtra("type", type);
				// Result code 6 identifies this picker; type is echoed so the caller knows which
				// category set data came from.
				setResult(6, intent);
			} else {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
			this.finish();
			break;

		default:
			break;
		}
	}

	class MyLxAdapter extends BaseAdapter {
		private List<String> mlist;
		private int oldIndex = -1;
		private int index = -1;
		private boolean flage = true;
		private ViewHolder viewHolder;

		public MyLxAdapter(List<String> list) {
			mlist = list;
		}

		/**
		 * Records the previous and new position and invalidates the list; the highlight itself is
		 * decided from chosen in setTheChangeView.
		 */
		public void setFocus(int position) {
			oldIndex = index;
			index = position;
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// viewHolder is an adapter field that setVis and setGon write through, so it must
			// point at this row's holder before setTheChangeView runs.
			viewHolder = null;
			if (arg1 == null) {
				viewHolder = new ViewHolder();
				// Inflates with the application context from MyApplication and no parent; holder
				// lookups happen once per new row, and recycled rows reuse the tag.
				arg1 = LayoutInflater.from(myApp).inflate(
						R.layout.tousu_chexi_item, null);
				viewHolder.tvTitle = (TextView) arg1.findViewById(R.id.title);
				viewHolder.tv_duihao = (TextView) arg1
						.findViewById(R.id.tv_duihao);
				viewHolder.tvLetter = (TextView) arg1.findViewById(R.id.catalog);
				arg1.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) arg1.getTag();
			}
			viewHolder.tvTitle.setText(list.get(position));
			setTheChangeView(position);
			return arg1;
		}

		public void setTheChangeView(int position) {
			// 每次绑定都按选中的项显示, 复用的行不留旧的高亮
			if (chosen.contains(mlist.get(position))) {
				setVis();
			} else {
				setGon();
			}
		}

		private void setGon() {
			viewHolder.tvTitle.setTextColor(myApp.getResources().getColor(
					R.color.black));
			viewHolder.tv_duihao.setVisibility(View.GONE);
		}

		private void setVis() {
			viewHolder.tvTitle.setTextColor(myApp.getResources().getColor(
					R.color.actionsheet_blue));
			viewHolder.tv_duihao.setVisibility(View.VISIBLE);
		}

		class ViewHolder {
			TextView tvTitle;
			TextView tvLetter;
			TextView tv_duihao;
			RelativeLayout rl_item;
		}
	}

}
