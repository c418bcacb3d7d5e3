/*
 * When constructed, flattens a brand, series and issue tree from Part1PinpaiListBean into one
 * pipe-joined string per series. getView then splits that string again so the list can show a
 * logo, name and attribute for each series. Logos load through xUtils BitmapUtils, which is
 * configured for ARGB_4444. The strings in itemData are the only row data, and getCount, getItem
 * and getListData all read that list.
 */
package com.drasaza.chezhibaodian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.Part1PinpaiListBean;
import com.drasaza.chezhibaodian.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class Part1ListAdapter extends BaseAdapter {

	private List<String> itemData;
	private Part1PinpaiListBean listBean;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * Holds the issue count of the series processed last, and only parseData writes it.
	 */
	int size3;
	private String mBrand;
	private String[] mItemSplit;
	private String parseItemdata;

	public Part1ListAdapter(Context context, Part1PinpaiListBean mBean) {

		this.itemData = new ArrayList<>();
		this.mBrand = null;
		mContext = context;
		this.listBean = mBean;
		// 网络图片显示工具
		this.bitmapUtils = new BitmapUtils(context);
		// 设置加载的图片颜色
		// Bitmap.Config 位图配置类，用来指定位图的颜色配置。
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		parseData();

	}

	private void parseData() {
		List<Part1PinpaiListBean.chexiList> pinpailist2 = listBean.pinpailist2;
		// 故障的tiem数据
		List<Part1PinpaiListBean.Guzhang> issue;
		// 故障的集合数据
		String guzhang_data = null;
		// 故障数
		int gushu = 0;
		String gezu;

		List<Part1PinpaiListBean.chexiList> pinpailist3 = new ArrayList<>();
		int size = listBean.pinpailist2.size();
		for (int x = 0; x < size; x++) {
			Part1PinpaiListBean.chexiList chexiList = listBean.pinpailist2.get(x);
			String brand = chexiList.brand;

			int size2 = chexiList.series.size();

			mBrand = mBrand + "\\|" + brand + "vvvv" + size2;

			for (int y = 0; y < size2; y++) {
				Part1PinpaiListBean.Chexing chexing = chexiList.series.get(y);

				issue = chexing.issue;
				size3 = issue.size();
				for (int z = 0; z < size3; z++) {
					Part1PinpaiListBean.Guzhang guzhang = issue.get(z);
					// Only issues with a non-empty ctitle are counted and appended as
					// "ptitle:ctitle".
					if (guzhang.ctitle != "" && !TextUtils.isEmpty(guzhang.ctitle)) {
						gushu++;
						if (guzhang_data == null) {
							// 拼接故障信息
							guzhang_data = guzhang.ptitle + ":" + guzhang.ctitle;
						} else {
							guzhang_data = guzhang_data + "\\|" + guzhang.ptitle + ":"
									+ guzhang.ctitle;
						}
					}
				}
				// The Java literal "\\|" is a backslash followed by a pipe, so a row looks like
				// "2\|A\|N\|L\|7\|p1:c1\|p2:c2". With no counted issue, the last field is the text
				// "null".
				gezu = gushu + "\\|" + chexing.attribute
						+ "\\|" + chexing.name + "\\|" + chexing.logo + "\\|" + chexing.id
						+ "\\|" + guzhang_data;
				MyLog.d("条目的全部数据", gezu);
				// 包含一个条目
				itemData.add(gezu);
				// Reset per series so the count and the issue text do not carry into the next row.
				gushu = 0;
				guzhang_data = null;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mViewHodle mHodle;
		if (convertView == null) {
			mHodle = new mViewHodle();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.part1_slid_list, null);
			mHodle.im_slid_list = (ImageView) convertView
					.findViewById(R.id.im_slid_list);
			mHodle.tv_pinpai = (TextView) convertView
					.findViewById(R.id.tv_pinpai);
			mHodle.tv_chexing = (TextView) convertView
					.findViewById(R.id.tv_chexing);
			mHodle.tv_wenti = (TextView) convertView
					.findViewById(R.id.tv_wenti);
			mHodle.tv_wenti_2 = (TextView) convertView
					.findViewById(R.id.tv_wenti_2);
			convertView.setTag(mHodle);
		} else {
			mHodle = (mViewHodle) convertView.getTag();
		}
		parseItemdata = itemData.get(position);
		// Splitting on a literal pipe leaves a trailing backslash on each field, e.g. "2\", "A\",
		// "N\", "L\", "7\", then the issue fields. The substring calls below cut that last
		// character.
		mItemSplit = parseItemdata.split("\\|");
		// 车品牌的logo
		String imURL = mItemSplit[3].substring(0, mItemSplit[3].length() - 1);
		// Field 3 is the series logo URL.
		bitmapUtils.display(mHodle.im_slid_list, imURL);

		// 车品牌
		String bandname = mItemSplit[2].substring(0, mItemSplit[2].length()
				- 1);
		// Field 2 is the series name, although the view is called tv_pinpai.
		mHodle.tv_pinpai.setText(bandname);

		String xihao = mItemSplit[1].substring(0, mItemSplit[1].length() - 1);
		// Field 1 is the series attribute.
		mHodle.tv_chexing.setText(xihao);

		String youWenTi = mItemSplit[0].substring(0, mItemSplit[0].length()
				- 1);
		return convertView;
	}

	public class mViewHodle {
		ImageView im_slid_list;
		TextView tv_pinpai;
		TextView tv_chexing;
		TextView tv_wenti;
		TextView tv_wenti_2;
	}

	@Override
	public int getCount() {
		return itemData.size();
	}

	@Override
	public Object getItem(int position) {
		return itemData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getListData() {
		return this.itemData;
	}

}
