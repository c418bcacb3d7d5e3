/*
 * Flattens a list of brands, each holding its series, into one list of series names and shows it
 * as a single-choice list in which the chosen row is highlighted in blue with tv_duihao visible.
 * init builds the flat list once from the constructor, so positions count across brands, and later
 * changes to the passed list do not reach allItem. Selection uses the same setFocus toggle as the
 * other pickers here, and the row helpers read the shared viewHolder that getView assigns.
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
import com.drasaza.chezhibaodian.bean.PickChexiBean.Chexi;
import com.drasaza.chezhibaodian.bean.PickChexiBean.DetialChexi;
import com.drasaza.chezhibaodian.ui.activity.TousuChexi;

import java.util.ArrayList;
import java.util.List;

public class TousuChexiAdapter extends BaseAdapter {
	private TousuChexi mContext;
	private List<Chexi> list;
	private List<String> listBrand;//第一部集合
	private List<String> allItem;//第三部集合
	/**
	 * listBrand, listBrandNambers and allItemNamber are filled by init alongside allItem, but
	 * getCount and getView use only allItem.
	 */
	private int itemTitleNamber;//存放标题的总个数
	private int allItemNamber=0;//每个item的数目的总和
	private ViewHolder viewHolder;
	private int[] listBrandNambers;
	private MyApplication mApp;
	private int oldIndex=-1;//上一个点击的位置
	private int index=-1;//点击的位置
	private boolean flage=true;////标识是否是隐藏的

	public TousuChexiAdapter(TousuChexi mActivity, List<Chexi> list, MyApplication mApp) {
        this.mContext=mActivity;
        this.list=list;
		this.mApp=mApp;
		init();
    }
	
	/**
	 * Example: brand A with 2 series and brand B with 3 gives listBrand [A, B], listBrandNambers
	 * {2, 3}, allItemNamber 5, and allItem with A's series at positions 0–1 and B's at 2–4.
	 * allItemNamber accumulates from its initial 0, so each further call would add to it.
	 */
	private void init() {
		itemTitleNamber=list.size();
		listBrandNambers=new int[itemTitleNamber];
		listBrand=new ArrayList<String>();
		allItem=new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			Chexi chexi = list.get(i);
			String brand = chexi.brand;
			listBrand.add(brand);
			List<DetialChexi> series = chexi.series;
			int size2 = series.size();
			listBrandNambers[i]=size2;
			allItemNamber=allItemNamber+size2;
			for (int z = 0; z < size2; z++) {
				allItem.add(series.get(z).name);
			}
		}
		
	}
	@Override
	public int getCount() {
		return allItem.size();
	}

	@Override
	public Object getItem(int position) {
		return allItem.get(position);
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
		    // position indexes the flattened series list, not the brand list.
		    viewHolder.tvTitle.setText(allItem.get(position));
		    setTheChangeView(position);
		    return convertView;
		}
		
		private void setTheChangeView(int position) {
			 // Only the chosen position with flage false is highlighted; all other rows are reset,
			 // which also clears highlights left on recycled views.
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
			viewHolder.tv_duihao.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setTextColor(mApp.getResources().getColor(R.color.actionsheet_blue));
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
			// Picking a new position always selects it, and repeating the same position alternates
			// between selected and cleared before every row is rebound.
			flage = oldIndex == index && !flage;//点新的一项选中，再点同一项取消
			notifyDataSetInvalidated();
		}
}
