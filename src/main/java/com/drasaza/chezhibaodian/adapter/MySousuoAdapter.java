/*
 * Feeds a ListView with the entries of a sousuoBean's list, one row per entry, showing each
 * entry's question text. Rows are recycled through a holder kept in the view's tag.
 */
package com.drasaza.chezhibaodian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.sousuoBean;
import com.drasaza.chezhibaodian.ui.activity.Part3Search;

public class MySousuoAdapter extends BaseAdapter {

	private sousuoBean mBean;
	private Part3Search context;

	public MySousuoAdapter(Part3Search part3Search, sousuoBean mBean) {
		this.mBean = mBean;
		this.context = part3Search;
	}

	@Override
	public int getCount() {
		// mBean and its list must be non-null; an empty list shows no rows.
		return mBean.list.size();
	}

	@Override
	public Object getItem(int position) {
		return mBean.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHodler mHolder;
		// A view is inflated only when no recycled one is offered; otherwise the cached holder
		// avoids repeating findViewById.
		if (convertView == null) {
			mHolder = new MyHodler();
			convertView = View.inflate(context, R.layout.lv_sousuo, null);
			mHolder.tv_sousuo = (TextView) convertView
					.findViewById(R.id.tv_sousuo);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyHodler) convertView.getTag();
		}
		sousuoBean.sousuo sousuo = mBean.list.get(position);
		mHolder.tv_sousuo.setText(sousuo.question);
		return convertView;
	}

	class MyHodler {
		public TextView tv_sousuo;

	}
}
