/*
 * Fragment that shows a swipeable carousel of focus images above a list of the latest news, both
 * loaded from the network when the view is created. The two independent requests share one loading
 * dialog, which is closed by whichever response comes back first. Tapping a focus image or a news
 * row opens the news detail screen with the item id and its relative image path. topList and
 * newsList stay null until their responses arrive, and the adapters that read them are attached
 * only after that.
 */
package com.drasaza.chezhibaodian.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.drasaza.chezhibaodian.bean.Part1TopData;
import com.drasaza.chezhibaodian.bean.Part1newList;
import com.drasaza.chezhibaodian.ui.activity.Part1NetNote;
import com.drasaza.chezhibaodian.utils.Contant;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.GsonUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.util.List;

/**
 * @Description 第二部分 资讯：轮播的焦点图 + 最新资讯列表
 */
public class MainTabPart2 extends Fragment {

	/**
	 * Static, so every instance shares the activity from the most recent newInstance call.
	 */
	private static ShowActivity context;
	private MyApplication myApp = MyApplication.getApplication();
	private ViewPager part1_viewpager; // 焦点图
	private TextView tv_tab_detail_description; // 焦点图标题
	private ListView lv_part1_xiangxi; // 资讯列表
	private Dialog myDialog;
	private BitmapUtils bitmapUtils;
	private List<Part1TopData.NopNews> topList;
	private List<Part1newList.news> newsList;

	public MainTabPart2() {
		// getActivity() is null while the fragment is still being constructed, so null is what
		// reaches addActivity; a runtime failure here is only logged.
		try {
			myApp.addActivity(getActivity());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	static MainTabPart2 newInstance(String part2, ShowActivity showActivity) {
		MainTabPart2 newFragment = new MainTabPart2();
		Bundle bundle = new Bundle();
		bundle.putString("part2", part2);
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
		View view = inflater.inflate(R.layout.activity_part1_xinwen, container, false);
		part1_viewpager = (ViewPager) view.findViewById(R.id.part1_viewpager);
		tv_tab_detail_description = (TextView) view.findViewById(R.id.tv_tab_detail_description);
		lv_part1_xiangxi = (ListView) view.findViewById(R.id.lv_part1_xiangxi);
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		myDialog = CreateLoadingDialog.createLoadingDialog(getActivity(), "正在加载内容..");

		part1_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page positions match topList indexes, so the caption follows the selected page.
				tv_tab_detail_description.setText(topList.get(position).title);
			}
		});
		lv_part1_xiangxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Passes titleImg exactly as received, the same relative form the carousel sends
				// after stripping its prefix.
				toNetNote(newsList.get(position).id, newsList.get(position).titleImg);
			}
		});

		// Without a network nothing is requested, and the pager and list stay empty.
		if (NetWorkUtil.isNetAvailable(myApp)) {
			// Shown once for both requests; the first callback to return dismisses it, so it can
			// close before the other request finishes.
			myDialog.show();
			getTopForNet();
			getNewsForNet();
		} else {
			Toast.makeText(myApp, "您没有打开网络", Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	// 资讯详情，url为图片路径（分享时前面加上Contant.phonto）
	private void toNetNote(String id, String url) {
		Intent intent = new Intent(getActivity(), Part1NetNote.class);
		intent.putExtra("mId", id);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private void getTopForNet() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, Contant.lunpotu, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialogClose();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				// Wraps the raw array so Gson maps it to the part1Top field.
				String s = "{\"part1Top\":" + arg0.result + "}";
				topList = GsonUtils.json2bean(s, Part1TopData.class).part1Top;
				// An empty response leaves the caption unchanged.
				if (topList.size() > 0) {
					tv_tab_detail_description.setText(topList.get(0).title);
				}
				part1_viewpager.setAdapter(new PagerAdapter() {
					@Override
					public int getCount() {
						return topList.size();
					}

					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}

					@Override
					public Object instantiateItem(ViewGroup container, final int position) {
						// Each page view is created fresh, not recycled; destroyItem removes it
						// once it leaves the range the pager keeps.
						ImageView iv = new ImageView(getActivity());
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						bitmapUtils.display(iv, topList.get(position).focusImg);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Part1TopData.NopNews top = topList.get(position);
								// Strips the Contant.phonto prefix so the detail screen gets the
								// same relative path that list rows pass.
								toNetNote(top.id, top.focusImg.replace(Contant.phonto, ""));
							}
						});
						container.addView(iv);
						return iv;
					}

					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
						container.removeView((View) object);
					}
				});
			}
		});
	}

	private void getNewsForNet() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, Contant.newlist, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialogClose();
				// Only a failure of the list request shows a toast; a carousel failure just closes
				// the dialog.
				Toast.makeText(myApp, "加载内容出错了，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dialogClose();
				String s = "{\"part1newlist\":" + arg0.result + "}";
				newsList = GsonUtils.json2bean(s, Part1newList.class).part1newlist;
				lv_part1_xiangxi.setAdapter(new BaseAdapter() {
					@Override
					public int getCount() {
						return newsList.size();
					}

					@Override
					public Object getItem(int position) {
						return newsList.get(position);
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
							// Rows are recycled, so every field is reset below to keep a reused
							// row from showing old data.
							convertView = LayoutInflater.from(getActivity()).inflate(R.layout.part1_list, null);
						}
						ImageView im_list_left = (ImageView) convertView.findViewById(R.id.im_list_left);
						TextView tv_item_tiels = (TextView) convertView.findViewById(R.id.tv_item_tiels);
						TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
						Part1newList.news news = newsList.get(position);
						// The relative titleImg becomes a full image address by prefixing
						// Contant.phonto.
						bitmapUtils.display(im_list_left, Contant.phonto + news.titleImg);
						tv_item_tiels.setText(news.title);
						tv_time.setText(news.date);
						return convertView;
					}
				});
			}
		});
	}

	private void dialogClose() {
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}
}
