/*
 * Feeds a grid with one cell per entry of the bean's rel list, showing each entry's name in a text
 * view. One selected position is kept in target. Calling flash stores a new position and asks the
 * grid to redraw, so getView paints that cell with the selected background and text color and
 * every other cell with the default style.
 */
package com.drasaza.chezhibaodian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.CeshuGriedviewBean;
import com.drasaza.chezhibaodian.ui.activity.CesuActivity;

import java.util.ArrayList;

public class CesuGridViewAdapter extends BaseAdapter {
	private CesuActivity mActivity;
	/**
	 * Starts at -1 so no cell matches before the first flash call.
	 */
	private int target = -1;// 当前被选中的position
	private CeshuGriedviewBean bean;
	private ViewHolder holder;

	public CesuGridViewAdapter(CesuActivity cesuActivity, CeshuGriedviewBean json2bean) {
		super();
		this.mActivity = cesuActivity;
		this.bean = json2bean;
	}

	@Override
	public int getCount() {
		return bean.rel.size();
	}

	@Override
	public Object getItem(int position) {
		return bean.rel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.ceshu_grid_view,
					null);
			holder.but_text = (TextView) convertView
					.findViewById(R.id.tv_but_text);
			holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArrayList<CeshuGriedviewBean.butContent> rel = bean.rel;
		holder.but_text.setText(rel.get(position).name);

		// Both branches set the background and the text color because a recycled view may still
		// carry the other style from an earlier position.
		if (target != position) {
			holder.but_text
					.setBackgroundResource(R.drawable.button_cesu_grid);
			holder.but_text.setTextColor(mActivity.getResources().getColor(R.color.tousu_wenzi));

		} else {
			holder.but_text.setBackgroundResource(R.drawable.button);
			holder.but_text.setTextColor(mActivity.getResources().getColor(R.color.all_bg));
		}
		 return convertView;

	}

	/**
	 * Only one position is highlighted at a time, and passing -1 matches no cell.
	 */
	public void flash(int position) {
		target = position;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView but_text;
		LinearLayout ll_all;
	}
}
