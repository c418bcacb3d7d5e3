/*
 * Shows the detail screen for one complaint. It takes the complaint id and title from the
 * launching intent and renders any cached JSON for that id at once. When the network is available,
 * it then fetches the detail and the comment count, and both the screen and the cache are
 * overwritten. The detail's image field is split on "||" into as many as six pictures, and each
 * one is downloaded on its own thread to size its ImageView before it is displayed. The favorite
 * button toggles this id in a "=="-joined id list stored under RLSHOUCHANG, with a per-id record
 * kept beside it.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.TousuDetilBean;
import com.drasaza.chezhibaodian.bean.TousuPinglunBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class part2DetailTousu extends Activity implements OnClickListener {

	private RelativeLayout iv_part2_back, rl_tou, rl_mypinglun, rl_shouchang,
			rl_shard;
	private TextView tv_detail_pinglun, tv_titl, tv_chexi, tv_chexing,
			tv_shijian, tv_neirong, huifu, tv_nember, tv_pinpai;
	private LinearLayout sc_part2_detail;
	private ScrollView sc_detail;
	private LinearLayout ll_part2_detail_toushu;
	private MyApplication myApp;
	private ImageView iv_isshouchang, back, iv_shouchang, iv_01, iv_02, iv_03,
			iv_04, iv_05, iv_06;
	private String isshouchang, id, imgUrl, nemberUrl, quest, title, shijian,
			nemberlocData, locData;
	/**
	 * True when no cached detail JSON existed for this id at start; both network failure callbacks
	 * read it to decide whether to switch to the empty-state layout.
	 */
	private boolean flagData;
	private boolean flagNet;
	/**
	 * One flag covers every split entry, so either all entries are used as given or all get the
	 * site host prefixed.
	 */
	private boolean fullImgUrls;
	private String[] splits;
	private TousuPinglunBean bean;
	private TousuPinglunBean.AllPinglun allPinglun;
	private TextView tv_nember_pinglun;
	private Dialog myDialog;
	private BitmapUtils bitmapUtils;
	private int result;
	private int screenWidth;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part2_detail_tousu);
		init();
		// Needs myApp from init(), so init must run first; the width is later read by background
		// image threads when sizing views.
		screenWidth = getScreenWidth(myApp);
		initView();
		initData();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {

		myApp = MyApplication.getApplication();
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}
		Intent intent = getIntent();
		// The title comes from the extra quest and is shown as given; the parsed response does not
		// replace it.
		id = intent.getStringExtra("mId");
		title = intent.getStringExtra("quest");
		bitmapUtils = new BitmapUtils(getApplication());
		// ARGB_8888 keeps full colour at four bytes per pixel for every bitmap this loader
		// decodes.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		case 1:
			data.getStringExtra("pinglun");
			break;

		default:
			break;
		}
	}

	private void initView() {
		iv_part2_back = (RelativeLayout) findViewById(R.id.iv_part2_back);
		rl_tou = (RelativeLayout) findViewById(R.id.rl_tou);
		rl_mypinglun = (RelativeLayout) findViewById(R.id.rl_mypinglun);
		rl_shouchang = (RelativeLayout) findViewById(R.id.rl_shouchang);
		rl_shard = (RelativeLayout) findViewById(R.id.rl_shard);
		tv_detail_pinglun = (TextView) findViewById(R.id.tv_detail_pinglun);

		tv_titl = (TextView) findViewById(R.id.tv_titl);
		tv_nember = (TextView) findViewById(R.id.tv_nember);
		tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
		tv_chexi = (TextView) findViewById(R.id.tv_chexi);
		tv_chexing = (TextView) findViewById(R.id.tv_chexing);
		tv_shijian = (TextView) findViewById(R.id.tv_shijian);
		tv_neirong = (TextView) findViewById(R.id.tv_neirong);
		huifu = (TextView) findViewById(R.id.huifu);
		tv_nember_pinglun = (TextView) findViewById(R.id.tv_nember_pinglun);

		sc_part2_detail = (LinearLayout) findViewById(R.id.sc_part2_detail);

		ll_part2_detail_toushu = (LinearLayout) findViewById(R.id.ll_part2_detail_toushu);
		sc_detail = (ScrollView) findViewById(R.id.sc_detail);
		iv_isshouchang = (ImageView) findViewById(R.id.iv_isshouchang);
		iv_shouchang = (ImageView) findViewById(R.id.iv_shouchang);

		iv_01 = (ImageView) findViewById(R.id.iv_01);
		iv_02 = (ImageView) findViewById(R.id.iv_02);
		iv_03 = (ImageView) findViewById(R.id.iv_03);
		iv_04 = (ImageView) findViewById(R.id.iv_04);
		iv_05 = (ImageView) findViewById(R.id.iv_05);
		iv_06 = (ImageView) findViewById(R.id.iv_06);
		iv_01.setOnClickListener(this);

		iv_part2_back.setOnClickListener(this);
		rl_mypinglun.setOnClickListener(this);
		rl_shouchang.setOnClickListener(this);
		rl_shard.setOnClickListener(this);

		tv_detail_pinglun.setOnClickListener(this);

		// A non-empty per-id record is what marks this complaint as a favorite; the same test
		// drives the toggle in onClick.
		isshouchang = CacheUtils.getString(this, id, null);

		if (TextUtils.isEmpty(isshouchang)) {
			iv_isshouchang.setVisibility(View.GONE);
		} else {
			iv_isshouchang.setVisibility(View.VISIBLE);
		}

	}

	private void initData() {

		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		// The id replaces the mId placeholder; type 2 in the count URL matches the type extra sent
		// to the comment screens in onClick.
		String url = "http://m.carquality.example/server/forAppService.ashx?act=complain&id=mId"
				.replace("mId", id);
		nemberUrl = "http://m.carquality.example/server/forAppService.ashx?act=pl&id=CIPD&type=TYPE"
				.replace("CIPD", id).replace("TYPE", "2");
		MyLog.e("投诉详情的url", url);
		myApp.setClearCache(url);
		myApp.setClearCache(nemberUrl);

		nemberlocData = CacheUtils.getString(this, nemberUrl, null);

		locData = CacheUtils.getString(this, url, null);
		flagData = TextUtils.isEmpty(locData);
		flagNet = NetWorkUtil.isNetAvailable(this);

		myDialog.show();

		// Cached JSON is rendered first so content appears immediately; a later successful fetch
		// renders again over it.
		if (!flagData) {
			parserData(locData);
		}

		if (flagNet) {
			getDataForNet(url);
			getNemberDataForNet(nemberUrl);
		}

		// Only with neither cache nor network is the empty-state layout shown and the detail
		// scroll view hidden.
		if (flagData && !flagNet) {
			dialogClose();
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			ll_part2_detail_toushu.setVisibility(View.VISIBLE);
			sc_detail.setVisibility(View.GONE);
		}

	}

	/**
	 * 关闭等待的对话框
	 */
	private void dialogClose() {
		// The guard makes repeated calls harmless, since both callbacks and both parsers call this
		// in whatever order the two requests finish.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * 获取网络评论数量
	 */
	private void getNemberDataForNet(final String nemberUrl) {

		HttpUtils nemberhttp = new HttpUtils();
		nemberhttp.send(HttpRequest.HttpMethod.GET, nemberUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

						Toast.makeText(myApp, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
						dialogClose();
						// 如果原来就有缓存，那不处理，如果没有就进行处理
						if (flagData) {
							ll_part2_detail_toushu.setVisibility(View.VISIBLE);
							sc_detail.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialogClose();
						String s = null;
						try {
							s = new String(responseInfo.result.getBytes(),
									"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The raw body is wrapped so Gson can map it onto the bean's allList
						// field.
						s = "{\"allList\":" + s + "}";
						// The wrapper alone is 12 characters, so a body of 8 characters or fewer
						// is hidden rather than parsed: an empty array "[]" gives 14 and hides the
						// count, and a null body becomes "null" and is hidden too.
						if (s.length() > 20) {
							parserNemberData(s);
							CacheUtils.putString(myApp, nemberUrl, s);
						} else {
							dialogClose();
							tv_nember_pinglun.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 解析获取最新评论数的数据
	 */
	protected void parserNemberData(String s) {
		dialogClose();
		bean = GsonUtils.json2bean(s, TousuPinglunBean.class);
		// Only the first element's count is displayed.
		tv_nember_pinglun.setText(bean.allList.get(0).count);
		tv_nember_pinglun.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取网络数据的数据
	 */
	private void getDataForNet(final String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialogClose();
				Toast.makeText(myApp, "网络请求失败", Toast.LENGTH_SHORT).show();
				// 如果原来就有缓存，那不处理，如果没有就进行处理
				if (flagData) {
					ll_part2_detail_toushu.setVisibility(View.VISIBLE);
					sc_detail.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogClose();
				String s = null;
				try {
					s = new String(responseInfo.result.getBytes(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Wrapped under mlist; unlike the count request, the result is parsed and cached
				// with no length check.
				s = "{\"mlist\":" + s + "}";
				parserData(s);
				// Cached under the request URL, which initData reads back on the next visit.
				CacheUtils.putString(myApp, url, s);
			}
		});
	}

	/**
	 * 解析投诉详情的数据
	 */
	private void parserData(String s) {
		dialogClose();
		TousuDetilBean mBean = GsonUtils.json2bean(s, TousuDetilBean.class);
		tv_titl.setText(title);
		tv_nember.setText("【" + id + "】");
		shijian = mBean.mlist.get(0).date;
		tv_pinpai.setText(mBean.mlist.get(0).brand);// 品牌
		tv_chexi.setText(mBean.mlist.get(0).series);// 车系
		tv_chexing.setText(mBean.mlist.get(0).model);// 车型
		tv_shijian.setText(shijian);
		tv_neirong.setText("  " + mBean.mlist.get(0).content);// 内容
		huifu.setText("  " + mBean.mlist.get(0).answer);// 回复
		shareUrl = mBean.mlist.get(0).url;
		imgUrl = mBean.mlist.get(0).image;
		MyLog.e("图片的地址", imgUrl);
		// The test runs on the whole joined string, so one entry containing http: marks every
		// entry as absolute.
		fullImgUrls = imgUrl != null && imgUrl.contains("http:");
		// 判断图片地址是否为空
		if (!TextUtils.isEmpty(imgUrl)) {
			// 分隔数据
			splits = imgUrl.split("\\|\\|");
			// Each case reveals that many image views; more than six entries match no case and
			// show no images.
			switch (splits.length) {
			case 1:
				setImg(splits);
				break;

			case 2:
				setImg02(splits);
				break;

			case 3:
				setImg03(splits);
				break;

			case 4:
				setImg04(splits);
				break;

			case 5:
				setImg05(splits);
				break;
			// Six entries reuse the five-image chain and add the sixth view with index 5.
			case 6:
				setImg05(splits);
				iv_06.setVisibility(View.VISIBLE);
				forTheImg(splits, iv_06, 5);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Each setImgN calls the next lower one first, so setImg05 reveals iv_01 to iv_05 with indexes
	 * 0 to 4, starting one thread per image.
	 */
	private void setImg05(String[] split) {
		setImg04(split);
		iv_05.setVisibility(View.VISIBLE);
		forTheImg(split, iv_05, 4);
	}

	private void setImg04(String[] split) {
		setImg03(split);
		iv_04.setVisibility(View.VISIBLE);
		forTheImg(split, iv_04, 3);
	}

	private void setImg03(String[] split) {
		setImg02(split);
		iv_03.setVisibility(View.VISIBLE);
		forTheImg(split, iv_03, 2);
	}

	private void setImg02(String[] split) {
		setImg(split);
		iv_02.setVisibility(View.VISIBLE);
		forTheImg(split, iv_02, 1);
	}

	private void setImg(String[] split) {
		iv_01.setVisibility(View.VISIBLE);
		forTheImg(split, iv_01, 0);
	}

	private void forTheImg(final String[] split, final ImageView iv,
			final int i) {
		// Network access has to stay off Android's main thread; relative entries get the site host
		// prepended before download.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (fullImgUrls) {
					getHttpBitmap(split[i], split, iv, i);
				} else {
					getHttpBitmap("http://www.carquality.example" + split[i], split,
							iv, i);
				}
			}
		}).start();
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Returns the raw display width in pixels, used both for the height calculation and the
		// view width.
		return display.getWidth();
	}

	public void getHttpBitmap(String url, final String[] split,
			final ImageView iv, final int i) {
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;// 地址不对，不加载这张图
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			// A bounds-only decode reads outWidth and outHeight from the header without allocating
			// pixels; bitmapUtils downloads the actual picture again when displaying it.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			// 每张图用自己的高度，几个线程不共用一个字段
			final int lastHeight = (int) calculateScaledHeight(options, screenWidth, 500);
			is.close();

			runOnUiThread(new Runnable() {
				// 子线程没有办法动态生成布局，所以只能在主线程中动态生布局
				@Override
				public void run() {
					// The width is set to 90% of the screen, for example 972 on a 1080-pixel
					// display, while the height comes from calculateScaledHeight.
					ViewGroup.LayoutParams para = iv.getLayoutParams();
					para.height = lastHeight;
					para.width = screenWidth * 9 / 10;
					iv.setLayoutParams(para);
					if (fullImgUrls) {
						bitmapUtils.display(iv, split[i]);
					} else {
						bitmapUtils.display(iv, "http://www.carquality.example"
								+ split[i]);
					}
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	public static float calculateScaledHeight(BitmapFactory.Options options,
			float reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;

		MyLog.e("源图片的宽度", width + "");
		MyLog.e("屏幕的宽度", reqWidth + "");

		// Keeps the aspect ratio by scaling the height by reqWidth over the source width: an 800
		// by 600 source on a 1080-pixel screen gives 600 * 1080 / 800 = 810.
		float scaledHeight = Math.round((height * reqWidth / width));

		return scaledHeight;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part2_back:
			finish();
			break;
		// 点击首页的详细列表条目更改缓存，
		// 同时需要在我的收藏的页面进行回显
		case R.id.rl_shouchang:
			// 得到从数据库中获取的已经收藏的该条目的地址
			isshouchang = CacheUtils.getString(this, id, null);
			// RLSHOUCHANG holds the favorite ids joined by "==", for example "7==12==30".
			String cached = CacheUtils.getString(this, "RLSHOUCHANG", null);
			String kept = null;
			// An empty per-id record means not yet a favorite, so the tap adds it; otherwise the
			// tap removes it.
			if (TextUtils.isEmpty(isshouchang)) {
				iv_isshouchang.setVisibility(View.VISIBLE);
				setData(cached);// 配置数据到数据库中去
			} else {
				iv_isshouchang.setVisibility(View.GONE);
				clearData(kept, cached);
			}
			break;
		case R.id.rl_shard:
			Toast.makeText(myApp, "跳到分享的页", Toast.LENGTH_SHORT).show();
			showShare();
			break;
		case R.id.tv_detail_pinglun:
			// Any non-empty login value counts as logged in and is sent as uid.
			String userId = myApp.getLogin();
			if (!TextUtils.isEmpty(userId)) {// 进入发表文章的页面的时候判断是否登録过
				Intent intent = new Intent();
				intent.setClass(part2DetailTousu.this, Part1PinglunSend.class);
				intent.putExtra("uid", userId);
				intent.putExtra("tid", id);
				intent.putExtra("fid", "0");
				// Type 2 matches the type in the count URL and in the comment-list intent below.
				intent.putExtra("type", "2");
				startActivity(intent);
			} else {
				Toast.makeText(myApp, "请登录后再评论", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.rl_mypinglun:
			// Opens the comment list for the same id, with type 2 for complaints.
			Intent intent1 = new Intent(part2DetailTousu.this, Part1Pinglun.class);
			intent1.putExtra("id", id);
			intent1.putExtra("TYPE", "2");
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	/**
	 * 分享
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ空间等使用
		if (!TextUtils.isEmpty(tv_titl.getText().toString().trim())) {
			// shareUrl is appended straight after the title text; with an empty title the app name
			// literal is used instead.
			oks.setTitle(tv_titl.getText().toString().trim() + shareUrl);
		} else {
			oks.setTitle("车质宝典" + shareUrl);
		}
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		if (!TextUtils.isEmpty(tv_titl.getText().toString().trim())) {
			oks.setText(tv_titl.getText().toString().trim() + shareUrl);
		} else {
			oks.setText("车质宝典" + shareUrl);
		}
		// url在微信、微博，Facebook等平台中使用
		oks.setImageUrl("http://m.carquality.example/images/app/logo.jpg");
		oks.setUrl(shareUrl);
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment("车质宝典");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);

		// 自定义复制链接的按钮
		Bitmap enableLogo = BitmapFactory
				.decodeResource(getResources(), R.drawable.logo_fuzhi);
		Bitmap disableLogo = BitmapFactory
				.decodeResource(getResources(), R.drawable.logo_fuzhi);
		String label = getResources().getString(R.string.fuzhi);

		// Adds a custom button to the share panel that copies shareUrl to the clipboard.
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) myApp
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(shareUrl);
				Toast.makeText(part2DetailTousu.this, "链接已复制到剪切板",
						Toast.LENGTH_SHORT).show();
			}
		};

		oks.setCustomerLogo(enableLogo, disableLogo, label, listener);

		// 启动分享
		oks.show(this);
	}

	/**
	 * 进行数据清理
	 */
	private void clearData(String kept, String cached) {
		// Rebuilds the list without this id: "7==12==30" with id 12 leaves kept as "7==30" and
		// clears key "12". If the id was the only entry, kept stays null and RLSHOUCHANG is
		// written as null.
		String[] split = cached.split("==");
		// 把要保留的内容保留起来，然后重新写缓存
		for (int i = 0; i < split.length; i++) {
			if (!id.equals(split[i])) {
				if (TextUtils.isEmpty(kept)) {
					kept = split[i];
				} else {
					kept = kept + "==" + split[i];
				}
			} else {// 清理掉数据内容
				// Clearing the per-id record makes the next tap treat this complaint as not a
				// favorite.
				CacheUtils.putString(this, split[i], null);
			}
		}
		// 重新写入缓存
		CacheUtils.putString(this, "RLSHOUCHANG", kept);
	}

	/**
	 * 进行数据写入 缓存到内存中
	 */
	private void setData(String cached) {

		// 写数据，时间+标题+数据类型
		String content = shijian + "==" + title + "==" + "2";
		if (TextUtils.isEmpty(cached)) {// 没有还没有收藏过一条的时候
			CacheUtils.putString(this, "RLSHOUCHANG", id);
			// The per-id record is "date==title==2"; the date comes from the parsed shijian, so it
			// is null if no detail was parsed yet.
			CacheUtils.putString(this, id, content);
		} else {// 已经收藏了至少一条的时候
			// No duplicate check here, because onClick only calls setData when the per-id record
			// is empty.
			String myString = cached + "==" + id;
			CacheUtils.putString(this, "RLSHOUCHANG", myString);
			CacheUtils.putString(this, id, content);
		}
	}

}
