/*
 * Lists provinces by their Name in tousu_chexi_item rows and marks at most one row as chosen, with
 * blue title text and a visible tv_duihao mark. The hosting BussShengsi calls setFocus with the
 * tapped position. setFocus updates index and flage and forces every row to rebind, and getView
 * then styles each row through setTheChangeView. Tapping a new row selects it, and tapping the
 * same row again switches it off and on.
 */
package com.drasaza.chezhibaodian.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.PickShengfenBean.shenfen;
import com.drasaza.chezhibaodian.ui.activity.BussShengsi;

import java.util.List;

public class TousuBusShengAdapter extends BaseAdapter {
	private BussShengsi mContext;
	private List<shenfen> list;
	/**
	 * Holder of the row currently being bound. setGone and setVis style whatever it points to, so
	 * they only make sense inside getView after it is assigned.
	 */
	private ViewHolder viewHolder;
	private MyApplication mApp;
	private int oldIndex=-1;//上一个点击的位置
	private int index=-1;//点击的位置
	private boolean flage=true;////标识是否是隐藏的
	
	public TousuBusShengAdapter(BussShengsi mActivity, List<shenfen> data, MyApplication mApp) {
		this.mContext=mActivity;
		this.list=data;
		this.mApp=mApp;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
//投诉的选项框的使用 
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    viewHolder = null;
	    if (convertView == null) {
	    	viewHolder = new ViewHolder();
	        convertView = LayoutInflater.from(mContext).inflate(R.layout.tousu_chexi_item, null);
	        viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
	        viewHolder.tv_duihao = (TextView) convertView.findViewById(R.id.tv_duihao);
	        viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
	        convertView.setTag(viewHolder);
	    } else {
	    	viewHolder = (ViewHolder) convertView.getTag();
	    }
	    viewHolder.tvTitle.setText(this.list.get(position).Name);
	    setTheChangeView(position);//控制局部刷新布局变换
	    return convertView;
	}
	
	
	/**
	 * Only the row at index, and only while flage is false, gets the selected look; every other
	 * row is reset, because recycled rows may still carry an earlier tick.
	 */
	private void setTheChangeView(int position) {
		 if (position==index) {//判断点击的位置是否一致
			if (!flage) {//选中的
				setVis();
			}else {
				setGone();
			}
		}else {
			setGone();
		}
	}

	private void setGone() {
		viewHolder.tvTitle.setTextColor(mApp.getResources().getColor(R.color.black));
    	viewHolder.tv_duihao.setVisibility(View.GONE);
	}
	private void setVis() {
		viewHolder.tvTitle.setTextColor(mApp.getResources().getColor(R.color.actionsheet_blue));
		viewHolder.tv_duihao.setVisibility(View.VISIBLE);
	}
	

	class ViewHolder {
	    TextView tvLetter;
	    TextView tvTitle;
	    TextView tv_duihao;
	    RelativeLayout rl_item;
	}
	
	/**
	 * @注释：设置焦点，即当前item的位置
	 */
	public void setFocus(int currentPosition) {
		oldIndex=index;//上一个position
		index = currentPosition;//这一个position
		// Trace from the start state flage=true: tapping row 3 gives old -1 and flage false, so
		// row 3 is ticked; tapping 3 again gives flage true, so it is unticked; a third tap gives
		// false again.
		flage = oldIndex == index && !flage;//点新的一项选中，再点同一项取消
		// Makes the list rebind every visible row, so the previously ticked row is cleared as well
		// as the new one drawn.
		notifyDataSetInvalidated();
	}
}
