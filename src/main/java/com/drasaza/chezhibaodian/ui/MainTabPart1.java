/*
 * Fragment that shows a brand list grouped by letter, drills into one brand's series list and then
 * opens a fault detail screen. Brand JSON is shown from the cached copy first and then refreshed
 * from the network; a fresh response replaces the cache and is re-parsed only when it differs. A
 * single ListView switches between two adapters, and a non-null chexiAdapter is the flag that the
 * series level is showing. That flag decides how clicks are handled and whether a re-parse may
 * reattach the brand adapter. pinpaiList and letterList are parallel lists filled together, so
 * each position pairs a brand with its letter.
 */
package com.drasaza.chezhibaodian.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.adapter.Part1ListAdapter;
import com.drasaza.chezhibaodian.bean.Part1PinpaiBean;
import com.drasaza.chezhibaodian.bean.Part1PinpaiListBean;
import com.drasaza.chezhibaodian.ui.activity.Guzhangxiangqing;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.Contant;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 第一部分 故障大全：按字母分组的品牌 -> 品牌的车系 -> 故障详情
 */
public class MainTabPart1 extends Fragment implements View.OnClickListener {

	// 品牌数据与个人资料页(Part4My)同一个请求，缓存也在同一个键下
	private static final String PINPAI_URL = "http://m.autoservice.example/server/forAppService.ashx?act=letter";

	/**
	 * Static, so every instance shares the activity from the most recent newInstance call.
	 */
	private static ShowActivity context;
	private MyApplication myApp = MyApplication.getApplication();
	private TextView tv_fenlei; // 返回品牌
	private TextView tv_titl_01;
	private ListView lv_part1;
	private Dialog myDialog;
	private BitmapUtils bitmapUtils;
	private String locData;
	// 所有品牌，按字母顺序
	private List<Part1PinpaiBean.Pinpai> pinpaiList = new ArrayList<Part1PinpaiBean.Pinpai>();
	private List<String> letterList = new ArrayList<String>();
	private BaseAdapter pinpaiAdapter;
	private Part1ListAdapter chexiAdapter; // 不为null时显示的是车系

