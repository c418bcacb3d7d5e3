/*
 * Backs a grid of image entries followed by an add-button cell. getCount adds one cell for the
 * button until the list holds 9 entries, and getView puts the button at the position equal to the
 * list size. Other positions are loaded by BitmapUtils once setXiuList has stored a non-empty
 * string, or else decoded from local files downsampled toward 250x250. setList replaces the list
 * and setXiuList appends to it; both refresh the grid.
 */
package com.drasaza.chezhibaodian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.drasaza.chezhibaodian.R;

import java.util.List;

//增删的gridadapter
public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	private BitmapUtils bitmapUtils;
	private BitmapFactory.Options options;
	private String imgaurl;

	public GridViewAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;

		// 实例化一个图片解码选项对象
		options = new BitmapFactory.Options();
		// 图片加载工具类
		bitmapUtils = new BitmapUtils(mContext);
		//配置匹配图片的解码方式
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	@Override
	public int getCount() {
		// A null list shows only the add cell. With 9 entries there is no add cell, and otherwise
		// there are size+1 cells, so 4 entries give 5 cells.
		if (list == null) {
			return 1;
		}

		if (list.size() == 9) {
			return 9;
		} else {
			return list.size() + 1;
		}

	}

	@Override
	public Object getItem(int i) {
		if (list != null && list.size() == 9) {
			return list.get(i);
		} else if (list != null) {
			if (i < list.size()) {
				return list.get(i);
			}
		}
		// The add-button position has no backing entry, so it returns null.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder hodle ;
		if(view ==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_publish, null);
			hodle = new ViewHolder();
			hodle.iv = (ImageView) view.findViewById(R.id.item_grid_image);
			view.setTag(hodle);
		}else{
			hodle = (ViewHolder) view.getTag();
		}
		//如果是添加按钮的位置
		if (isShowAddItem(i)) {
			//如果显示图片个数等于6
			if (list.size() == 6) {
				// At 6 entries the add cell is still counted but its image is hidden.
				hodle.iv.setVisibility(View.GONE);
			} else {
				//否则还让显示
				hodle.iv.setVisibility(View.VISIBLE);
				
				hodle.iv.setImageResource(R.drawable.btn_add_pic);
			}
		} else {
			// Once imgaurl is set, every entry, including earlier local paths, is passed to
			// BitmapUtils.
			if (!TextUtils.isEmpty(imgaurl)) {
				// 加载网络图片
				bitmapUtils.display(hodle.iv, list.get(i));
				
			} else {
				// Starts with bounds-only decoding; getMap turns this off for the real decode.
				options.inJustDecodeBounds = true;
				Bitmap bitmap = getMap(list, i, options);
				hodle.iv.setImageBitmap(bitmap);
				
			}
		}
		
		return view;
	}
	private boolean isShowAddItem(int i) {
		int size = list == null ? 0 : list.size();
		// 最后一个位置显示+号
				
		return i == size;
	}
	//获取图片
	private Bitmap getMap(List<String> mlist, int i,
			BitmapFactory.Options options2) {
		// This first pass only fills outWidth and outHeight without allocating pixels, and the
		// second pass loads the downsampled bitmap.
		BitmapFactory.decodeFile(mlist.get(i), options2);
		options2.inSampleSize = calculateInSampleSize(options2, 250, 250);
		options2.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(mlist.get(i), options2);
		return bitmap;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		//图片的高和宽
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		int inSampleSize = 1;
		int heightRatio;
		int widthRatio;

		// For example, a 1000x600 image with 250x250 requested gives heightRatio round(2.4)=2 and
		// widthRatio round(4.0)=4, so it uses 4. Images within 250 on both sides keep 1.
		if (outWidth > reqWidth || outHeight > reqHeight) {
			heightRatio = Math.round((float) outHeight / (float) reqHeight);
			widthRatio = Math.round((float) outWidth / (float) reqWidth);
			inSampleSize = Math.max(heightRatio, widthRatio);
		}

		return inSampleSize;
	}
	class ViewHolder {
		ImageView iv;
	}

	public void setList(List<String> bimp) {
		this.list = bimp;
		//刷新集合方法
		notifyDataSetChanged();
	}
	
	public void setXiuList(String img) {
		this.imgaurl = img;
		if(!TextUtils.isEmpty(imgaurl)){
		// The pipes are escaped because split takes a regex, so this splits on the literal "||".
		// list must already be non-null.
		String[] split = img.split("\\|\\|");
		if(split.length > 0){
			for (int i = 0; i < split.length; i++) {
				list.add(split[i]);
			}
		}
		notifyDataSetChanged();
	}
	}
}
