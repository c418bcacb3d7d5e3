/*
 * Wheel picker whose rows are Views from a WheelViewAdapter. onDraw measures, lays out and draws
 * each visible row into the canvas itself instead of adding the rows as children. Row height and
 * width come from measuring item 0 once and stay cached until a new adapter is set. Scrolling is
 * kept as an offset that doScroll folds into currentItem one row at a time, with flings and
 * snapping animated by a Scroller that scrollStep polls. The ends always clamp; there is no
 * wrap-around.
 */
package com.drasaza.chezhibaodian.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.drasaza.chezhibaodian.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择器滚轮：每项是适配器给的View，画出可见的几项，可拖动、甩动
 */
public class WheelView extends View {
	private static final int FRAME_DELAY = 16;// 动画每帧间隔(ms)
	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * 0 means not measured yet; getItemHeight fills it the first time it is needed.
	 */
	private int itemHeight;
	private int itemWidth;
	/**
	 * One slot per drawn row, indexed by distance from the center plus half. Each slot is passed
	 * back to the adapter as its convertView for that row.
	 */
	private View[] itemViews;// 画每一行用的View，重复使用

	private int scrollingOffset;// 滚动中偏离当前项的距离
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private Drawable bgDrawable;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgDrawable = getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// For example, at item 7, switching to a 3-item adapter moves to item 2, and an empty
		// adapter moves to 0. Listeners are not told of this change.
		if (currentItem >= count) {// 新的项数更少时回到最后一项
			currentItem = Math.max(count - 1, 0);
		}
		itemHeight = 0;
		itemViews = null;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// The array size depends on visibleItems, so the array is rebuilt on the next draw.
		itemViews = null;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// No wrapping: any index outside 0..count-1 is dropped, and listeners fire only on a real
		// change.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	// 用第一项量出行高
	private int getItemHeight() {
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// Measured with no size limits and no parent, so the first item's natural size sets
			// the row size for every item.
			View view = viewAdapter.getItem(0, null, null);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
			itemWidth = view.getMeasuredWidth();
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		// Takes the given width whenever the parent supplies one; only an unspecified width falls
		// back to the first item's natural width.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? itemWidth + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int h = getItemHeight();
		bgDrawable.setBounds(0, 0, width, height);
		bgDrawable.draw(canvas);
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			int count = viewAdapter.getItemsCount();
			// With 5 visible items half is 3, so seven rows are drawn, one extra on each side for
			// rows scrolling into view.
			int half = visibleItems / 2 + 1;
			if (itemViews == null) {
				itemViews = new View[half * 2 + 1];
			}
			// Top of the center row: centered vertically and shifted by the live offset. Row i is
			// drawn i row heights below it.
			int top = (height - h) / 2 + scrollingOffset;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (index < 0 || index >= count) {
					continue;
				}
				// The adapter may reuse the slot's previous view; the view it returns replaces
				// that view in the slot.
				View view = viewAdapter.getItem(index, itemViews[i + half], null);
				itemViews[i + half] = view;
				// Each row is forced to the full wheel width and the cached row height before it
				// is drawn at the translated origin.
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, h);
				canvas.save();
				canvas.translate(0, top + i * h);
				view.draw(canvas);
				canvas.restore();
			}
		}
		centerDrawable.setBounds(0, (height - h) / 2, width, (height + h) / 2);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are swallowed without scrolling when there is nothing to show, which also keeps
		// doScroll from running without items.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Negated so a downward drag gives a positive offset, moving toward earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// Uses half the finger velocity and no bounds; doScroll enforces the ends and stops
			// the Scroller there.
			scroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			removeCallbacks(scrollStep);
			postDelayed(scrollStep, FRAME_DELAY);
			return true;
		}
	};

	// 滚动delta像素，向下为正
	private void doScroll(int delta) {
		int count = viewAdapter.getItemsCount();
		int h = getItemHeight();
		scrollingOffset += delta;
		// Trace with 40 px rows at item 5: offset 90 gives two steps to item 3 and leaves 10. At
		// item 1 the same offset gives pos -1, so steps becomes 1 and leaves 50, and since that is
		// item 0 with a positive offset, the offset is zeroed.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * h;
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {// 到头了
			offset = 0;
			scroller.forceFinished(true);
		}
		scrollingOffset = offset;
		setCurrentItem(pos);
		invalidate();
	}

	// 停下后对齐到最近的一项
	private void justify() {
		int h = getItemHeight();
		int offset = scrollingOffset;
		if (offset == 0) {
			return;
		}
		int distance;
		// With 40 px rows, offset 25 moves 15 more to reach the previous row, offset -15 moves
		// back 15, and offset -30 moves -10 to reach the next row.
		if (offset > h / 2) {
			distance = h - offset;
		} else if (offset < -h / 2) {
			distance = -h - offset;
		} else {
			distance = -offset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, 300);
		removeCallbacks(scrollStep);
		postDelayed(scrollStep, FRAME_DELAY);
	}

	// 甩动和对齐的动画：每帧用postDelayed推进，不在onDraw里连续invalidate
	private Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Applies only the change since the previous frame, then either posts itself again or
			// snaps. justify with a zero offset ends the loop.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!more || scroller.isFinished()) {
				justify();
			} else {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};
}
