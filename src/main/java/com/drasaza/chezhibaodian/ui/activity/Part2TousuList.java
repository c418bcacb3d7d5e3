/*
 * Shows a paged, pull-to-refresh list of owner complaints for the id and title passed in the
 * launching intent. Startup first fetches and caches a table of fault-part categories, then loads
 * the first complaint page. Cached JSON is shown at once, and a network response replaces it only
 * when it differs. parserData handles cached, refreshed and load-more JSON alike: it rebuilds
 * eight per-category lists from the cached table, then replaces or extends the adapter's list
 * depending on isMoreForNet. Rows turn comma-separated part codes into text through those lists,
 * so the table must be parsed before part columns can show.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.TousuBean;
import com.drasaza.chezhibaodian.bean.TousuZiliaoBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;
import com.drasaza.chezhibaodian.widght.Part3RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 车主投诉列表
 */
public class Part2TousuList extends Activity implements View.OnClickListener {
	private Part3RefreshListView lv_part2;
	private String id;
	private String name;
	private RelativeLayout back;
	private String url;
	/**
	 * When true, parserData appends the parsed page to mlist instead of replacing it. A load-more
	 * response sets it, and a first-page response that differs from the cache clears it.
	 */
	private boolean isMoreForNet;
	private boolean acceptClick = true;// 解决下拉刷新的时候,带点击
	private boolean isPullDownRefresh;// 下拉刷新

	private List<TousuBean.Tousu> mlist;
	private TousuBean bean;

	private tousuAdapter mBaseAdapter;