	public MainTabPart1() {
		// getActivity() is null while the fragment is still being constructed, so null is what
		// reaches addActivity; a runtime failure here is only logged.
		try {
			myApp.addActivity(getActivity());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	static MainTabPart1 newInstance(String part1, ShowActivity showActivity) {
		MainTabPart1 newFragment = new MainTabPart1();
		Bundle bundle = new Bundle();
		bundle.putString("part1", part1);
		newFragment.setArguments(bundle);
		context = showActivity;
		return newFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_part1, container, false);
		tv_fenlei = (TextView) view.findViewById(R.id.tv_fenlei);
		tv_titl_01 = (TextView) view.findViewById(R.id.tv_titl_01);
		lv_part1 = (ListView) view.findViewById(R.id.lv_part1);
		tv_fenlei.setOnClickListener(this);
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		myDialog = CreateLoadingDialog.createLoadingDialog(getActivity(), "正在加载内容..");
		pinpaiAdapter = new PinpaiAdapter();
		lv_part1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (chexiAdapter == null) {
					// At the brand level the click position indexes pinpaiList directly, because
					// the brand adapter reads that same list.
					Part1PinpaiBean.Pinpai pinpai = pinpaiList.get(position);
					getChexi(pinpai.id, pinpai.name);
				} else {
					// 记录浏览过的车系，再进入故障详情
					String item = (String) chexiAdapter.getListData().get(position);
					myApp.setJilu(item);
					// Series rows are pipe-separated strings that need at least five fields; the
					// fifth holds the id followed by one extra trailing character, which substring
					// drops before the id is passed as mid.
					String id = item.split("\\|")[4];
					Intent intent = new Intent(getActivity(), Guzhangxiangqing.class);
					intent.putExtra("mid", id.substring(0, id.length() - 1));
					startActivity(intent);
				}
			}
		});
		initData();
		return view;
	}

	private void initData() {
		// The cache key is the request address itself.
		locData = CacheUtils.getString(myApp, PINPAI_URL, null);
		boolean flagData = TextUtils.isEmpty(locData);
		boolean flagNet = NetWorkUtil.isNetAvailable(myApp);
		// Cached data is shown at once and the network refresh still runs when online; the toast
		// appears only when there is neither a cache nor a network.
		if (!flagData) {
			parsePinpai(locData);
		}
		if (flagNet) {
			myDialog.show();
			getPinpaiForNet();
		}
		if (flagData && !flagNet) {
			Toast.makeText(myApp, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void getPinpaiForNet() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, PINPAI_URL, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialogClose();
				// When a cache exists the failure stays silent, because the cached brands are
				// already on screen.
				if (TextUtils.isEmpty(locData)) {
					Toast.makeText(myApp, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				// Wraps the raw array in an object so it parses as Part1PinpaiBean; the wrapped
				// string, not the raw body, is what gets compared and cached.
				String s = "{\"pinpailist\":" + arg0.result + "}";
				// A response identical to the cache means the list on screen is already current,
				// so nothing is re-parsed.
				if (s.equals(locData)) {
					return;
				}
				CacheUtils.putString(myApp, PINPAI_URL, s);
				parsePinpai(s);
			}
		});
	}

	private void parsePinpai(String json) {
		Part1PinpaiBean bean = GsonUtils.json2bean(json, Part1PinpaiBean.class);
		// Both lists are cleared and filled in the same loop so their indexes stay aligned.
		pinpaiList.clear();
		letterList.clear();
		for (Part1PinpaiBean.Zimu zimu : bean.pinpailist) {
			for (Part1PinpaiBean.Pinpai pinpai : zimu.brand) {
				pinpaiList.add(pinpai);
				letterList.add(zimu.letter);
			}
		}
		// While the series list is showing, the brand adapter is not reattached, so the user stays
		// on the series view; the refreshed brands appear when they return through tv_fenlei.
		if (chexiAdapter == null) {
			lv_part1.setAdapter(pinpaiAdapter);
		}
	}

	// 品牌的车系
	private void getChexi(String id, final String name) {
		if (!NetWorkUtil.isNetAvailable(myApp)) {
			Toast.makeText(myApp, "您没有打开网络", Toast.LENGTH_SHORT).show();
			return;
		}
		myDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		// The literal mId in the address template is replaced by the brand id.
		httpUtils.send(HttpRequest.HttpMethod.GET, Contant.part1pinpaiList2.replace("mId", id),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialogClose();
						Toast.makeText(myApp, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dialogClose();
						String s = "{\"pinpailist2\":" + arg0.result + "}";
						Part1PinpaiListBean bean = GsonUtils.json2bean(s, Part1PinpaiListBean.class);
						// Assigning chexiAdapter is what switches clicks to series handling.
						chexiAdapter = new Part1ListAdapter(getActivity(), bean);
						lv_part1.setAdapter(chexiAdapter);
						tv_titl_01.setText(name);
						tv_fenlei.setVisibility(View.VISIBLE);
					}
				});
	}

	private void dialogClose() {
		// Every callback path ends here; the isShowing check makes it harmless to call when the
		// dialog is already closed.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fenlei:
			// 回到品牌列表
			chexiAdapter = null;
			lv_part1.setAdapter(pinpaiAdapter);
			tv_titl_01.setText("故障大全");
			tv_fenlei.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	// 品牌条目：同字母的第一个品牌上显示字母
	private class PinpaiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pinpaiList.size();
		}

		@Override
		public Object getItem(int position) {
			return pinpaiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item, null);
			}
			TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
			ImageView iv_pinpai_main = (ImageView) convertView.findViewById(R.id.iv_pinpai_main);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			String letter = letterList.get(position);
			// A letter header appears on the first row and wherever the letter differs from the
			// row above; letters A, A, B show headers on rows 0 and 2, which relies on brands
			// arriving grouped by letter.
			if (position == 0 || !letter.equals(letterList.get(position - 1))) {
				catalog.setText(letter);
				catalog.setVisibility(View.VISIBLE);
			} else {
				catalog.setVisibility(View.GONE);
			}
			bitmapUtils.display(iv_pinpai_main, pinpaiList.get(position).logo);
			title.setText(pinpaiList.get(position).name);
			return convertView;
		}
	}
}
