/*
 * Lists saved entries whose keys arrive as a string array. For each row it reads the stored value
 * for that key through CacheUtils, then shows the part before "==" as the time and the part after
 * it as the title.
 */
package com.drasaza.chezhibaodian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.ui.activity.Part4Shouchang;
import com.drasaza.chezhibaodian.utils.CacheUtils;

public class MshouChangadapter extends BaseAdapter {
	private Part4Shouchang context;
	private String[] splits;

	public MshouChangadapter(Part4Shouchang part4Shouchang, String[] split) {
		this.context = part4Shouchang;
		this.splits = split;
	}

	@Override
	public int getCount() {

		return splits.length;
	}

	@Override
	public Object getItem(int position) {

		return splits[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mhodler;
		if (convertView == null) {
			mhodler = new MyHolder();

			convertView = View.inflate(context, R.layout.part4_shouchang, null);
			
			mhodler.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
			mhodler.tv_titl = (TextView) convertView.findViewById(R.id.tv_titl);
			convertView.setTag(mhodler);
		
		} else {
			mhodler = (MyHolder) convertView.getTag();
		}
		// Each key is expected to have a stored value holding "==", e.g. "t==title" splits into
		// "t" and "title". A value without "==" leaves split[1] out of range.
		String spString = CacheUtils.getString(context, splits[position], null);
		 String[] split = spString.split("==");
		 mhodler.tv_shijian.setText(split[0]);
		 mhodler.tv_titl.setText(split[1]);
		return convertView;
	}

	class MyHolder {
		public TextView tv_titl;
		public TextView tv_shijian;
	}
}
