/*
 * Shows one expert-answer entry chosen by the "mId" extra, and lets the user favourite, share or
 * comment on it. initData first fills the views from the JSON cached under the request URL. When
 * the network is available it then fetches the same URL, wraps the returned array as {"mlist":
 * ...}, parses it through parserData and caches the wrapped text for offline use. The error panel
 * replaces the scroll view only when nothing is cached and the fetch cannot run or fails.
 * Favourites live in CacheUtils as an "=="-joined id list under RLSHOUCHANG plus one record per
 * id, and the star icon follows whether this id has a record.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.Part3DetailDayiBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;

/**
 * 作用：专家答疑显示答案的页面
 * 传进来的参数是ID
 */

public class Part3DetailDayi extends Activity implements View.OnClickListener {

	/**
	 * Cache key of the "=="-joined list of favourited ids; each id in that list is also the key of
	 * its own record.
	 */
	protected static final String RLSHOUCHANG = "RLSHOUCHANG";
	private RelativeLayout iv_back;
	private TextView tv_detail_pinglun;
	private RelativeLayout rl_mypinglun;
	private RelativeLayout rl_tou;
	private RelativeLayout rl_shouchang;
	private RelativeLayout rl_shard;
	private LinearLayout ll_part3_detail_tiwen;
	private ScrollView sc_detail;
	private TextView tv_titl;
	private TextView tv_neirong_tiwen;
	private TextView huifu_wenti;
	private TextView tv_time;
	private TextView tv_zj_time;
	private ImageView iv_isshouchang;
	private ImageView iv_shouchang;
	private int statusBarHeight;
	private String id;
	/**
	 * Holds the last parsed response; cached and network data both pass through parserData, so a
	 * later network parse replaces the cached one.
	 */
	private Part3DetailDayiBean bean;
	private Dialog myDialog;
	private String mId;
	private String quest;
	/**
	 * Null until parserData has run, because it comes from the parsed entry's FilePath.
	 */
	private String shareUrl;
	private MyApplication myApp;
	/**
	 * True when no cached detail JSON exists; the network failure callback reads it to decide
	 * whether the error panel must replace the content.
	 */
	private boolean flagData;
	private String locData;
	private String nemberUrl;
	private String nemberlocData;
	private String shijian;
	private ImageView iv_mypinglun;
	/**
	 * Stored favourite record for the current id; null or empty means not favourited.
	 */
	private String isshouchang;
	private String s;
	private RelativeLayout back;
	private ImageView iv_share;

