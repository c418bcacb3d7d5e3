/*
 * Drives three wheel views inside a supplied layout to pick a year from 1950 to 2050, a month and,
 * optionally, a day, and formats the choice as yyyy-MM-dd. initDateTimePicker must run before
 * getTime, because it is what looks up the wheels. When a day is used, the year and month wheels
 * share one listener that rebuilds the day wheel's range to the length of the chosen month.
 */
package com.drasaza.chezhibaodian.date;

import android.app.Activity;
import android.view.View;

import com.drasaza.chezhibaodian.R;

import java.util.Calendar;

/**
 * 年月日选择：timepicker布局里的三个滚轮
 */
public class WheelMain {
	private static final int START_YEAR = 1950;
	private static final int END_YEAR = 2050;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private boolean hasDay;// day传-1时只选年月
	/**
	 * Public so the caller can set it before initDateTimePicker; it sizes the wheel text, and if
	 * it is left at 0 the text size is 0.
	 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	public WheelMain(View view, Activity activity) {
		// The activity argument is not used.
		this(view);
	}

	/**
	 * @param month 从0开始（Calendar.MONTH）
	 * @param day 从1开始，-1表示只选年月
	 */
	public void initDateTimePicker(int year, int month, int day) {
		hasDay = day != -1;
		// Integer division runs first: a height of 1920 gives 19 * 4 = 76, and any height below
		// 100 gives 0.
		int textSize = (screenheight / 100) * 4;// 按屏幕高度定文字大小

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.TEXT_SIZE = textSize;
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		// The item index is the offset from START_YEAR, so 2024 maps to item 74.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.TEXT_SIZE = textSize;
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The wheel shows 1 to 12 but its items are 0-based, which matches Calendar.MONTH
		// directly.
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		if (hasDay) {
			wv_day.TEXT_SIZE = textSize;
			wv_day.setCyclic(true);
			wv_day.setLabel("日");
			// The day range must exist before the current item is set; items are 0-based, so day
			// 15 is item 14.
			updateDays();
			wv_day.setCurrentItem(day - 1);
			OnWheelChangedListener listener = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDays();
				}
			};
			wv_year.addChangingListener(listener);
			wv_month.addChangingListener(listener);
		} else {
			wv_day.setVisibility(View.GONE);
		}
	}

	// 年或月变了，重新设置当月的天数
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the time and leftover fields, so the date is exactly the first of the
		// chosen month; year 2024 with item 1 (February) gives 29 days.
		calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, days));
		// Clamps a day past the new month's end; day 31 (item 30) becomes item 29 (day 30) after a
		// switch to a 30-day month.
		if (wv_day.getCurrentItem() >= days) {
			wv_day.setCurrentItem(days - 1);
		}
	}

	/** yyyy-MM-dd，只选年月时日为01 */
	public String getTime() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem() + 1;
		int day = hasDay ? wv_day.getCurrentItem() + 1 : 1;
		// Pads single digits: year 2024, month item 2 and day item 4 give 2024-03-05.
		return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}
}
