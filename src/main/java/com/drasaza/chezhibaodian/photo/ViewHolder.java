/*
 * Pairs one inflated row with a cache of its child views. The holder stores itself as the row's
 * tag, so a recycled row yields the same holder along with its SparseArray of views found by id.
 * The setters look views up through getView and return the holder, so calls can be chained.
 */
package com.drasaza.chezhibaodian.photo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * CommonAdapter用的ViewHolder，按id缓存子控件
 */
public class ViewHolder {
	private static final int THUMB_SIZE = 200;// 缩略图最大边长

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflated against the parent without attaching, so the row gets the parent's layout
		// params; the list view attaches it itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// The first lookup of an id searches the row, and later lookups hit the cache, including a
		// null result for a missing id.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
		return this;
	}

	// 显示本地图片（缩小后）
	public ViewHolder setImageByUrl(int viewId, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The first decode only reads the size. The sample size then shrinks the longer side to
		// about 200 px: 4000×3000 gives 20, and images smaller than 200 px keep 1.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
		options.inJustDecodeBounds = false;
		((ImageView) getView(viewId)).setImageBitmap(BitmapFactory.decodeFile(path, options));
		return this;
	}
}
