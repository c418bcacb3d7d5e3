/*
 * Shows image paths from the "img" extra in a full-screen pager, starting at index "nember". The
 * "flage" extra chooses loading: "net" goes through BitmapUtils, and anything else decodes local
 * files down-sampled by width. Delete removes the page currently shown and returns the remaining
 * list as "list" with result code 3000. Back finishes without setting a result.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;

import java.util.ArrayList;

public class PhotoDelActivity extends Activity{
	private RelativeLayout iv_back;
	private ViewPager viewpager;
	private TextView tv_nember,tv_del;
	private MyApplication myApp;
	private BitmapUtils bitmapUtils;
	private int nember;
	/*****
	 * 已选择图片的list
	 * 
	 * ****/
	private ArrayList<String> pathList = new ArrayList<String>();

	/*****
	 * 判断是网络数据还是本地
	 * 
	 * ****/
	private String imgSource;
	/*****
	 * 当前显示图片的页数，从1开始
	 * 
	 * ****/
	private int currentNember = 1;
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
		setContentView(R.layout.tousu_photo);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		myApp = MyApplication.getInstance();
		bitmapUtils = new BitmapUtils(this);
		// 防止oom内存溢出
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The intent must carry "img", because initView reads the size of this list.
		pathList = extras.getStringArrayList("img");
		nember = extras.getInt("nember");
		imgSource = extras.getString("flage");
		initView();
		// The adapter is set inside initView, so jumping to the start page has to come after it.
		viewpager.setCurrentItem(nember);

	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		tv_nember = (TextView) findViewById(R.id.tv_nember);
		tv_del = (TextView) findViewById(R.id.tv_del);
		iv_back = (RelativeLayout) findViewById(R.id.iv_back);
		// The counter is 1-based; for example, nember 2 with five paths shows "3/5".
		tv_nember.setText((nember + 1) + "/" + pathList.size());

		tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				//删除指定的图片数据
				pathList.remove(currentNember-1);
				Toast.makeText(PhotoDelActivity.this, "您清除了一张图片~", Toast.LENGTH_SHORT).show();
				Bundle bun=new Bundle();
				// ArrayList is Serializable, so the trimmed list can travel in the result Bundle.
				bun.putSerializable("list", pathList);
				intent.putExtras(bun);
				// The caller tells a deletion apart from a plain back press by result code 3000,
				// since back sets no result.
				setResult(3000, intent);
				finish();
						
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 换页时操作的方法
				tv_nember.setText((position + 1) + "/" + pathList.size());
				currentNember = (position + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		viewpager.setAdapter(new PagerAdapter() {

			@Override
			public CharSequence getPageTitle(int position) {
				// The page title is the image path itself.
				return pathList.get(position);
			}

			@Override
			public int getCount() {

				return pathList.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {

				// Each page object is its ImageView, so identity is the match.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The pager calls this for pages that fall outside its offscreen limit, so their
				// views are dropped.
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(myApp);
				if ("net".equals(imgSource)) {
					// The placeholder stays until BitmapUtils finishes loading the network image.
					iv.setImageResource(R.drawable.big);
					bitmapUtils.display(iv, pathList.get(position));
				} else {
					iv.setImageResource(R.drawable.big);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode with this flag reads only the image dimensions, which
					// calculateInSampleSize needs.
					options.inJustDecodeBounds = true;
					iv.setImageBitmap(getMap(pathList, position, options));
				}
				container.addView(iv);
				return iv;
			}

		});
	}

	/*****
	 * 根据存储路径以及压缩图片工具类创建所需要显示的图片
	 * 
	 * ****/

	private Bitmap getMap(ArrayList<String> pathList, int position,
			BitmapFactory.Options options) {
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
		// no pixels.
		BitmapFactory.decodeFile(pathList.get(position), options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(
				options, 500, 500);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second decode uses the computed sample size and returns the reduced bitmap.
		return BitmapFactory.decodeFile(pathList.get(position), options);
	}

	/*****
	 * 按宽度计算图片的缩放比例
	 * 
	 * ****/
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Only width decides the scale. For example, 3000x2000 gives round(3000/500)=6 and decodes
		// to about 500x333, while a width of 700 rounds to 1 and is not reduced.
		if (width > reqWidth) {
			int heightRatio = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = widthRatio;
		}
		return inSampleSize;
	}

}
