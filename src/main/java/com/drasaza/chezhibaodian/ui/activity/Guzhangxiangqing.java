/*
 * Shows one car series by its id: header details from the CarInfo query and up to ten issue rows,
 * each with a system, an issue and a count, from the issue query. Both queries follow the same
 * cache-first pattern. Any cached JSON for the URL is rendered at once, a GET request then
 * refreshes it, and a changed response is saved under the URL and rendered again. Two radio tabs
 * switch between all years (year=0) and a year chosen in a wheel dialog. A single loading dialog
 * is shown by initData, getAll and the picker's confirm button, and closed through dialogClose by
 * the render methods and both HTTP callbacks. onCreate must run init, then initView, then
 * initData, because the loaders read mid and write into the bound views.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.Part1PinpaiListDetilBean;
import com.drasaza.chezhibaodian.bean.Part1PinpaiListDetilChildeBean;
import com.drasaza.chezhibaodian.date.JudgeDate;
import com.drasaza.chezhibaodian.date.MyAlertDialog;
import com.drasaza.chezhibaodian.date.ScreenInfo;
import com.drasaza.chezhibaodian.date.WheelMain;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @desc 重大故障界面
 * 
 */
public class Guzhangxiangqing extends Activity implements OnClickListener{

	/**
	 * Application object used to register this activity, read the login id and serve as the
	 * context for cache writes, toasts and one intent.
	 */
	private MyApplication myApp;
	private BitmapUtils bitmapUtils;
	
	
	/**
	 * Series id from the "mid" intent extra; it is put into both request URLs, as id for CarInfo
	 * and as seriesID for issue.
	 */
	private String mid;
	private RelativeLayout back;
	private RelativeLayout rlall;
	private WheelMain wheelMain;
	private RadioButton rb_all,rb_tiaojian;
	private ImageView iv_gzdq_xiangqing;
	private TextView tv_chexi;
	private TextView tv_pinpai;
	private TextView tv_shuxing;
	private TextView tv_chexing;
	private TextView tv_pailiang;
	private TextView tv_bianshu;
	private LinearLayout ll_tousu;
	private LinearLayout to_tousu;
	
