/*
 * A Scroller that ignores any duration passed to it and always uses mScrollDuration, 250 ms by
 * default. initViewPagerScroll puts this scroller into a ViewPager's private mScroller field by
 * reflection, so page changes animate for that time.
 */
package com.drasaza.chezhibaodian.widght;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制ViewPager切换页面的滑动时间
 */
public class ViewPagerScroller extends Scroller {
	private int mScrollDuration = 250;// 滑动时间

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		this.mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	// 用反射把ViewPager的mScroller换成自己
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mScroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
