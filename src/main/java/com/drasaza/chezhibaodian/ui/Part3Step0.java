/*
 * Shows a pull-to-refresh, paged list of complaint records and decodes each record's
 * comma-separated fault codes into readable labels. onCreateView runs init, then the item click
 * wiring, then initData, which starts two requests: one for a fault-category catalogue and one for
 * the first page of records. Each response is wrapped into a JSON object, cached by its request
 * URL, and parsed with GsonUtils. parserData reads the catalogue back from the cache into eight
 * category lists, sets ziliaoLoaded, and builds a fresh adapter over mlist. Scrolling to the last
 * row while idle requests the next page and appends it, guarded by isMoreForNet and counted by
 * pageIndex.
 */
package com.drasaza.chezhibaodian.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.TousuBean;
import com.drasaza.chezhibaodian.bean.TousuZiliaoBean;
import com.drasaza.chezhibaodian.ui.activity.part2DetailTousu;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;
import com.drasaza.chezhibaodian.widght.AutoBreakLayout;

import java.util.List;

/**
 * Acts as its own refresh listener, where a pull reloads page one, and as its own scroll listener,
 * where scroll state drives loading further pages.
 */
public class Part3Step0 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private View view;
	private TousuBean bean;
	private ListView lv_part2;
	private List<TousuBean.Tousu> mlist;
	private LinearLayout ll_part2;
	private Dialog myDialog;
	private String ziliaoData;
	/**
	 * Sent as the "s" body parameter on every page request, so each page asks for 10 rows.
	 */
	private String pageSize = "10";
	/**
	 * Position of the last visible row, written by onScroll and compared with the adapter count in
	 * onScrollStateChanged.
	 */
	private int lastItemIndex;
	private MyBaseAdapter mBaseAdapter;
	/**
	 * These row views are reassigned on every getView call, so they always point into the most
	 * recently built row; onlyOne, onlyTwo, onlyThree, onlyFour and one write through them and are
	 * only valid inside that getView call.
	 */
	private TextView tv_titl, tv_toushu_bianhao, tv_toushu_time, tv_pinpai,
			tv_cx, tv_chexi, tv_wenti_01, tv_content_01, tv_wenti_02,
			tv_content_02, tv_wenti_03, tv_content_03, tv_wenti_04,
			tv_content_04;
	private String locData;
	private String url, ziliaoUrl;
	private RelativeLayout rl_01, rl_02, rl_003, rl_004, rl_fuwu_03,
			rl_fuwu_04;
	private TextView tv_fuwu_content_01, tv_fuwu_01, tv_fuwu_content_02,
			tv_fuwu_02;
	private boolean isPullDownRefresh;
	private ImageView im_cs, im_fw;
	private int pageIndex = 1;
	private boolean loadPending = true;
	/**
	 * Stays false until a cached catalogue has been parsed; while false, getView hides all
	 * fault-code rows because one() needs the category lists.
	 */
	private boolean ziliaoLoaded = false;
	private List<TousuZiliaoBean.ziliao> ziliaoList;
	/**
	 * Category lists taken from catalogue entries 0 to 7 in order; one() picks one of them by the
	 * code letters A to H.
	 */
	private List<TousuZiliaoBean.guzhang> engineItems;
	private List<TousuZiliaoBean.guzhang> gearboxItems;
	private List<TousuZiliaoBean.guzhang> clutchItems;
	private List<TousuZiliaoBean.guzhang> steeringItems;
	private List<TousuZiliaoBean.guzhang> brakeItems;
	private List<TousuZiliaoBean.guzhang> tyreItems;
	private List<TousuZiliaoBean.guzhang> suspensionItems;
	private List<TousuZiliaoBean.guzhang> bodyElectricItems;
	/**
	 * True while a next-page request is in flight, so scroll events cannot start a second one.
	 */
	private boolean isMoreForNet;
	private TousuZiliaoBean ziliaobean;
	private AutoBreakLayout ll_guzhang;
	private SwipeRefreshLayout swipeRefreshLayout;
	private MyApplication myApp;
	/**
	 * The fragment is not attached yet, so getActivity() returns null at this point; any
	 * RuntimeException from the registration is printed and swallowed.
	 */
	public Part3Step0(){
		myApp = MyApplication.getApplication();
		try {
			myApp.addActivity(getActivity());
		}catch(RuntimeException e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Stores the given string in the fragment arguments under the key "step0".
	 */
	public static Part3Step0 newInstance(String step0) {
		Part3Step0 fragment = new Part3Step0();
		Bundle args = new Bundle();
		args.putString("step0", step0);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking; the start here is paired with the end call in onPause.
		MobclickAgent.onPageStart("MainScreen"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// init must run first because the click wiring and initData use lv_part2 and myDialog,
		// which it assigns.
		init(inflater, container);
		lv_part2ItemClick();
		initData();
		return view;
	}

	private void init(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_part3_step0, container, false);
		lv_part2 = (ListView) view.findViewById(R.id.lv_part2_step0);
		ll_part2 = (LinearLayout) view.findViewById(R.id.ll_part2);

		// One loading dialog is shared by every request; each callback closes it through
		// dialogClose.
		myDialog = CreateLoadingDialog.createLoadingDialog(getActivity(),
				"正在加载内容..");
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(this);
		lv_part2.setOnScrollListener(this);
	}

	// listview的条目事件
	private void lv_part2ItemClick() {
		lv_part2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes mlist directly, so the detail screen receives the tapped
				// record's cpid and question.
				if (NetWorkUtil.isNetAvailable(getActivity())) {
					Intent intent = new Intent(getActivity(),
							part2DetailTousu.class);
					intent.putExtra("mId", mlist.get(arg2).cpid);
					intent.putExtra("quest", mlist.get(arg2).question);
					getActivity().startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "您暂时没有网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initData() {
		// The requests go ahead if a cached catalogue exists or the network is up; otherwise the
		// placeholder layout is shown in place of the list.
		ziliaoUrl = "http://m.complaints.example/server/forAppService.ashx?act=zlcti";
		ziliaoData = CacheUtils.getString(getActivity(), ziliaoUrl, null);
		boolean ziliaoFlagData = TextUtils.isEmpty(ziliaoData);
		boolean flagNet = NetWorkUtil.isNetAvailable(getActivity());
		if (!(ziliaoFlagData) || flagNet) {
			getZiLiaoForNet(ziliaoUrl);// 汽车保修投诉询问词条
			getAllTousuDataForNet();// 获取网络保修投诉类词条
			myDialog.show();
		} else {
			ll_part2.setVisibility(View.VISIBLE);
			lv_part2.setVisibility(View.GONE);
		}
	}

	private void getAllTousuDataForNet() {
		url = "http://m.complaints.example/server/forAppService.ashx?act=zlts";
		myApp.setClearCache(url);
		// 先取出本地的值
		locData = CacheUtils.getString(getActivity(), url, null);
		boolean flagData = TextUtils.isEmpty(locData);
		boolean flagNet = NetWorkUtil.isNetAvailable(getActivity());
		myDialog.show();
		// The request is sent only when online; offline, the cached list text is read but not
		// parsed here.
		if (flagNet) {
			getDataForNet(url);
		}
		// Only the offline-with-no-cached-list case closes the dialog and shows a toast.
		if (!(flagData) || flagNet) {

		} else {
			dialogClose();
			Toast.makeText(getActivity(), "您没有打开网络", Toast.LENGTH_SHORT).show();
		}

	}

	private void getZiLiaoForNet(String ziliaoUrl) {
		HttpUtils http = new HttpUtils();
		// xUtils cache expiry is in milliseconds, so a repeated GET is served from its cache only
		// within 200 ms.
		http.configCurrentHttpCacheExpiry(200L);
		http.send(HttpRequest.HttpMethod.GET, ziliaoUrl, new RequestCallBack<String>() {
			private TousuZiliaoBean bean;

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A detached fragment ignores the response, because getActivity() and the views
				// can no longer be used.
				if (getActivity() == null) {// 页面已经离开了，不再处理
					return;
				}
				dialogClose();
				// The toast appears only when no cached catalogue exists, because a cached copy
				// can still decode rows.
				if (TextUtils.isEmpty(ziliaoData)) {
					Toast.makeText(getActivity(), "加载内容出错了，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (getActivity() == null) {// 页面已经离开了，不再处理
					return;
				}
				dialogClose();
				String result = arg0.result;

				// Wraps the raw array as {"ziliaoList":[...]} so Gson can map it onto
				// TousuZiliaoBean.
				result = "{"+ "\"ziliaoList\":" + result  +"}";
				// The wrapper adds 15 characters, so a response body shorter than 35 characters is
				// never cached.
				if (result.length() >= 50) {
					// 保存到本地
					CacheUtils.putString(myApp, ziliaoUrl, result);
				}
				// The list is reloaded after the catalogue is cached so parserData can read the
				// new catalogue; together with the call from initData, the first page is requested
				// twice.
				getAllTousuDataForNet();
			}
		});
	}

	private void dialogClose() {
		// dismiss runs only while the dialog is showing, so several callbacks can call this in any
		// order.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	private void getDataForNet(String url) {
		MyLog.e("url", url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(100L);
		RequestParams params = new RequestParams();
		// This request always asks for page 1; later pages go through getMoreData.
		params.addBodyParameter("p", "1");
		params.addBodyParameter("s", pageSize);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() == null) {// 页面已经离开了，不再处理
							return;
						}
						dialogClose();
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) {// 页面已经离开了，不再处理
							return;
						}
						dialogClose();
						swipeRefreshLayout.setRefreshing(false);
						// Wraps the array as {"list":[...]} to match TousuBean.
						String json ="{"+"\"list\":"+ arg0.result + "}";
						if (!json.equals(locData)) {
							CacheUtils.putString(getActivity(), url, json);
						}
						// The adapter is rebuilt from page 1 below, so the next scroll-triggered
						// load must ask for page 2.
						pageIndex = 1;// 列表回到第一页，页码也从头算
						parserData(json);
					}
				});
	}

	/**
	 * The catalogue is read from the cache, not passed in, so it reflects whatever getZiLiaoForNet
	 * last stored. The catalogue must hold at least eight entries in the fixed order used by
	 * one(). mlist and the adapter are replaced wholesale, which drops any appended pages.
	 */
	protected void parserData(String json) {
		dialogClose();
		String string = CacheUtils.getString(myApp, ziliaoUrl, null);
		if (!(TextUtils.isEmpty(string))) {
			ziliaobean = GsonUtils.json2bean(string, TousuZiliaoBean.class);
			ziliaoLoaded = true;
			ziliaoList = ziliaobean.ziliaoList;
			engineItems = ziliaoList.get(0).items;// 发动机
			gearboxItems = ziliaoList.get(1).items;// 变速器
			clutchItems = ziliaoList.get(2).items;// 离合器
			steeringItems = ziliaoList.get(3).items;// 转向系统
			brakeItems = ziliaoList.get(4).items;// 制动系统
			tyreItems = ziliaoList.get(5).items;// 轮胎
			suspensionItems = ziliaoList.get(6).items;// 前后桥及悬挂系统
			bodyElectricItems = ziliaoList.get(7).items;
		}
		bean = GsonUtils.json2bean(json, TousuBean.class);
		mlist = bean.list;
		mBaseAdapter = new MyBaseAdapter();
		lv_part2.setAdapter(mBaseAdapter);
	}

	/**
	 * Reads mlist live, so appending to mlist and calling notifyDataSetChanged shows the new rows.
	 */
	class MyBaseAdapter extends BaseAdapter {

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
			// A new row is inflated on every call without reusing convertView, and the shared view
			// fields are then pointed at it.
			View view = View
					.inflate(getActivity(), R.layout.lv_part3_step0_list, null);
			ll_guzhang = (AutoBreakLayout) view.findViewById(R.id.ll_guzhang);
			tv_titl = (TextView) view.findViewById(R.id.tv_titl);
			tv_toushu_bianhao = (TextView) view
					.findViewById(R.id.tv_toushu_bianhao);
			tv_toushu_time = (TextView) view.findViewById(R.id.tv_toushu_time);
			tv_pinpai = (TextView) view.findViewById(R.id.tv_pinpai);
			tv_cx = (TextView) view.findViewById(R.id.tv_cx);
			tv_chexi = (TextView) view.findViewById(R.id.tv_chexi);
			im_cs = (ImageView) view.findViewById(R.id.im_cs);
			im_fw = (ImageView) view.findViewById(R.id.im_fw);

			tv_wenti_01 = (TextView) view.findViewById(R.id.tv_wenti_01);
			tv_content_01 = (TextView) view.findViewById(R.id.tv_content_01);

			tv_wenti_02 = (TextView) view.findViewById(R.id.tv_wenti_02);
			tv_content_02 = (TextView) view.findViewById(R.id.tv_content_02);

			tv_wenti_03 = (TextView) view.findViewById(R.id.tv_wenti_03);
			tv_content_03 = (TextView) view.findViewById(R.id.tv_content_03);

			tv_wenti_04 = (TextView) view.findViewById(R.id.tv_wenti_04);
			tv_content_04 = (TextView) view.findViewById(R.id.tv_content_04);

			rl_01 = (RelativeLayout) view.findViewById(R.id.rl_01);
			rl_02 = (RelativeLayout) view.findViewById(R.id.rl_02);
			rl_003 = (RelativeLayout) view.findViewById(R.id.rl_003);
			rl_004 = (RelativeLayout) view.findViewById(R.id.rl_004);

			rl_fuwu_03 = (RelativeLayout) view.findViewById(R.id.rl_fuwu_03);
			rl_fuwu_04 = (RelativeLayout) view.findViewById(R.id.rl_fuwu_04);

			tv_fuwu_01 = (TextView) view.findViewById(R.id.tv_fuwu_01);
			tv_fuwu_content_01 = (TextView) view
					.findViewById(R.id.tv_fuwu_content_01);
			tv_fuwu_02 = (TextView) view.findViewById(R.id.tv_fuwu_02);
			tv_fuwu_content_02 = (TextView) view
					.findViewById(R.id.tv_fuwu_content_02);

			TousuBean.Tousu tousuDetil = mlist.get(position);
			tv_titl.setText(tousuDetil.question);
			tv_toushu_bianhao.setText("编号：【" + tousuDetil.cpid + "】");
			tv_toushu_time.setText("时间:" + tousuDetil.date);
			tv_pinpai.setText(tousuDetil.brandname);
			tv_cx.setText(tousuDetil.modelsname);
			tv_chexi.setText(tousuDetil.seriesname);

			// Every section is first made visible, then hidden according to the record's data.
			im_cs.setVisibility(View.VISIBLE);
			im_fw.setVisibility(View.VISIBLE);

			rl_01.setVisibility(View.VISIBLE);
			tv_wenti_01.setVisibility(View.VISIBLE);
			tv_content_01.setVisibility(View.VISIBLE);

			rl_02.setVisibility(View.VISIBLE);
			tv_wenti_02.setVisibility(View.VISIBLE);
			tv_content_02.setVisibility(View.VISIBLE);

			rl_003.setVisibility(View.VISIBLE);
			tv_wenti_03.setVisibility(View.VISIBLE);
			tv_content_03.setVisibility(View.VISIBLE);

			rl_004.setVisibility(View.VISIBLE);
			tv_wenti_04.setVisibility(View.VISIBLE);
			tv_content_04.setVisibility(View.VISIBLE);

			rl_fuwu_03.setVisibility(View.VISIBLE);
			tv_fuwu_01.setVisibility(View.VISIBLE);
			tv_fuwu_content_01.setVisibility(View.VISIBLE);

			rl_fuwu_04.setVisibility(View.VISIBLE);
			tv_fuwu_02.setVisibility(View.VISIBLE);
			tv_fuwu_content_02.setVisibility(View.VISIBLE);
			// An empty service field hides both service rows and the service icon.
			if (TextUtils.isEmpty(tousuDetil.fwtd)) {
				rl_fuwu_03.setVisibility(View.GONE);
				rl_fuwu_04.setVisibility(View.GONE);
				im_fw.setVisibility(View.GONE);
			} else {
				String fwtdFull = tousuDetil.fwtd;
				// 选中服务态度投诉问题项
				String[] splitFwtd = fwtdFull.split(",");
				int lengthFwtd = splitFwtd.length;
				switch (lengthFwtd) {
				case 1:
					tv_fuwu_01.setText(splitFwtd[0]);
					tv_fuwu_content_01.setVisibility(View.GONE);
					rl_fuwu_04.setVisibility(View.GONE);
					break;
				case 2:
					tv_fuwu_01.setText(splitFwtd[0]);
					tv_fuwu_content_01.setText(splitFwtd[1]);
					rl_fuwu_04.setVisibility(View.GONE);
					break;
				case 3:
					tv_fuwu_01.setText(splitFwtd[0]);
					tv_fuwu_content_01.setText(splitFwtd[1]);
					tv_fuwu_02.setText(splitFwtd[2]);
					tv_fuwu_content_02.setVisibility(View.GONE);
					break;
				case 4:
					tv_fuwu_01.setText(splitFwtd[0]);
					tv_fuwu_content_01.setText(splitFwtd[1]);
					tv_fuwu_02.setText(splitFwtd[2]);
					tv_fuwu_content_02.setText(splitFwtd[3]);
					break;
				case 5:
					tv_fuwu_01.setText(splitFwtd[0]);
					tv_fuwu_content_01.setText(splitFwtd[1]);
					tv_fuwu_02.setText(splitFwtd[2]);
					tv_fuwu_content_02.setText(splitFwtd[3]);
					break;
				default:
					break;
				}
			}
			// The fault rows are hidden when the record has no codes or no catalogue has been
			// parsed, since one() would otherwise read unset category lists.
			if (TextUtils.isEmpty(tousuDetil.tsbw) || !(ziliaoLoaded)) {
				rl_01.setVisibility(View.GONE);
				rl_02.setVisibility(View.GONE);
				rl_003.setVisibility(View.GONE);
				rl_004.setVisibility(View.GONE);
				im_cs.setVisibility(View.GONE);
			} else {
				// 选中保修投诉问题项 tousuDetil.tsbw
				String tsbw = tousuDetil.tsbw;
				String[] tswtSplit = tsbw.split(",");
				int length = tswtSplit.length;
				// One to four codes fill that many slots and hide the rest. Five codes fill four
				// slots, and the fifth is dropped. More than five leaves all four slots visible
				// with their layout text.
				switch (length) {
				case 1:
					onlyOne(tv_wenti_01, tv_content_01, tswtSplit);

					break;
				case 2:
					onlyTwo(tswtSplit);
					break;
				case 3:
					onlyThree(tswtSplit);
					break;
				case 4:
					onlyFour(tswtSplit);
					break;
				case 5:
					onlyFour(tswtSplit);
					break;
				default:
					break;
				}
			}

			return view;
		}

	}

	/**
	 * Fills all four slots and hides none. It expects at least four codes.
	 */
	private void onlyFour(String[] tswtSplit) {
		String str4 = tswtSplit[3];
		String str3 = tswtSplit[2];
		String str2 = tswtSplit[1];
		String str1 = tswtSplit[0];
		one(tv_wenti_01, tv_content_01, str1);
		one(tv_wenti_02, tv_content_02, str2);
		one(tv_wenti_03, tv_content_03, str3);
		one(tv_wenti_04, tv_content_04, str4);
	}

	// 显示三条
	private void onlyThree(String[] tswtSplit) {
		// The fourth slot is hidden, and codes 1 to 3 fill slots 1 to 3.
		rl_004.setVisibility(View.GONE);
		String str3 = tswtSplit[2];
		String str2 = tswtSplit[1];
		String str1 = tswtSplit[0];
		one(tv_wenti_01, tv_content_01, str1);
		one(tv_wenti_02, tv_content_02, str2);
		one(tv_wenti_03, tv_content_03, str3);
	}

	// 显示两条
	public void onlyTwo(String[] tswtSplit) {
		// Slots three and four are hidden, and codes 1 and 2 fill slots 1 and 2.
		rl_003.setVisibility(View.GONE);
		rl_004.setVisibility(View.GONE);
		String str2 = tswtSplit[1];
		String str1 = tswtSplit[0];
		one(tv_wenti_01, tv_content_01, str1);
		one(tv_wenti_02, tv_content_02, str2);
	}

	// 显示一条
	private void onlyOne(TextView tv_wenti_01, TextView tv_content_01,
			String[] tswtSplit) {
		// The hiding uses the shared fields, while the text goes into the views passed in.
		rl_02.setVisibility(View.GONE);
		rl_003.setVisibility(View.GONE);
		rl_004.setVisibility(View.GONE);
		String str1 = tswtSplit[0];
		one(tv_wenti_01, tv_content_01, str1);
	}

	private void one(TextView tv_wenti, TextView tv_content, String str1) {
		// The first character picks the category and the rest is the item id. For example, "B12"
		// labels the slot with the gearbox heading and sets the content to the title of the
		// gearboxItems item whose id is "12". If no item matches, the content text is left
		// unchanged. If several match, the last one wins. A letter outside A to H changes nothing.
		// An empty code throws from substring.
		String zimu = str1.substring(0, 1);
		String id = str1.substring(1, str1.length());
		if (zimu.equals("A")) {
			tv_wenti.setText("发动机");
			for (int x = 0; x < engineItems.size(); x++) {
				if (id.equals(engineItems.get(x).id)) {
					tv_content.setText(engineItems.get(x).title);
				}
			}
		} else if (zimu.equals("B")) {
			tv_wenti.setText("变速器");
			for (int x = 0; x < gearboxItems.size(); x++) {
				if (id.equals(gearboxItems.get(x).id)) {
					tv_content.setText(gearboxItems.get(x).title);
				}
			}
		} else if (zimu.equals("C")) {
			tv_wenti.setText("离合器");
			for (int x = 0; x < clutchItems.size(); x++) {
				if (id.equals(clutchItems.get(x).id)) {
					tv_content.setText(clutchItems.get(x).title);
				}
			}
		} else if (zimu.equals("D")) {
			tv_wenti.setText("转向系统");
			for (int x = 0; x < steeringItems.size(); x++) {
				if (id.equals(steeringItems.get(x).id)) {
					tv_content.setText(steeringItems.get(x).title);
				}
			}
		} else if (zimu.equals("E")) {
			tv_wenti.setText("制动系统");
			for (int x = 0; x < brakeItems.size(); x++) {
				if (id.equals(brakeItems.get(x).id)) {
					tv_content.setText(brakeItems.get(x).title);
				}
			}
		} else if (zimu.equals("F")) {
			tv_wenti.setText("轮胎");
			for (int x = 0; x < tyreItems.size(); x++) {
				if (id.equals(tyreItems.get(x).id)) {
					tv_content.setText(tyreItems.get(x).title);
				}
			}
		} else if (zimu.equals("G")) {
			tv_wenti.setText("前后桥及悬挂系统");
			for (int x = 0; x < suspensionItems.size(); x++) {
				if (id.equals(suspensionItems.get(x).id)) {
					tv_content.setText(suspensionItems.get(x).title);
				}
			}
		} else if (zimu.equals("H")) {
			tv_wenti.setText("车身附件及电器");
			for (int x = 0; x < bodyElectricItems.size(); x++) {
				if (id.equals(bodyElectricItems.get(x).id)) {
					tv_content.setText(bodyElectricItems.get(x).title);
				}
			}
		}
	}

	/** 刷新 **/
	@Override
	public void onRefresh() {
		// The success handler stops the refresh spinner, resets pageIndex to 1 and rebuilds the
		// list.
		getAllTousuDataForNet();// 获取网络保修投诉词条
	}

	/** 加载更多 **/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 5 with 6 visible gives 10.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 还没有列表时不加载更多；上一页还在加载时不重复请求
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mBaseAdapter != null && !isMoreForNet
				&& lastItemIndex == mBaseAdapter.getCount() - 1) {
			// The flag and the page number are set before the request, so the request body carries
			// the new page number.
			isMoreForNet = true;
			pageIndex += 1;
			getMoreData();
		}
	}

	private void getMoreData() {
		url = "http://m.complaints.example/server/forAppService.ashx?act=zlts";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// After the first page, pageIndex is 2, so this sends p=2, s=10.
		params.addBodyParameter("p", pageIndex + "");
		params.addBodyParameter("s", pageSize);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() == null) {// 页面已经离开了，不再处理
							return;
						}
						isMoreForNet = false;
						// The page number is rolled back so the next scroll retries the same page.
						pageIndex -= 1;// 这一页没加载到，页码退回
						dialogClose();
						Toast.makeText(getActivity(), "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The flag is cleared before parsing, so another page can be requested
						// once this one is handled.
						isMoreForNet = false;
						dialogClose();
						String json = "{"+"\"list\":"+ arg0.result + "}";
						// The result is compared with the cached first page, and a response equal
						// to it is not appended.
						if (!json.equals(locData)) {
							dialogClose();
							// As in parserData, the category lists are rebuilt from the cached
							// catalogue before new rows are decoded.
							String string = CacheUtils.getString(myApp,
									ziliaoUrl, null);
							if (!(TextUtils.isEmpty(string))) {
								ziliaobean = GsonUtils.json2bean(string,
										TousuZiliaoBean.class);
								ziliaoLoaded = true;
								ziliaoList = ziliaobean.ziliaoList;
								engineItems = ziliaoList.get(0).items;// 发动机
								gearboxItems = ziliaoList.get(1).items;// 变速器
								clutchItems = ziliaoList.get(2).items;// 离合器
								steeringItems = ziliaoList.get(3).items;// 转向系统
								brakeItems = ziliaoList.get(4).items;// 制动系统
								tyreItems = ziliaoList.get(5).items;// 轮胎
								suspensionItems = ziliaoList.get(6).items;// 前后桥及悬挂系统
								bodyElectricItems = ziliaoList.get(7).items;
							}
							bean = GsonUtils.json2bean(json, TousuBean.class);
							// mlist is non-null here because the scroll guard requires an existing
							// adapter, which parserData creates only after setting mlist.
							mlist.addAll(bean.list);
							mBaseAdapter.notifyDataSetChanged();
						}
					}
				});
	}
}
