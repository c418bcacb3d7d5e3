/*
 * Supplies wheel rows from an array, showing each element's toString in a centred, single-line
 * TextView with fixed colour, size and padding. Registered data-set observers are kept in a list,
 * and both the count and the rows are read straight from the array passed in.
 */
package com.drasaza.chezhibaodian.pickview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 数组滚轮适配器：每项是一个TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private static final int TEXT_COLOR = 0xFF585858;
	private static final int TEXT_SIZE = 18;// sp

	private Context context;
	private T[] items;
	private List<DataSetObserver> datasetObservers = new LinkedList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the array yields null instead of a view.
		if (index < 0 || index >= items.length) {
			return null;
		}
		// A recycled row keeps the styling it got when first created, so only its text is reset
		// below.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setTextColor(TEXT_COLOR);
			textView.setTextSize(TEXT_SIZE);
			textView.setGravity(Gravity.CENTER);
			textView.setLines(1);
			// 8 dp is converted to pixels: a density of 2.0 gives 16 pixels of padding at the top
			// and bottom.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(0, padding, 0, padding);
		}
		textView.setText(items[index].toString());
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// No placeholder view is supplied for empty slots.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
