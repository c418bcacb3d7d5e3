/*
 * Lists the comments on one item in pages of ten. onCreate reads id and TYPE from the Intent, and
 * initData fetches page 1. That JSON array is wrapped under allList, parsed into TousuPinglunBean,
 * given to a new PinglunAdapter and cached in CacheUtils under its URL. Stopping a scroll with the
 * last row visible requests page p, increments p, and appends each entry's list from the extra
 * page to the first entry of allList. Pull-to-refresh resets p to 2 and reloads page 1, and the
 * write button opens Part1PinglunSend.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.PinglunAdapter;
import com.drasaza.chezhibaodian.bean.TousuPinglunBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.util.List;

/**
 *
 * Part1中网络快报的详细---评论
 *
 *
 */
public class Part1Pinglun extends Activity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private ListView mListview;
	private LinearLayout ll_xiepinglun;
	private RelativeLayout rl_tou;
	private RelativeLayout iv_part2_back;
	/**
	 * Item id from the Intent extra "id", used in both request URLs and passed to the adapter and
	 * the comment writer.
	 */
	private String id;
	private TousuPinglunBean bean;
	/**
	 * The same list object the page-1 bean holds; extra pages are merged into its first entry.
	 */
	private List<TousuPinglunBean.AllPinglun> allList;
	private LinearLayout ll;
	/**
	 * 下拉刷新控件
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * 判断是否是下拉刷新
	 */
	private boolean isPullDownRefresh;
	private PinglunAdapter mAdapter;
	/**
	 * Index of the last visible row, updated on every scroll event.
	 */
	private int lastItemIndex;
	private String url;
	private boolean diudiu = true;
	private boolean isMoreForNet;
	private Dialog myDialog;
	private MyApplication myApp;
	/**
	 * Comment type from the Intent extra "TYPE"; it is substituted into both request URLs.
	 */
	private String type;
	private LinearLayout ll_gone;
	private int result;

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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part1_pinglun);
		myApp = MyApplication.getApplication();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("TYPE");
		initView();
		initData();
	}

	/**
	 * Builds the page-1 URL by replacing the CIPD and TYPE placeholders; for example, id 88 and
	 * type 2 give id=88&type=2&p=1&s=10. This URL is passed to myApp.setClearCache before
	 * fetching.
	 */
	private void initData() {
		myDialog = CreateLoadingDialog.createLoadingDialog(this, "正在加载内容..");
		url = "http://m.carnews.example/server/forAppService.ashx?act=adpl&id=CIPD&type=TYPE&p=1&s=10"
				.replace("CIPD", id).replace("TYPE", type);
		myApp.setClearCache(url);
		boolean flagNet = NetWorkUtil.isNetAvailable(this);
		myDialog.show();
		if (flagNet) {
			getDataForNet(url);
		} else {
			dialogClose();
			// Offline, the refresh spinner is stopped as well, so a pull-to-refresh does not keep
			// spinning.
			swipeRefreshLayout.setRefreshing(false);
			Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();

		}
	}

	// 关闭加载对话框
	private void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	// 进行网路请求
	private void getDataForNet(final String url) {

		HttpUtils http = new HttpUtils();
		// Gives this request's cached response a lifetime of only 100 ms.
		http.configCurrentHttpCacheExpiry(100);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialogClose();
				swipeRefreshLayout.setRefreshing(false);
				Toast.makeText(Part1Pinglun.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				swipeRefreshLayout.setRefreshing(false);
				String str = arg0.result;
				str = "{" + "\"allList\"" + ":" + str + "}";
				// The wrapper {"allList":} alone is 12 characters, so an empty array [] gives 14
				// and shows the empty-state view ll_gone instead of the list.
				if(str.length()>20){
					dialogClose();
					try {
						bean = GsonUtils.json2bean(str, TousuPinglunBean.class);
					} catch (JsonSyntaxException e) {// 返回的不是json，比如出错的网页
						// A parse error goes through onFailure(null, null), which closes the
						// dialog, stops the spinner and shows the failure toast.
						onFailure(null, null);
						return;
					}
					allList = bean.allList;
					// A new adapter is built on each page-1 load, so a refresh drops any pages
					// that were appended before.
					mAdapter = new PinglunAdapter(Part1Pinglun.this, bean, id, type);
					mListview.setAdapter(mAdapter);
					// 之前没有评论时列表是隐藏的，刷新到了评论要显示出来
					mListview.setVisibility(View.VISIBLE);
					ll_gone.setVisibility(View.GONE);
					// The wrapped JSON is cached with the request URL as its key.
					CacheUtils.putString(Part1Pinglun.this, url, str);
				}else{
					dialogClose();
					mListview.setVisibility(View.GONE);
					ll_gone.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}

	private void initView() {
		mListview = (ListView) findViewById(R.id.lv_pinglun_item);
		ll_xiepinglun = (LinearLayout) findViewById(R.id.ll_xiepinglun);
		rl_tou = (RelativeLayout) findViewById(R.id.rl_tou);
		iv_part2_back = (RelativeLayout) findViewById(R.id.iv_part2_back);
		ll = (LinearLayout) findViewById(R.id.ll);
		ll_gone = (LinearLayout) findViewById(R.id.ll_gone);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefreshLayout.setOnRefreshListener(this);
		mListview.setOnScrollListener(this);
		ll_xiepinglun.setOnClickListener(this);
		iv_part2_back.setOnClickListener(this);

	}

	/**
	 * Next page to request. It starts at 2 because initData loads page 1, goes up before each
	 * load-more request and goes down when one fails.
	 */
	private int p = 2;
	// 加载更多数据
	protected void getMoreDataForNet(String moreurl) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(100);
		http.send(HttpRequest.HttpMethod.GET, moreurl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						p--;// 这一页没有加载到，下次还加载这一页
						Toast.makeText(Part1Pinglun.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String str = arg0.result;
						str = "{" + "\"allList\"" + ":" + str + "}";
						try {
							bean = GsonUtils.json2bean(str, TousuPinglunBean.class);
						} catch (JsonSyntaxException e) {// 返回的不是json，比如出错的网页
							// onFailure also decrements p, so a page that fails to parse is
							// requested again next time.
							onFailure(null, null);
							return;
						}
						// 下一页的评论接在列表显示的第一页的评论后面
						for (TousuPinglunBean.AllPinglun more : bean.allList) {
							allList.get(0).list.addAll(more.list);
						}
						 // mAdapter is never null here, because onScrollStateChanged only sends
						 // this request after page 1 has created it.
						 mAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_part2_back:
			finish();
			break;
		case R.id.ll_xiepinglun:
			// Passes the logged-in user id, the item id as tid, fid "0" and the type to the
			// comment writer.
			String userId = myApp.getLogin();
			// 跳到写评论的页面
			Intent intent = new Intent(this, Part1PinglunSend.class);
			intent.putExtra("uid", userId);
			intent.putExtra("tid", id);
			intent.putExtra("fid", "0");
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		}
	}

	// 实现下拉刷新
	@Override
	public void onRefresh() {
		// 重新从第一页加载，下一页从第2页开始
		p = 2;
		initData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, 5 as the first visible index and 8 visible rows make 12 the last visible
		// index.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the scroll stops, page 1 has produced an adapter, and the last
		// adapter row is visible.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mAdapter != null && lastItemIndex == mAdapter.getCount() - 1) {
			// Load-more pages come from act=pl, while page 1 comes from act=adpl.
			String moreurl = "http://m.carnews.example/server/forAppService.ashx?act=pl&id="
					+ id + "&type=" + type;
			moreurl = moreurl + "&p=" + p + "&s=10";
			// With p = 2 the URL ends in &p=2&s=10, and p is already 3 before the response
			// arrives.
			p++;
			getMoreDataForNet(moreurl);
		}
	}

}