	/**
	 * 友盟统计页面使用
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part3_detail_dayi);
		// 获取上个页面传过来的值
		Intent intent = this.getIntent();
		// initData substitutes this into both request URLs and initView uses it as a cache key, so
		// the extra must be present.
		id = intent.getStringExtra("mId");
		// 获取状态栏高度
		statusBarHeight = MyUtils.getTheHight(this);
		myApp = MyApplication.getInstance();
		// Registration is wrapped so that a RuntimeException from the application object does not
		// abort screen creation.
		try {
			myApp.addActivity(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// initView must come first, because parserData and the offline branch write to the views
		// it looks up.
		initView();
		initData();
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		String path = "http://m.carquality.example/server/forAppService.ashx?act=getzjdy&id=mId";
		// The id replaces the mId placeholder, so an id of 57 makes the query end with id=57.
		String netUrl = path.replace("mId", id);
		MyLog.e("专家答疑详情页面", netUrl);
		// 会员评论的链接
		nemberUrl = "http://m.carquality.example/server/forAppService.ashx?act=pl&id=CIPD&type=TYPE";
		String replace = nemberUrl.replace("CIPD", id);
		// For id 57 the comment URL ends with id=57&type=3; type 3 is also what the comment
		// screens receive.
		nemberUrl = replace.replace("TYPE", "3");
		myApp.setClearCache(netUrl);
		myApp.setClearCache(nemberUrl);
		// 获取会员评论本地的数据
		nemberlocData = CacheUtils.getString(this, nemberUrl, null);
		// 获取本地的数据
		locData = CacheUtils.getString(this, netUrl, null);
		if (TextUtils.isEmpty(nemberlocData)) {

		}
		// Together with flagNet this chooses between three cases: show cached data, fetch from the
		// network, or show the error panel when neither is possible.
		flagData = TextUtils.isEmpty(locData);
		// 请求网络，获取网络状态
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		// The dialog is shown before any parsing; parserData and both network callbacks dismiss
		// it.
		myDialog.show();
		if (!flagData) {// 本地数据有
			// Cached content appears at once, and a later network success overwrites these views.
			parserData(locData);//先解析本地的数据
		}
		if (flagNet) {// 有网络
			getDataForNet(netUrl);
		}
		// Example: no cache and no network gives flagData true and flagNet false, so only this
		// branch runs.
		if (flagData && !flagNet) {// 本地数据没有，有没网络
			dialogClose();
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
			// 失败界面出现了
			ll_part3_detail_tiwen.setVisibility(View.VISIBLE);
			// 成功界面消失
			sc_detail.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭对话框
	 */
	private void dialogClose() {
		// The guard makes repeated dismiss calls from parserData and the callbacks harmless.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * http请求网络获取数据
	 * 
	 * @param netUrl
	 */
	private void getDataForNet(String netUrl) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, netUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						// 关闭对话框
						dialogClose();
						Toast.makeText(myApp, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
						// With a cached copy already shown, a failure only toasts; the error panel
						// appears only when nothing was cached.
						if (flagData) {// 本地数据没有
							dialogClose();
							Toast.makeText(Part3DetailDayi.this, "您没有打开网络",
									Toast.LENGTH_SHORT).show();
							// 失败界面出现了
							ll_part3_detail_tiwen.setVisibility(View.VISIBLE);
							// 成功界面消失
							sc_detail.setVisibility(View.GONE);
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// 关闭对话框
						dialogClose();
						String s = null;
						try {
							// 使用utf-8对网络下载的数据parm进行编码
							s = new String(result.result.getBytes(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The server returns a bare JSON array, so wrapping turns [{...}] into
						// {"mlist":[{...}]}, matching the mlist field parserData reads.
						String content = "{\"mlist\":" + s + "}";
						try {
							// 解析数据
							parserData(content);
						} catch (JsonSyntaxException | IndexOutOfBoundsException e) {// 出错的网页或空的答案，当作请求失败
							// Malformed JSON, an empty array or a short timestamp is handled as a
							// failed request; onFailure never reads its arguments, and the return
							// keeps the bad body out of the cache.
							onFailure(null, null);
							return;
						}
						// 缓存网络数据，没有网络时显示它
						CacheUtils.putString(Part3DetailDayi.this, netUrl, content);

					}
				});
	}

	/**
	 * 解析json数据
	 * 
	 * @param content
	 */
	protected void parserData(String content) {
		// 关闭对话框
		dialogClose();
		// An empty mlist makes get(0) throw IndexOutOfBoundsException, and the network callback
		// catches it.
		bean = GsonUtils.json2bean(content, Part3DetailDayiBean.class);
		Part3DetailDayiBean.Content content1 = bean.mlist.get(0);
		// A non-null quest marks the content as loaded, and the favourite click checks it. shijian
		// is kept for the favourite record built in setData.
		quest = content1.Question;
		shijian = content1.IssueDate;
		tv_titl.setText(quest);//标题
		tv_neirong_tiwen.setText("    " + content1.Content);//问题内容
		huifu_wenti.setText("    " + content1.Answer);//回复问题
		// Both times keep only their first ten characters; a string shorter than ten throws
		// StringIndexOutOfBoundsException, a subclass of the exception the network callback
		// catches.
		tv_zj_time.setText(content1.AnswerTime.subSequence(0, 10));//时间
		tv_time.setText(shijian.subSequence(0, 10));
		//用于分享链接
		shareUrl = content1.FilePath;
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		iv_back = (RelativeLayout) findViewById(R.id.iv_part2_back);
		tv_detail_pinglun = (TextView) findViewById(R.id.tv_detail_pinglun);
		rl_mypinglun = (RelativeLayout) findViewById(R.id.rl_mypinglun);
		rl_tou = (RelativeLayout) findViewById(R.id.rl_tou);
		rl_shouchang = (RelativeLayout) findViewById(R.id.rl_shouchang);
		rl_shard = (RelativeLayout) findViewById(R.id.rl_shard);
		ll_part3_detail_tiwen = (LinearLayout) findViewById(R.id.ll_part3_detail_tiwen);
		sc_detail = (ScrollView) findViewById(R.id.sc_tiwen_content);
		tv_titl = (TextView) findViewById(R.id.tv_titl);
		tv_neirong_tiwen = (TextView) findViewById(R.id.tv_neirong_tiwen);
		huifu_wenti = (TextView) findViewById(R.id.huifu_wenti);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_zj_time = (TextView) findViewById(R.id.tv_zj_time);
		iv_isshouchang = (ImageView) findViewById(R.id.iv_isshouchang);
		iv_shouchang = (ImageView) findViewById(R.id.iv_shouchang);
		
		// 返回按钮的点击事件
		iv_back.setOnClickListener(this);
		// 会员评论的点击事件
		rl_mypinglun.setOnClickListener(this);
		// 收藏按钮的点击事件
		rl_shouchang.setOnClickListener(this);
		// 添加评论的点击事件
		tv_detail_pinglun.setOnClickListener(this);
		// 分享按钮的点击事件
		rl_shard.setOnClickListener(this);

		// 用于收藏与取消收藏判断的依据
		isshouchang = CacheUtils.getString(this, id, null);
		// The star starts visible only when a favourite record exists for this id.
		if (TextUtils.isEmpty(isshouchang)) {
			iv_isshouchang.setVisibility(View.GONE);
		} else {
			iv_isshouchang.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part2_back:
			finish();
			break;
		case R.id.rl_shouchang:// 收藏,零时放在本地

			// 获取id，用于判断是否有收藏
			isshouchang = CacheUtils.getString(this, id, null);
			// 用于存储收藏
			String goodlist = CacheUtils.getString(this, RLSHOUCHANG, null);
			// 没有收藏
			if (TextUtils.isEmpty(isshouchang)) {
				if (quest == null) {// 内容还没有加载，没有问题和时间可收藏
					break;
				}
				iv_isshouchang.setVisibility(View.VISIBLE);
				// Appends this id to the list and writes its record; see setData.
				setData(goodlist);
			} else {// 有收藏

				iv_isshouchang.setVisibility(View.GONE);
				// clearData builds the new list starting from this null.
				String goodlistnew = null;
				clearData(goodlistnew, goodlist);
			}

			break;
		case R.id.rl_shard:
			showShare();
			break;
		case R.id.tv_detail_pinglun:// 添加评论
			// 判断是否登录，没有登录不让发布评论
			String userId = myApp.getLogin();
			// getLogin returns an empty value when no user is logged in, so only logged-in users
			// reach the send screen.
			if (!TextUtils.isEmpty(userId)) {
				Intent intent = new Intent(Part3DetailDayi.this,
						Part1PinglunSend.class);
				intent.putExtra("uid", userId);// 用户ID
				intent.putExtra("tid", this.id);// 主键
				intent.putExtra("fid", "0");// 回复ID，父ID
				intent.putExtra("type", "3");// 关注类别
				startActivity(intent);
			} else {
				Toast.makeText(myApp, "请登录后再评论", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_mypinglun:// 会员评论的点击事件
			Intent intent = new Intent(Part3DetailDayi.this, Part1Pinglun.class);
			intent.putExtra("id", id);
			intent.putExtra("TYPE", "3");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 清除数据
	 * 
	 * @param goodlistnew
	 * @param goodlist
	 */
	private void clearData(String goodlistnew, String goodlist) {

		// Rebuilds the list without the current id and clears that id's record. For example,
		// "12==57==80" with id 57 gives "12==80"; if 57 is the only entry, the rebuilt list stays
		// null and null is stored.
		String[] array = goodlist.split("==");
		for (int i = 0; i < array.length; i++) {
			if (!id.equals(array[i])) {
				// 当goodlistnew没有值的时候直接给他赋值
				if (TextUtils.isEmpty(goodlistnew)) {
					goodlistnew = array[i];
				} else {
					// 当goodlistnew有值的时候进行拼接
					goodlistnew = goodlistnew + "==" + array[i];
				}
			} else {// 如果相同，清除本地中的数据
				// array[i] equals id here, so this clears the favourite record for the current
				// entry.
				CacheUtils.putString(this, array[i], null);
			}
		}
		// 重新缓存删除掉的之后得数据
		CacheUtils.putString(this, RLSHOUCHANG, goodlistnew);
	}

	/**
	 * 第一次添加数据到收藏 ，时间+"=="+问题+"=="+栏目类型
	 * 
	 * @param goodlist
	 */
	private void setData(String goodlist) {
		// The record joins IssueDate, the question and the literal column type 4 with "==", e.g.
		// "T==Q==4" for time T and question Q.
		String goodstr = shijian + "==" + quest + "==" + "4";
		// 当本地没有数据的时候
		if (TextUtils.isEmpty(goodlist)) {
			// The first favourite starts the list with this id alone. Later ones are appended, so
			// "12" becomes "12==57".
			CacheUtils.putString(this, RLSHOUCHANG, this.id);
			CacheUtils.putString(this, this.id, goodstr);
		} else {
			String myString = goodlist + "==" + this.id;
			CacheUtils.putString(this, RLSHOUCHANG, myString);
			CacheUtils.putString(this, this.id, goodstr);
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

		// Title and text append shareUrl directly to the trimmed question, e.g. question "Q" and
		// URL "U" give "QU"; an empty title falls back to the fixed app name.
		if (!TextUtils.isEmpty(tv_titl.getText().toString().trim())) {
			// 分享的标题
			oks.setTitle(tv_titl.getText().toString().trim() + shareUrl);
		} else {
			oks.setTitle("车质宝典" + shareUrl);
		}

		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(shareUrl);
		MyLog.e("标题", tv_titl.getText().toString().trim());
		// text是分享文本，所有平台都需要这个字段
		if (!TextUtils.isEmpty(tv_titl.getText().toString().trim())) {
			oks.setText(tv_titl.getText().toString().trim() + shareUrl);
		} else {
			oks.setText("车质宝典" + shareUrl);
		}
		oks.setImageUrl("http://m.carquality.example/images/app/logo.jpg");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareUrl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);

		// 设置自定义的分享平台名称和icon
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_fuzhi);
		// The same bitmap serves both states of the extra copy entry, and its click listener only
		// shows a toast with the SDK version name.
		Bitmap disableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_fuzhi);
		String label = getResources().getString(R.string.fuzhi);
		View.OnClickListener listener = new View.OnClickListener() {

			public void onClick(View v) {
				String text = "复制链接 " + ShareSDK.getSDKVersionName();
				Toast.makeText(Part3DetailDayi.this, text, Toast.LENGTH_SHORT)
						.show();

			}
		};
		oks.setCustomerLogo(enableLogo, disableLogo, label, listener);

		// 调用分享界面
		oks.show(this);
	}

}