	private Dialog myDialog;
	private MyApplication myApp;
	/**
	 * Cached first-page JSON read by getAllTousuDataForNet. A network response equal to it is not
	 * parsed again.
	 */
	private String locData;
	private TextView tv_titl_02;
	/**
	 * Next page number for load-more. The first page is requested without a p parameter, so
	 * counting starts at 2, advances before each request and returns to 2 when fresh first-page
	 * data arrives.
	 */
	private int p = 2;
	private RelativeLayout rl_tou;
	private LinearLayout ll_wyts;
	private String ziliaoData;
	private TousuZiliaoBean ziliaobean;
	private List<TousuZiliaoBean.ziliao> ziliaoList;
	private List<TousuZiliaoBean.guzhang> engineItems;
	private List<TousuZiliaoBean.guzhang> gearboxItems;
	private List<TousuZiliaoBean.guzhang> clutchItems;
	private List<TousuZiliaoBean.guzhang> steeringItems;
	private List<TousuZiliaoBean.guzhang> brakeItems;
	private List<TousuZiliaoBean.guzhang> tyreItems;
	private List<TousuZiliaoBean.guzhang> suspensionItems;
	private List<TousuZiliaoBean.guzhang> bodyAccessoryItems;
	private String ziliaoUrl;
	/**
	 * Set once the category table has been parsed. Until then rows hide their part columns,
	 * because one and two would read lists that are still null.
	 */
	private boolean ziliaoLoaded = false;
	private int statusBarHeight;

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's start to the Umeng analytics session; it pairs with the onPause
		// call below.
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part2_tousu_list);
		myApp = MyApplication.getApplication();
		// A failure to register with the application is only printed, so the screen still opens.
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		statusBarHeight = MyUtils.getTheHight(Part2TousuList.this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		lv_part2 = (Part3RefreshListView) findViewById(R.id.lv_part2_step0);
		// Created before initData, which shows it straight away.
		myDialog = CreateLoadingDialog.createLoadingDialog(
				Part2TousuList.this, "正在加载内容..");
		// Views and listeners are wired before initData, so responses that arrive later find the
		// list and its handlers in place.
		initView();
		lv_part2ItemClick();
		initData();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.iv_part1_tousu_back);
		rl_tou = (RelativeLayout) findViewById(R.id.rl_tou);

		ll_wyts = (LinearLayout) findViewById(R.id.ll_wyts);
		tv_titl_02 = (TextView) findViewById(R.id.tv_titl_02);
		back.setOnClickListener(this);
		ll_wyts.setOnClickListener(this);
		tv_titl_02.setText(name);
	}

	/**
	 * With network, requests the category table first and the complaint list only after that
	 * answers. Without network, goes straight to the cached complaint list, whose rows can still
	 * use a table cached earlier.
	 */
	private void initData() {
		ziliaoUrl = "http://m.api-host.example/server/forAPPService.ashx?act=zlcti";
		// The previously cached table lets the callbacks tell whether any usable table exists if
		// the request fails.
		ziliaoData = CacheUtils.getString(myApp, ziliaoUrl, null);
		boolean flagNet = NetWorkUtil.isNetAvailable(myApp);
		if (flagNet) {
			myDialog.show();
			getZiLiaoForNet(ziliaoUrl);
		} else {
			Toast.makeText(myApp, "您没有打开网络", Toast.LENGTH_SHORT).show();
			getAllTousuDataForNet();// 没有网络时显示缓存的投诉列表
		}
	}

	/**
	 * Both callbacks end by calling getAllTousuDataForNet, so the complaint list loads whether or
	 * not the table request succeeds.
	 */
	private void getZiLiaoForNet(final String ziliaoUrl) {
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, ziliaoUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialogClose();
				if (TextUtils.isEmpty(ziliaoData)) {
					Toast.makeText(myApp, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				getAllTousuDataForNet();
				Toast.makeText(myApp, "网络请求失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				String result = arg0.result;
				// Wraps the raw JSON array in an object so GsonUtils can map it onto
				// TousuZiliaoBean's ziliaoList field.
				result = "{\"ziliaoList\":" + result + "}";
				// The wrapper adds 15 characters, so a raw body shorter than 35 characters counts
				// as holding no table and is not cached.
				if (result.length() < 50) {
					getAllTousuDataForNet();
				} else {
					// The cache is written only when the table changed.
					if (!result.equals(ziliaoData)) {
						CacheUtils.putString(myApp, ziliaoUrl, result);
					}
					getAllTousuDataForNet();
				}
			}
		});
	}

	private void lv_part2ItemClick() {

		lv_part2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A pull-down sets acceptClick to false, so the first item click after it only
				// re-arms clicking and opens nothing.
				if (acceptClick) {
					if (NetWorkUtil.isNetAvailable(myApp)) {
						Intent intent = new Intent(Part2TousuList.this,
								part2DetailTousu.class);
						// List positions run one ahead of mlist: the first complaint arrives as
						// position 1 and reads mlist.get(0).
						intent.putExtra("mId", mlist.get(arg2 - 1).cpid);
						intent.putExtra("quest", mlist.get(arg2 - 1).question);
						startActivity(intent);
					} else {
						Toast.makeText(myApp, "您暂时没有网络", Toast.LENGTH_SHORT).show();
					}
				} else {
					acceptClick = true;
				}
			}
		});

		lv_part2.setPart3OnRefreshListener(new Part3RefreshListView.Part3OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				// Without network only the toast is added. The request is still sent, and its
				// failure callback finishes the refresh state.
				if (!NetWorkUtil.isNetAvailable(myApp)) {
					Toast.makeText(myApp, "您暂时没有网络", Toast.LENGTH_SHORT).show();
				}
				isPullDownRefresh = true;
				acceptClick = false;
				getDataForNet(url);

			}

			@Override
			public void onLoadingMore() {
				// Example: on the first load-more p is 2, so the URL ends in "&p=2&s=10" and p
				// becomes 3. The counter advances even if that request later fails.
				String moreurl = "http://m.api-host.example/server/forAppService.ashx?act=zlts&id=";
				moreurl = moreurl + id + "&p=" + p + "&s=10";
				p += 1;
				Log.e("url", moreurl);
				getMoreDataForNet(moreurl);
			}

		});

	}

	/**
	 * Shows the cached first page at once, then refreshes it from the network when available. The
	 * dialog stays up until a parse or a callback closes it, and it closes at once when there is
	 * neither cache nor network.
	 */
	private void getAllTousuDataForNet() {

		url = "http://m.api-host.example/server/forAppService.ashx?act=zlts&id=mId";
		// The placeholder token in the template is replaced by the id from the intent, which also
		// keys the cache entry.
		url = url.replace("mId", id);
		myApp.setClearCache(url);
		locData = CacheUtils.getString(myApp, url, null);

		boolean flagData = TextUtils.isEmpty(locData);
		boolean flagNet = NetWorkUtil.isNetAvailable(myApp);
		myDialog.show();
		if (!flagData) {
			parserData(locData);
		}
		if (flagNet) {
			getDataForNet(url);
		}

		if (flagData && !flagNet) {
			dialogClose();
			Toast.makeText(myApp, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shared by the initial load and pull-down refresh. Each callback finishes a pending pull-down
	 * and clears its flag, so the list's refresh state ends once per gesture.
	 */
	private void getDataForNet(final String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialogClose();
				if (isPullDownRefresh) {
					isPullDownRefresh = false;
					lv_part2.onRefreshFinish(true);
				}
				Toast.makeText(myApp, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				if (isPullDownRefresh) {
					isPullDownRefresh = false;
					lv_part2.onRefreshFinish(true);
				}
				String s = null;
				try {
					// Re-encodes the response with the platform default charset and decodes the
					// bytes as UTF-8. If decoding throws, s stays null and the wrapped text
					// contains null.
					s = new String(arg0.result.getBytes(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Wrapped as {"list":[...]} to match TousuBean's list field; this same form is
				// what gets cached and compared.
				s = "{\"list\":" + s + "}";

				// A response equal to the cached page leaves the list and load-more position
				// untouched. A different one replaces the list, resets paging and updates the
				// cache.
				if (!s.equals(locData)) {
					// 重新显示第一页，加载更多也从第二页开始
					isMoreForNet = false;
					p = 2;
					parserData(s);
					CacheUtils.putString(myApp, url, s);
				}

			}
		});
	}

	/**
	 * Reads the table from the cache rather than a field, so any table getZiLiaoForNet stored is
	 * used, even on later calls.
	 */
	protected void parserData(String s) {
		dialogClose();
		String string = CacheUtils.getString(myApp, ziliaoUrl, null);
		if (!TextUtils.isEmpty(string)) {
			ziliaobean = GsonUtils.json2bean(string, TousuZiliaoBean.class);
			ziliaoLoaded = true;
			ziliaoList = ziliaobean.ziliaoList;
			// The table is positional: entries 0 through 7 become the lists for letters A to H in
			// one and two, so the response needs at least eight entries in that order.
			engineItems = ziliaoList.get(0).items;
			gearboxItems = ziliaoList.get(1).items;
			clutchItems = ziliaoList.get(2).items;
			steeringItems = ziliaoList.get(3).items;
			brakeItems = ziliaoList.get(4).items;
			tyreItems = ziliaoList.get(5).items;
			suspensionItems = ziliaoList.get(6).items;
			bodyAccessoryItems = ziliaoList.get(7).items;
		}

		if (isMoreForNet == false) {

			// First page or refresh: mlist is replaced and a new adapter is attached to the list.
			bean = GsonUtils.json2bean(s, TousuBean.class);
			mlist = bean.list;
			mBaseAdapter = new tousuAdapter();
			lv_part2.setAdapter(mBaseAdapter);
		} else {
			bean = GsonUtils.json2bean(s, TousuBean.class);

			// Load-more: appends to the mlist built by an earlier first-page parse and redraws
			// through the existing adapter.
			mlist.addAll(bean.list);
			mBaseAdapter.notifyDataSetChanged();
			lv_part2.onRefreshFinish(false);
		}

	}

	/**
	 * 请求网络加载更多的数据
	 * 
	 * @param moreurl
	 */
	protected void getMoreDataForNet(String moreurl) {
		// The page is parsed in append mode. isMoreForNet stays true after this until a differing
		// first-page response clears it.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, moreurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				lv_part2.onRefreshFinish(false);
				Toast.makeText(myApp, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String s = null;
				try {
					s = new String(arg0.result.getBytes(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				s = "{\"list\":" + s + "}";
				MyLog.e("加载更多的数据", s);
				// Finishes the load-more state before parsing; parserData finishes it again in
				// append mode.
				lv_part2.onRefreshFinish(false);
				isMoreForNet = true;
				parserData(s);
			}
		});

	}

	/**
	 * Every load path ends here, so it must tolerate a dialog that is already hidden.
	 */
	private void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * Reads mlist directly, so getCount follows appended pages once notifyDataSetChanged runs.
	 */
	class tousuAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHodler mHolder;
			// Child views are looked up once per inflated row and kept in the tag; recycled rows
			// reuse them.
			if (convertView == null) {
				convertView = View.inflate(myApp,
						R.layout.lv_part1_tousu_list, null);
				mHolder = new MyHodler();
				mHolder.tv_titl = (TextView) convertView
						.findViewById(R.id.tv_titl);// 投诉类容
				mHolder.tv_toushu_bianhao = (TextView) convertView
						.findViewById(R.id.tv_toushu_bianhao);// 投诉编号
				mHolder.tv_toushu_time = (TextView) convertView
						.findViewById(R.id.tv_toushu_time);// 投诉时间
				mHolder.tv_pinpai = (TextView) convertView
						.findViewById(R.id.tv_pinpai);// 品牌
				mHolder.tv_cx = (TextView) convertView.findViewById(R.id.tv_cx);// 车型
				mHolder.im_cs = (ImageView) convertView
						.findViewById(R.id.im_cs);

				mHolder.im_fw = (ImageView) convertView
						.findViewById(R.id.im_fw);// 厂家服务图片

				mHolder.tv_wenti_01 = (TextView) convertView
						.findViewById(R.id.tv_wenti_01);// 问题1
				mHolder.tv_content_01 = (TextView) convertView
						.findViewById(R.id.tv_content_01);// 内容1

				mHolder.tv_wenti_02 = (TextView) convertView
						.findViewById(R.id.tv_wenti_02);// 问题2
				mHolder.tv_content_02 = (TextView) convertView
						.findViewById(R.id.tv_content_02);// 内容2

				mHolder.rl_01 = (RelativeLayout) convertView
						.findViewById(R.id.rl_01);// 问题rl
				mHolder.rl_02 = (RelativeLayout) convertView
						.findViewById(R.id.rl_02);// 问题rl
				mHolder.rl_03 = (RelativeLayout) convertView
						.findViewById(R.id.rl_03);// 厂家处理问题
				mHolder.rl_04 = (RelativeLayout) convertView
						.findViewById(R.id.rl_04);// 厂家处理问题

				mHolder.tv_fuwu_01 = (TextView) convertView
						.findViewById(R.id.tv_fuwu_01);// 厂家服务问题1
				mHolder.tv_fuwu_content_01 = (TextView) convertView
						.findViewById(R.id.tv_fuwu_content_01);// 厂家服务问题1内容
				mHolder.tv_fuwu_02 = (TextView) convertView
						.findViewById(R.id.tv_fuwu_02);// 厂家服务问题2
				mHolder.tv_fuwu_content_02 = (TextView) convertView
						.findViewById(R.id.tv_fuwu_content_02);// 厂家服务问题2内容

				convertView.setTag(mHolder);
			} else {
				mHolder = (MyHodler) convertView.getTag();
			}

			TousuBean.Tousu tousuDetil = mlist.get(position);
			mHolder.tv_titl.setText(tousuDetil.question);
			mHolder.tv_toushu_bianhao.setText("编号：【" + tousuDetil.cpid + "】");
			mHolder.tv_toushu_time.setText("时间:" + tousuDetil.date);
			mHolder.tv_pinpai.setText(tousuDetil.brandname);
			mHolder.tv_cx.setText(tousuDetil.modelsname);
			MyLog.e("怎么造成的这种情况呢", "怎么造成的这种情况呢");
			// Recycled rows may have hidden views for an earlier complaint, so every optional view
			// is made visible again before this complaint decides what to hide.
			mHolder.im_cs.setVisibility(View.VISIBLE);
			mHolder.im_fw.setVisibility(View.VISIBLE);
			mHolder.tv_wenti_01.setVisibility(View.VISIBLE);
			mHolder.tv_content_01.setVisibility(View.VISIBLE);
			mHolder.tv_wenti_02.setVisibility(View.VISIBLE);
			mHolder.tv_content_02.setVisibility(View.VISIBLE);
			mHolder.tv_fuwu_01.setVisibility(View.VISIBLE);
			mHolder.tv_fuwu_content_01.setVisibility(View.VISIBLE);

			String tsbw = tousuDetil.tsbw;
			// 厂家服务：fwtd
			/**
			 * 内容为逗号分隔的一项或两项，只有一项时隐藏第二项
			 * **/
			if (TextUtils.isEmpty(tousuDetil.fwtd)) {

				mHolder.tv_fuwu_01.setVisibility(View.GONE);
				mHolder.tv_fuwu_content_01.setVisibility(View.GONE);
				mHolder.rl_04.setVisibility(View.GONE);
				mHolder.im_fw.setVisibility(View.GONE);
			} else {
				// rl_04 is hidden in both branches. For fwtd "a,b", tv_fuwu_01 shows "a" and
				// tv_fuwu_content_01 shows "b". For "a" alone, the content view is hidden.
				mHolder.rl_04.setVisibility(View.GONE);
				mHolder.im_fw.setVisibility(View.VISIBLE);
				String[] split = tousuDetil.fwtd.split(",");
				mHolder.tv_fuwu_01.setText(split[0]);
				if (split.length > 1) {
					mHolder.tv_fuwu_content_01.setText(split[1]);
				} else {
					mHolder.tv_fuwu_content_01.setVisibility(View.GONE);
				}
			}
			// 投诉 部位："tsbw":"C1,D1,H1",//多个投诉部位
			if (TextUtils.isEmpty(tsbw) || !ziliaoLoaded) {
				// Part columns hide when the complaint lists no parts or the category table was
				// never parsed.
				mHolder.tv_wenti_01.setVisibility(View.GONE);
				mHolder.tv_content_01.setVisibility(View.GONE);
				mHolder.tv_wenti_02.setVisibility(View.GONE);
				mHolder.tv_content_02.setVisibility(View.GONE);
				mHolder.im_cs.setVisibility(View.GONE);
			} else {
				// Example from the field format above: "C1,D1,H1" has three codes, so the default
				// branch shows C1 and D1 and drops H1.
				String[] split = tsbw.split(",");
				int length = split.length;
				switch (length) {
				case 1:// 说明改车只有一种问题
					onlyOne(mHolder, split);
					break;
				case 2:// 说明改车有俩种问题
				default:// 三种以上的问题，显示前两种
					onlyTwo(mHolder, split);
					break;
				}
			}
			return convertView;
		}

	}

	/**
	 * The second slot is filled from the second code and the first slot from the first. Any codes
	 * after these two are not shown.
	 */
	public void onlyTwo(MyHodler mHolder, String[] split) {
		two(mHolder, split[1]);
		one(mHolder, split[0]);
	}

	private void onlyOne(MyHodler mHolder, String[] split) {
		// Only one code, so the second slot's views are hidden before the first is filled.
		mHolder.tv_wenti_02.setVisibility(View.GONE);
		mHolder.tv_content_02.setVisibility(View.GONE);
		one(mHolder, split[0]);

	}

	/**
	 * Splits a code into its leading letter and the rest as id. For "C12", the letter C selects
	 * clutchItems and the second content view gets the title of the entry whose id is "12". The
	 * loop does not stop at a match, so the last matching entry wins. An unknown letter or id
	 * leaves the text as it was. An empty code throws on substring.
	 */
	private void two(MyHodler mHolder, String string) {
		String zimu = string.substring(0, 1);
		String id = string.substring(1, string.length());
		if (zimu.equals("A")) {
			mHolder.tv_wenti_02.setText("发动机");
			for (int x = 0; x < engineItems.size(); x++) {
				if (id.equals(engineItems.get(x).id)) {
					mHolder.tv_content_02.setText(engineItems.get(x).title);
				}
			}

		} else if (zimu.equals("B")) {
			mHolder.tv_wenti_02.setText("变速器");
			for (int x = 0; x < gearboxItems.size(); x++) {
				if (id.equals(gearboxItems.get(x).id)) {
					mHolder.tv_content_02.setText(gearboxItems.get(x).title);
				}
			}

		} else if (zimu.equals("C")) {
			mHolder.tv_wenti_02.setText("离合器");
			for (int x = 0; x < clutchItems.size(); x++) {
				if (id.equals(clutchItems.get(x).id)) {
					mHolder.tv_content_02.setText(clutchItems.get(x).title);
				}
			}

		} else if (zimu.equals("D")) {
			mHolder.tv_wenti_02.setText("转向系统");
			for (int x = 0; x < steeringItems.size(); x++) {
				if (id.equals(steeringItems.get(x).id)) {
					mHolder.tv_content_02.setText(steeringItems.get(x).title);
				}
			}
		} else if (zimu.equals("E")) {
			mHolder.tv_wenti_02.setText("制动系统");
			for (int x = 0; x < brakeItems.size(); x++) {
				if (id.equals(brakeItems.get(x).id)) {
					mHolder.tv_content_02.setText(brakeItems.get(x).title);
				}
			}
		} else if (zimu.equals("F")) {
			mHolder.tv_wenti_02.setText("轮胎");
			for (int x = 0; x < tyreItems.size(); x++) {
				if (id.equals(tyreItems.get(x).id)) {
					mHolder.tv_content_02.setText(tyreItems.get(x).title);
				}
			}
		} else if (zimu.equals("G")) {
			mHolder.tv_wenti_02.setText("前后桥及悬挂系统");
			for (int x = 0; x < suspensionItems.size(); x++) {
				if (id.equals(suspensionItems.get(x).id)) {
					mHolder.tv_content_02.setText(suspensionItems.get(x).title);
				}
			}
		} else if (zimu.equals("H")) {
			mHolder.tv_wenti_02.setText("车身附件及电器");
			for (int x = 0; x < bodyAccessoryItems.size(); x++) {
				if (id.equals(bodyAccessoryItems.get(x).id)) {
					mHolder.tv_content_02.setText(bodyAccessoryItems.get(x).title);
				}
			}
		}
	}

	/**
	 * Works like two but fills the first slot's label and content views.
	 */
	private void one(MyHodler mHolder, String string) {
		String zimu = string.substring(0, 1);
		String id = string.substring(1, string.length());
		if (zimu.equals("A")) {
			mHolder.tv_wenti_01.setText("发动机");
			for (int x = 0; x < engineItems.size(); x++) {
				if (id.equals(engineItems.get(x).id)) {
					mHolder.tv_content_01.setText(engineItems.get(x).title);
				}
			}

		} else if (zimu.equals("B")) {
			mHolder.tv_wenti_01.setText("变速器");
			for (int x = 0; x < gearboxItems.size(); x++) {
				if (id.equals(gearboxItems.get(x).id)) {
					mHolder.tv_content_01.setText(gearboxItems.get(x).title);
				}
			}

		} else if (zimu.equals("C")) {
			mHolder.tv_wenti_01.setText("离合器");
			for (int x = 0; x < clutchItems.size(); x++) {
				if (id.equals(clutchItems.get(x).id)) {
					mHolder.tv_content_01.setText(clutchItems.get(x).title);
				}
			}

		} else if (zimu.equals("D")) {
			mHolder.tv_wenti_01.setText("转向系统");
			for (int x = 0; x < steeringItems.size(); x++) {
				if (id.equals(steeringItems.get(x).id)) {
					mHolder.tv_content_01.setText(steeringItems.get(x).title);
				}
			}
		} else if (zimu.equals("E")) {
			mHolder.tv_wenti_01.setText("制动系统");
			for (int x = 0; x < brakeItems.size(); x++) {
				if (id.equals(brakeItems.get(x).id)) {
					mHolder.tv_content_01.setText(brakeItems.get(x).title);
				}
			}
		} else if (zimu.equals("F")) {
			mHolder.tv_wenti_01.setText("轮胎");
			for (int x = 0; x < tyreItems.size(); x++) {
				if (id.equals(tyreItems.get(x).id)) {
					mHolder.tv_content_01.setText(tyreItems.get(x).title);
				}
			}
		} else if (zimu.equals("G")) {
			mHolder.tv_wenti_01.setText("前后桥及悬挂系统");
			for (int x = 0; x < suspensionItems.size(); x++) {
				if (id.equals(suspensionItems.get(x).id)) {
					mHolder.tv_content_01.setText(suspensionItems.get(x).title);
				}
			}
		} else if (zimu.equals("H")) {
			mHolder.tv_wenti_01.setText("车身附件及电器");
			for (int x = 0; x < bodyAccessoryItems.size(); x++) {
				if (id.equals(bodyAccessoryItems.get(x).id)) {
					mHolder.tv_content_01.setText(bodyAccessoryItems.get(x).title);
				}
			}
		}
	}

	/**
	 * Holds the row's child views so getView avoids repeated lookups on recycled rows.
	 */
	class MyHodler {
		public TextView tv_titl;
		public TextView tv_toushu_bianhao;
		public TextView tv_toushu_time;
		public ImageView im_cs;

		public TextView tv_pinpai;
		public TextView tv_cx;
		public TextView tv_wenti_01;
		public TextView tv_wenti_02;
		public TextView tv_content_01;
		public TextView tv_content_02;
		public RelativeLayout rl_01;
		public RelativeLayout rl_02;
		public RelativeLayout rl_03;
		public RelativeLayout rl_04;
		public TextView tv_fuwu_01;
		public TextView tv_fuwu_02;
		public TextView tv_fuwu_content_01;
		public TextView tv_fuwu_content_02;
		public ImageView im_fw;
	}

	@Override
	public void onClick(View v) {
		// The back view closes this screen. The other target opens the user's own complaints,
		// passing the login id as uid.
		switch (v.getId()) {
		case R.id.iv_part1_tousu_back:
			finish();
			break;

		case R.id.ll_wyts:
			String userId = myApp.getLogin();
			// An empty or null login id counts as not logged in, and only a toast is shown.
			if (!TextUtils.isEmpty(userId)) {
				Intent intent = new Intent(myApp, Part1MyTousu.class);
				intent.putExtra("uid", userId);
				startActivity(intent);
			} else {
				Toast.makeText(myApp, "您未登陆", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}
}