	/**
	 * Tab underlines: the left one marks the all-years tab and the right one the year-picker tab.
	 */
	private View line_left,line_right;
	/**
	 * Row n (01–10) shows Childe item n-1: tv_bujian gets system, tv_wenti gets issue, tv_content
	 * gets count followed by "个", and ll_n is the row container.
	 */
	private TextView tv_bujian_01,tv_bujian_02,tv_bujian_03,tv_bujian_04,tv_bujian_05,tv_bujian_06,tv_bujian_07,tv_bujian_08,tv_bujian_09,tv_bujian_10;
	private TextView tv_content_01,tv_content_02,tv_content_03,tv_content_04,tv_content_05,tv_content_06,tv_content_07,tv_content_08,tv_content_09,tv_content_10;
	private TextView tv_wenti_01,tv_wenti_02,tv_wenti_03,tv_wenti_04,tv_wenti_05,tv_wenti_06,tv_wenti_07,tv_wenti_08,tv_wenti_09,tv_wenti_10;
	private RelativeLayout ll_01,ll_02,ll_03,ll_04,ll_05,ll_06,ll_07,ll_08,ll_09,ll_10;
	/**
	 * Cached CarInfo JSON, stored already wrapped as {"Part1ListDetil":...}; null when nothing is
	 * cached.
	 */
	private String locData;
	private Dialog myDialog;
	private TextView tv_titl_02;
	/**
	 * Stays null until parseData succeeds; the ll_tousu click checks for null before reading the
	 * series name.
	 */
	private Part1PinpaiListDetilBean fromJsonBean;
	private Part1PinpaiListDetilChildeBean jsonTobean;
	/**
	 * All-years issue URL, which is also the cache key for childeLocData.
	 */
	private String childeUrl;
	private String childeLocData;
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计页面
	}

	/**
	 * Pairs with onResume so the analytics agent can measure the time spent on this page.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guzhangxiangqing);

		// Stored in the statusBarHeight field declared lower in the class; its field initializer
		// has already run by this point.
		statusBarHeight = MyUtils.getTheHight(Guzhangxiangqing.this);
		init();
		initView();
		initData();
	}
	/**
	 * @desc 数据处理
	 */
	private void init() {
		myApp = (MyApplication) getApplication();
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// ARGB_4444 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so the logo bitmap takes
		// half the memory.
		bitmapUtils = new BitmapUtils(getApplication());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		
		// May be null if the caller omitted the extra; the URL building in initData and getAll
		// uses it directly.
		mid = getIntent().getStringExtra("mid");
	}
	/**
	 * @desc 控件处理
	 */
	private void initView() {
		back = (RelativeLayout) findViewById(R.id.iv_part2_back);
		rlall = (RelativeLayout) findViewById(R.id.rlall);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_tiaojian = (RadioButton) findViewById(R.id.rb_tiaojian);
		
		line_left = findViewById(R.id.line_left);
		line_right = findViewById(R.id.line_right);
		tv_titl_02 = (TextView) findViewById(R.id.tv_titl_02);
		
		iv_gzdq_xiangqing = (ImageView) findViewById(R.id.iv_gzdq_xiangqing);
		tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
		tv_shuxing = (TextView) findViewById(R.id.tv_shuxing);
		tv_chexi = (TextView) findViewById(R.id.tv_chexi);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_pailiang = (TextView) findViewById(R.id.tv_pailiang);
		tv_bianshu = (TextView) findViewById(R.id.tv_bianshu);
		
		ll_tousu = (LinearLayout) findViewById(R.id.ll_tousu);
		to_tousu = (LinearLayout) findViewById(R.id.to_tousu);
		to_tousu.setOnClickListener(this);
		
		ll_01 = (RelativeLayout) findViewById(R.id.ll_01);
		ll_02 = (RelativeLayout) findViewById(R.id.ll_02);
		ll_03 = (RelativeLayout) findViewById(R.id.ll_03);
		ll_04 = (RelativeLayout) findViewById(R.id.ll_04);
		ll_05 = (RelativeLayout) findViewById(R.id.ll_05);
		ll_06 = (RelativeLayout) findViewById(R.id.ll_06);
		ll_07 = (RelativeLayout) findViewById(R.id.ll_07);
		ll_08 = (RelativeLayout) findViewById(R.id.ll_08);
		ll_09 = (RelativeLayout) findViewById(R.id.ll_09);
		ll_10 = (RelativeLayout) findViewById(R.id.ll_10);
		
		tv_bujian_01 = (TextView) findViewById(R.id.tv_bujian_01);
		tv_bujian_02 = (TextView) findViewById(R.id.tv_bujian_02);
		tv_bujian_03 = (TextView) findViewById(R.id.tv_bujian_03);
		tv_bujian_04 = (TextView) findViewById(R.id.tv_bujian_04);
		tv_bujian_05 = (TextView) findViewById(R.id.tv_bujian_05);
		tv_bujian_06 = (TextView) findViewById(R.id.tv_bujian_06);
		tv_bujian_07 = (TextView) findViewById(R.id.tv_bujian_07);
		tv_bujian_08 = (TextView) findViewById(R.id.tv_bujian_08);
		tv_bujian_09 = (TextView) findViewById(R.id.tv_bujian_09);
		tv_bujian_10 = (TextView) findViewById(R.id.tv_bujian_10);
		
		tv_wenti_01 = (TextView) findViewById(R.id.tv_wenti_01);
		tv_wenti_02 = (TextView) findViewById(R.id.tv_wenti_02);
		tv_wenti_03 = (TextView) findViewById(R.id.tv_wenti_03);
		tv_wenti_04 = (TextView) findViewById(R.id.tv_wenti_04);
		tv_wenti_05 = (TextView) findViewById(R.id.tv_wenti_05);
		tv_wenti_06 = (TextView) findViewById(R.id.tv_wenti_06);
		tv_wenti_07 = (TextView) findViewById(R.id.tv_wenti_07);
		tv_wenti_08 = (TextView) findViewById(R.id.tv_wenti_08);
		tv_wenti_09 = (TextView) findViewById(R.id.tv_wenti_09);
		tv_wenti_10 = (TextView) findViewById(R.id.tv_wenti_10);
		
		tv_content_01 = (TextView) findViewById(R.id.tv_content_01);
		tv_content_02 = (TextView) findViewById(R.id.tv_content_02);
		tv_content_03 = (TextView) findViewById(R.id.tv_content_03);
		tv_content_04 = (TextView) findViewById(R.id.tv_content_04);
		tv_content_05 = (TextView) findViewById(R.id.tv_content_05);
		tv_content_06 = (TextView) findViewById(R.id.tv_content_06);
		tv_content_07 = (TextView) findViewById(R.id.tv_content_07);
		tv_content_08 = (TextView) findViewById(R.id.tv_content_08);
		tv_content_09 = (TextView) findViewById(R.id.tv_content_09);
		tv_content_10 = (TextView) findViewById(R.id.tv_content_10);
		back.setOnClickListener(this);
		rb_all.setOnClickListener(this);
		rb_tiaojian.setOnClickListener(this);
		ll_tousu.setOnClickListener(this);
	}
	private void initData() {
		myDialog = CreateLoadingDialog.createLoadingDialog(
				Guzhangxiangqing.this, "正在加载内容..");
		// The placeholder mId is replaced by the series id, and the full URL is then used both for
		// the request and as the cache key.
		String url = "http://m.autoquality.example/server/forAppService.ashx?act=CarInfo&id=mId".replace("mId", mid);
		myApp.setClearCache(url);
		locData = CacheUtils.getString(Guzhangxiangqing.this, url, null);
		boolean flagData = TextUtils.isEmpty(locData);
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		myDialog.show();
		// Renders the cached copy first so the screen fills at once; the network response only
		// replaces it if the content differs.
		if(!flagData){
			parseData(locData);
		}
		if (flagNet) {
			getDataForNet(url);
		}
		
		// Only the case with no cache and no network ends the screen; with a cache but no network
		// the cached data stays on show.
		if (flagData && !flagNet) {
			dialogClose();
			Toast.makeText(Guzhangxiangqing.this, "您没有打开网络",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		
		// Loads the issue list whatever the outcome above, passing on the network state found
		// here.
		getAll(flagNet);
	}
	private void getAll(boolean flagNet){
		myDialog.show();
		// year=0 stands for all years, and count=10 matches the ten row slots that setData can
		// fill.
		childeUrl = "http://m.autoquality.example/server/forAppService.ashx?act=issue&seriesID=mId&year=Year&count=10"
				.replace("mId", mid).replace("Year","0");
		childeLocData = CacheUtils.getString(Guzhangxiangqing.this, childeUrl, null);
		boolean childeFlagData = TextUtils.isEmpty(childeLocData);
		if(!childeFlagData){
			setData(childeLocData);
		}
		if (flagNet) {
			initChildData(childeUrl);
		}
		
		// Unlike initData this branch does not finish the activity, so the header can remain
		// visible with an empty issue list.
		if (childeFlagData && !flagNet) {
			dialogClose();
			Toast.makeText(Guzhangxiangqing.this, "您没有打开网络",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Called from many paths that may overlap, so it dismisses only when the dialog is actually
	 * showing.
	 */
	private void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
	/**
	 * @desc 联网请求数据
	 */
	private void getDataForNet(final String url) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String arg1) {
				// A failure is fatal only when no cached copy was rendered; otherwise the cached
				// data stays on screen.
				dialogClose();
				if (TextUtils.isEmpty(locData)) {
					Toast.makeText(Guzhangxiangqing.this, "加载内容出错了，请稍后再试",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				String s = null;
				try {
					s = new String(arg0.result.getBytes(), "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Wraps the raw response so Gson can map it onto the Part1ListDetil field of
				// Part1PinpaiListDetilBean.
				s = "{\"Part1ListDetil\":"+s+"}";
				// The length test uses the raw result, not the wrapped s, because the wrapper
				// alone adds 19 characters.
				if (arg0.result.length() < 15) {// 看返回的原文，包过的字符串总比15长
					if (TextUtils.isEmpty(locData)) {
						Toast.makeText(Guzhangxiangqing.this, "加载内容出错了，请稍后再试",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						parseData(locData);
					}
					return;
				}
				// An unchanged response skips the cache write and the re-parse, since initData
				// already rendered locData.
				if (s.equals(locData)) {
					return;
				}

				CacheUtils.putString(myApp, url, s);
				parseData(s);
			}

		});
	}
	/**
	 * 解析Json数据
	 */
	private void parseData(String result) {
		// Closing the dialog here means a cache render dismisses it even while the refresh request
		// is still in flight.
		dialogClose();
		
		Gson gson = new Gson();
		fromJsonBean = gson.fromJson(result, Part1PinpaiListDetilBean.class);
		// Only the first element of Part1ListDetil is used, and an empty list throws here.
		tv_pinpai.setText(fromJsonBean.Part1ListDetil.get(0).brand);
		tv_shuxing.setText(fromJsonBean.Part1ListDetil.get(0).brandAttribute);
		tv_chexi.setText(fromJsonBean.Part1ListDetil.get(0).series);
		tv_titl_02.setText(fromJsonBean.Part1ListDetil.get(0).series);
		tv_chexing.setText(fromJsonBean.Part1ListDetil.get(0).CarAttribute);
		// Commas become two spaces, so "1.5L,2.0T" is shown as "1.5L  2.0T"; the same applies to
		// transmission.
		tv_pailiang.setText(fromJsonBean.Part1ListDetil.get(0).engine.replace(",", "  "));
		tv_bianshu.setText(fromJsonBean.Part1ListDetil.get(0).transmission.replace(",", "  "));
		bitmapUtils.display(iv_gzdq_xiangqing, fromJsonBean.Part1ListDetil.get(0).logo);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part2_back:
			this.finish();
			break;
		case R.id.rb_all:
			line_left.setVisibility(View.VISIBLE);
			line_right.setVisibility(View.INVISIBLE);
			// The network state is read again on each tap, because it may have changed since
			// initData ran.
			boolean flagNet = NetWorkUtil.isNetAvailable(this);
			rb_all.setTextColor(getResources().getColor(R.color.but_bg));
			rb_tiaojian.setTextColor(getResources().getColor(R.color.black));
			getAll(flagNet);
			break;
		case R.id.rb_tiaojian:
			line_left.setVisibility(View.INVISIBLE);
			line_right.setVisibility(View.VISIBLE);
			rb_tiaojian.setTextColor(getResources().getColor(R.color.but_bg));
			rb_all.setTextColor(getResources().getColor(R.color.black));
			
			getData();
			break;
		case R.id.to_tousu:
			// Complaint entry needs a login: an empty id shows "您未登陆" and returns before any
			// navigation happens.
			String userId = myApp.getLogin();
			if(TextUtils.isEmpty(userId)){
				Toast.makeText(myApp, "您未登陆", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent1 = new Intent(myApp, Part1MyTousu.class);
			intent1.putExtra("uid", userId);
			startActivity(intent1);
			break;
		case R.id.ll_tousu:
			Intent intent = new Intent(Guzhangxiangqing.this, Part2TousuList.class);
			intent.putExtra("id", mid);
			// the car details may not be loaded yet
			if (fromJsonBean != null && !TextUtils.isEmpty(fromJsonBean.Part1ListDetil.get(0).series)) {
				intent.putExtra("name", fromJsonBean.Part1ListDetil.get(0).series);
			}
			startActivity(intent);
			break;
		}
	}
	/**
	 * Used only by getData, to parse the title text when JudgeDate accepts it as yyyy-MM-dd.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int statusBarHeight=0;//状态栏高度
	/**
	 * Builds and shows the wheel dialog for picking a year, then loads the issue list for that
	 * year.
	 */
	private void getData() {
		
		View timepickerview1 = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo1 = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview1 ,this);
		wheelMain.screenheight = screenInfo1.getHeight();
		// The picker starts from the title text only if it parses as a yyyy-MM-dd date; otherwise
		// the calendar keeps the current date.
		String time1 = tv_titl_02.getText().toString();
		Calendar calendar1 = Calendar.getInstance();
		if (JudgeDate.isDate(time1, "yyyy-MM-dd")) {
			try {
				calendar1.setTime(dateFormat.parse(time1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year1 = calendar1.get(Calendar.YEAR);
		int month1 = calendar1.get(Calendar.MONTH);

		wheelMain.initDateTimePicker(year1, month1, -1);
		MyAlertDialog dialog = new MyAlertDialog(Guzhangxiangqing.this).builder()
				.setTitle("请选择款型").setView(timepickerview1)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
		dialog.setPositiveButton("完成", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				myDialog.show();
				// The first four characters of the picked time are taken as the year, so "2015-03"
				// gives a year of "2015".
				String sub = wheelMain.getTime().substring(0, 4);
				String url = "http://m.autoquality.example/server/forAppService.ashx?act=issue&seriesID=mId&year=Year&count=10"
						.replace("mId", mid).replace("Year",sub);
				// The year-specific URL is not stored in childeUrl, yet initChildData caches the
				// response under this URL.
				initChildData(url);
			}
		});
		dialog.show();
	}
	/**
	 * Fetches one issue list and renders it. The parameter hides the childeUrl field, so the cache
	 * write uses whichever URL was requested.
	 */
	private void initChildData(final String childeUrl) {
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, childeUrl, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exception, String arg1) {
				dialogClose();
				// The fallback test checks the all-years cache even for year requests; when it is
				// empty the activity finishes.
				if(TextUtils.isEmpty(childeLocData)){
					Toast.makeText(Guzhangxiangqing.this, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
					finish();
				}
				// This toast appears on every failure, including just after the finish branch
				// above.
				Toast.makeText(myApp, "网络请求失败！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				String result = arg0.result;
				 // The wrapper adds 11 characters, so the test below is true only when the raw
				 // payload is shorter than 4 characters.
				 result = "{\"Childe\":"+result+"}";
				if(result.length()<15){
					ll_01.setVisibility(View.GONE);
					gone();
					return;
				}
				// An unchanged response leaves the rows as getAll drew them from the cache.
				if(result.equals(childeLocData)){
					return;
				}
				CacheUtils.putString(myApp, childeUrl, result);
				setData(result);
				
			}
		});
	}
	/**
	 * Renders wrapped issue JSON from the cache or the network; a string under 20 characters, that
	 * is a raw payload under 9, hides every row.
	 */
	protected void setData(String result) {
		dialogClose();
		if(result.length()<20){
			ll_01.setVisibility(View.GONE);
			gone();
			return;
		}
		
		jsonTobean = GsonUtils.json2bean(result, Part1PinpaiListDetilChildeBean.class);
		
		// The list size picks the row method. A size above 10 matches no case, so the rows keep
		// their earlier state.
		int size = jsonTobean.Childe.size();
		switch (size) {
		case 1:
			
			one(jsonTobean);
			break;
		case 2:
			
			two(jsonTobean);
			break;
		case 3:
			
			three(jsonTobean);
			break;
		case 4:
			
			four(jsonTobean);
			break;
		case 5:
			
			five(jsonTobean);
			break;
		case 6:
			
			six(jsonTobean);
			break;
		case 7:
			
			seven(jsonTobean);
			break;
		case 8:
			
			eight(jsonTobean);
			break;
		case 9:
			
			nine(jsonTobean);
			break;
		case 10:
			
			ten(jsonTobean);
			break;
		case 0:
			ll_01.setVisibility(View.GONE);
			gone();
		}
	}
		/**
		 * Fills rows 1–10 by first calling nine, which fills rows 1–9, and then showing row 10
		 * with item 9.
		 */
		private void ten(
				Part1PinpaiListDetilChildeBean json2bean) {
			// Each row method must call the next lower one first, because the lower ones hide the
			// later rows; ll_10 is made visible only after nine has hidden it.
			nine(json2bean);
			ll_10.setVisibility(View.VISIBLE);
			tv_bujian_10.setText(json2bean.Childe.get(9).system);
			tv_wenti_10.setText(json2bean.Childe.get(9).issue);
			tv_content_10.setText(json2bean.Childe.get(9).count+"个");
		}
		/**
		 * Shows rows 1–9 through eight, fills row 9 from item 8 and hides row 10.
		 */
		private void nine(
				Part1PinpaiListDetilChildeBean json2bean) {
			eight(json2bean);
			ll_09.setVisibility(View.VISIBLE);
			tv_bujian_09.setText(json2bean.Childe.get(8).system);
			tv_wenti_09.setText(json2bean.Childe.get(8).issue);
			tv_content_09.setText(json2bean.Childe.get(8).count+"个");
			ll_10.setVisibility(View.GONE);
		}
		/**
		 * Shows rows 1–8 through seven, fills row 8 from item 7 and hides rows 9–10.
		 */
		private void eight(
				Part1PinpaiListDetilChildeBean json2bean) {
			seven(json2bean);
			ll_08.setVisibility(View.VISIBLE);
			tv_bujian_08.setText(json2bean.Childe.get(7).system);
			tv_wenti_08.setText(json2bean.Childe.get(7).issue);
			tv_content_08.setText(json2bean.Childe.get(7).count+"个");
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
		/**
		 * Shows rows 1–7 through six, fills row 7 from item 6 and hides rows 8–10.
		 */
		private void seven(
				Part1PinpaiListDetilChildeBean json2bean) {
			six(json2bean);
			ll_07.setVisibility(View.VISIBLE);
			tv_bujian_07.setText(json2bean.Childe.get(6).system);
			tv_wenti_07.setText(json2bean.Childe.get(6).issue);
			tv_content_07.setText(json2bean.Childe.get(6).count+"个");
			ll_08.setVisibility(View.GONE);
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
		/**
		 * Shows rows 1–6 through five, fills row 6 from item 5 and hides rows 7–10.
		 */
		private void six(
				Part1PinpaiListDetilChildeBean json2bean) {
			five(json2bean);
			ll_06.setVisibility(View.VISIBLE);
			tv_bujian_06.setText(json2bean.Childe.get(5).system);
			tv_wenti_06.setText(json2bean.Childe.get(5).issue);
			tv_content_06.setText(json2bean.Childe.get(5).count+"个");
			ll_07.setVisibility(View.GONE);
			ll_08.setVisibility(View.GONE);
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
		/**
		 * Shows rows 1–5 through four, fills row 5 from item 4 and hides rows 6–10.
		 */
		private void five(
				Part1PinpaiListDetilChildeBean json2bean) {
			four(json2bean);
			ll_05.setVisibility(View.VISIBLE);
			tv_bujian_05.setText(json2bean.Childe.get(4).system);
			tv_wenti_05.setText(json2bean.Childe.get(4).issue);
			tv_content_05.setText(json2bean.Childe.get(4).count+"个");
			ll_06.setVisibility(View.GONE);
			ll_07.setVisibility(View.GONE);
			ll_08.setVisibility(View.GONE);
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
		/**
		 * Shows rows 1–4 through three, fills row 4 from item 3 and hides rows 5–10.
		 */
		private void four(
				Part1PinpaiListDetilChildeBean json2bean) {
			three(json2bean);
			ll_04.setVisibility(View.VISIBLE);
			tv_bujian_04.setText(json2bean.Childe.get(3).system);
			tv_wenti_04.setText(json2bean.Childe.get(3).issue);
			tv_content_04.setText(json2bean.Childe.get(3).count+"个");
			ll_05.setVisibility(View.GONE);
			ll_06.setVisibility(View.GONE);
			ll_07.setVisibility(View.GONE);
			ll_08.setVisibility(View.GONE);
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
		/**
		 * For a size of 3: one shows row 1 and hides 2–10, two shows row 2 and hides 3–10, and
		 * three shows row 3 and hides 4–10, leaving rows 1–3 visible.
		 */
		private void three(
				Part1PinpaiListDetilChildeBean json2bean) {
			two(json2bean);
			ll_03.setVisibility(View.VISIBLE);
			tv_bujian_03.setText(json2bean.Childe.get(2).system);
			tv_wenti_03.setText(json2bean.Childe.get(2).issue);
			tv_content_03.setText(json2bean.Childe.get(2).count+"个");
			ll_04.setVisibility(View.GONE);
			ll_05.setVisibility(View.GONE);
			ll_06.setVisibility(View.GONE);
			ll_07.setVisibility(View.GONE);
			ll_08.setVisibility(View.GONE);
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
		/**
		 * Shows row 1 through one, fills row 2 from item 1 and hides rows 3–10.
		 */
		private void two(
				Part1PinpaiListDetilChildeBean json2bean) {
			one(json2bean);
			ll_02.setVisibility(View.VISIBLE);
			tv_bujian_02.setText(json2bean.Childe.get(1).system);
			tv_wenti_02.setText(json2bean.Childe.get(1).issue);
			tv_content_02.setText(json2bean.Childe.get(1).count+"个");
			ll_03.setVisibility(View.GONE);
			ll_04.setVisibility(View.GONE);
			ll_05.setVisibility(View.GONE);
			ll_06.setVisibility(View.GONE);
			ll_07.setVisibility(View.GONE);
			ll_08.setVisibility(View.GONE);
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
		
		/**
		 * Base of the chain, and the only row method that needs no list beyond one item; it fills
		 * row 1 and hides rows 2–10.
		 */
		private void one(
				Part1PinpaiListDetilChildeBean json2bean) {
			ll_01.setVisibility(View.VISIBLE);
			tv_bujian_01.setText(json2bean.Childe.get(0).system);
			tv_wenti_01.setText(json2bean.Childe.get(0).issue);
			tv_content_01.setText(json2bean.Childe.get(0).count+"个");
			gone();
		}
		
		/**
		 * Hides rows 2–10 only; callers that want an empty list also hide ll_01 themselves.
		 */
		private void gone() {
			ll_02.setVisibility(View.GONE);
			ll_03.setVisibility(View.GONE);
			ll_04.setVisibility(View.GONE);
			ll_05.setVisibility(View.GONE);
			ll_06.setVisibility(View.GONE);
			ll_07.setVisibility(View.GONE);
			ll_08.setVisibility(View.GONE);
			ll_09.setVisibility(View.GONE);
			ll_10.setVisibility(View.GONE);
		}
}
