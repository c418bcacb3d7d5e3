/*
 * Draws the adapter's strings straight onto the canvas as a vertical wheel, with the current item
 * in the center band and its neighbours above and below. Drags move scrollingOffset through
 * doScroll, which turns every full row height of offset into a change of currentItem and reports
 * it to listeners via setCurrentItem. Flings and the final snap both run on a Scroller that
 * scrollStep polls every FRAME_DELAY ms, feeding each step back into doScroll until justify finds
 * the offset at zero. In cyclic mode positions wrap around the item count; otherwise the wheel
 * stops at the first and last item.
 */
package com.drasaza.chezhibaodian.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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
 * 日期选择用的滚轮（文字直接画出来）
 */
public class WheelView extends View {
	private static final int FRAME_DELAY = 16;// 动画每帧间隔(ms)
	private static final int VISIBLE_ITEMS = 5;// 显示的行数
	private static final int ITEMS_TEXT_COLOR = 0xFF999999;
	private static final int VALUE_TEXT_COLOR = 0xF0000000;

	/** 文字大小，WheelMain按屏幕高度设置 */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;

	/**
	 * Stays strictly between minus and plus one row height. A positive value means the rows have
	 * moved down, toward earlier items.
	 */
	private int scrollingOffset;// 滚动中偏离当前项的距离
	/**
	 * Scroller Y that has already been applied. It is reset to 0 before each fling or snap because
	 * both start the Scroller at 0.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private Paint itemsPaint;
	private Paint valuePaint;
	private Drawable bgDrawable;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		bgDrawable = getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes are ignored unless the wheel is cyclic, in which case they wrap: with
	 * 12 items, -1 becomes 11 and 13 becomes 1. Listeners fire only when the index really changes,
	 * and they receive the old and new values.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index %= count;
			if (index < 0) {
				index += count;
			}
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

	/**
	 * Row height is one and a half times the text size, so 36 px text gives 54 px rows.
	 */
	private int getItemHeight() {
		return TEXT_SIZE * 3 / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		valuePaint.setTextSize(TEXT_SIZE);
		int length = adapter == null ? 1 : Math.max(adapter.getMaximumLength(), 1);
		// Width fits the widest value in digit widths, plus one text size of spacing and the label
		// when one is set. Height is five rows before padding.
		int width = (int) (valuePaint.measureText("0") * length) + TEXT_SIZE;
		if (label != null) {
			width += (int) valuePaint.measureText(label);
		}
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int center = height / 2;
		bgDrawable.setBounds(0, 0, width, height);
		bgDrawable.draw(canvas);
		itemsPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		float textOffset = -(valuePaint.descent() + valuePaint.ascent()) / 2;// 文字竖直居中
		if (adapter != null && adapter.getItemsCount() > 0) {
			int count = adapter.getItemsCount();
			// Three rows are drawn on each side, one more than the two that fit, so a row sliding
			// in during a scroll is already painted at the edge.
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (isCyclic) {
					index %= count;
					if (index < 0) {
						index += count;
					}
				} else if (index < 0 || index >= count) {
					continue;
				}
				String text = adapter.getItem(index);
				// Row i sits i row heights from the center, shifted by the live scrolling offset.
				float y = center + i * itemHeight + scrollingOffset + textOffset;
				canvas.drawText(text, width / 2f, y, i == 0 ? valuePaint : itemsPaint);
			}
			if (label != null) {// 单位写在当前项的右边
				float itemWidth = valuePaint.measureText("0") * adapter.getMaximumLength();
				float labelWidth = valuePaint.measureText(label);
				// Text is center-aligned, so the label's center is placed right of the middle by
				// half the value width, plus a quarter text size gap, plus half the label's own
				// width.
				canvas.drawText(label, width / 2f + itemWidth / 2 + TEXT_SIZE / 4 + labelWidth / 2, center + textOffset, valuePaint);
			}
		}
		centerDrawable.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// A release that the detector does not consume, that is anything but a fling, snaps to the
		// nearest row right away; a fling snaps later, when scrollStep ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Touching down stops any running fling or snap, so the finger takes over from the
			// current offset.
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous position minus the current one, so it is negated to make a
			// downward drag positive.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// Flings at half the finger velocity with effectively unlimited bounds; doScroll does
			// the clamping at the list ends.
			scroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			removeCallbacks(scrollStep);
			postDelayed(scrollStep, FRAME_DELAY);
			return true;
		}
	};

	// 滚动delta像素，向下为正
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division keeps the remainder's sign. With 54 px rows, an offset of 60 gives one
		// step to the previous item and leaves 6, while -60 gives one step forward and leaves -6.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos %= count;
			if (pos < 0) {
				pos += count;
			}
		} else if (pos < 0) {
			// Without wrapping, steps is cut to what reaches item 0 or the last item. The leftover
			// offset is zeroed below if it points past that end, which also stops a fling.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * itemHeight;
		if (!isCyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {// 到头了
			offset = 0;
			scroller.forceFinished(true);
		}
		scrollingOffset = offset;
		// Runs after scrollingOffset is updated, so listeners and the next draw see the same
		// position.
		setCurrentItem(pos);
		invalidate();
	}

	// 停下后对齐到最近的一项
	private void justify() {
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		if (offset == 0) {
			return;
		}
		int distance;
		// Rounds to the nearer row. With 54 px rows, offset 30 moves 24 further to land on the
		// previous item, offset 20 moves back 20, and offset -40 moves -14 to reach the next item.
		if (offset > itemHeight / 2) {
			distance = itemHeight - offset;
		} else if (offset < -itemHeight / 2) {
			distance = -itemHeight - offset;
		} else {
			distance = -offset;
		}
		lastScrollY = 0;
		// A 300 ms animation from 0 to distance, replayed through scrollStep into doScroll.
		scroller.startScroll(0, 0, 0, distance, 300);
		removeCallbacks(scrollStep);
		postDelayed(scrollStep, FRAME_DELAY);
	}

	// 甩动和对齐的动画：每帧用postDelayed推进，不在onDraw里连续invalidate
	private Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Only the change since the last frame goes to doScroll. When the Scroller is done,
			// justify either ends the chain at offset 0 or starts a snap.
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
