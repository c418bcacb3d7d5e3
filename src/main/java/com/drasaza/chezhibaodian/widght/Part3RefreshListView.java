/*
 * A ListView with a pull-down header and a load-more footer, each hidden by a negative top padding
 * equal to its measured height. onTouchEvent drags the header by half the finger distance and
 * moves currentState from PULL_DOWN to RELEASE_REFRESH and, on release, to REFRESHING, calling
 * onPullDownRefresh. Reaching the last row when scrolling stops or flings shows the footer and
 * calls onLoadingMore once, guarded by isLoadingMore. The caller must call onRefreshFinish(true)
 * or onRefreshFinish(false) after each refresh or load; otherwise the header stays in REFRESHING
 * and load-more never fires again.
 */
package com.drasaza.chezhibaodian.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasaza.chezhibaodian.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView（有一个头布局，点击的位置要减1）
 */
public class Part3RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL_DOWN = 0;// 下拉刷新
	private static final int RELEASE_REFRESH = 1;// 松开刷新
	private static final int REFRESHING = 2;// 正在刷新

	private View headerView;
	private ImageView ivArrow;
	private ProgressBar pbHeader;
	private TextView tvState;
	private TextView tvLastUpdateTime;
	private int headerViewHeight;
	private View footerView;
	private int footerViewHeight;

	/**
	 * -1 means no press has been recorded; a MOVE that arrives with no recorded DOWN takes its own
	 * y as the start.
	 */
	private int downY = -1;
	private int currentState = PULL_DOWN;
	private boolean isLoadingMore = false;
	private Part3OnRefreshListener mOnRefreshListener;

	public Part3RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView();
		initFooterView();
		setOnScrollListener(this);
	}

	private void initHeaderView() {
		headerView = View.inflate(getContext(), R.layout.refresh_listview_header, null);
		ivArrow = (ImageView) headerView.findViewById(R.id.iv_refresh_listview_header_arrow);
		pbHeader = (ProgressBar) headerView.findViewById(R.id.pb_refresh_listview_header);
		tvState = (TextView) headerView.findViewById(R.id.tv_refresh_listview_header_state);
		tvLastUpdateTime = (TextView) headerView.findViewById(R.id.tv_refresh_listview_header_last_update_time);
		tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
		// measure(0, 0) is an UNSPECIFIED spec, which gives the header's natural height before it
		// is attached.
		headerView.measure(0, 0);
		headerViewHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerViewHeight, 0, 0);// 隐藏头布局
		addHeaderView(headerView);
	}

	private void initFooterView() {
		footerView = View.inflate(getContext(), R.layout.refresh_listview_footer, null);
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerViewHeight, 0, 0);// 隐藏脚布局
		addFooterView(footerView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			if (currentState == REFRESHING) {
				break;
			}
			// Halving the drag gives resistance. With a 100 px header, pulling 200 px gives diff
			// 100 and paddingTop 0, just short of RELEASE_REFRESH, which needs a value above 0.
			int diff = ((int) ev.getY() - downY) / 2;
			int paddingTop = -headerViewHeight + diff;
			// The header takes the move only at the top of the list and while it is pulled below
			// its hidden position; returning true skips super, so the list does not scroll at the
			// same time.
			if (getFirstVisiblePosition() == 0 && paddingTop > -headerViewHeight) {
				if (paddingTop > 0 && currentState == PULL_DOWN) {
					currentState = RELEASE_REFRESH;
					refreshHeaderView();
				} else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
					currentState = PULL_DOWN;
					refreshHeaderView();
				}
				headerView.setPadding(0, paddingTop, 0, 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			// Released before the header was fully shown, so it is hidden again; in REFRESHING
			// nothing changes and the header stays open until onRefreshFinish.
			if (currentState == PULL_DOWN) {
				headerView.setPadding(0, -headerViewHeight, 0, 0);
			} else if (currentState == RELEASE_REFRESH) {
				currentState = REFRESHING;
				refreshHeaderView();
				headerView.setPadding(0, 0, 0, 0);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onPullDownRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	// 根据状态改变头布局
	private void refreshHeaderView() {
		// RELEASE_REFRESH only swaps the arrow image and the text, because the arrow is already
		// visible from PULL_DOWN.
		switch (currentState) {
		case PULL_DOWN:
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(R.drawable.arrow);
			pbHeader.setVisibility(View.GONE);
			tvState.setText(R.string.pull_to_refresh);
			break;
		case RELEASE_REFRESH:
			ivArrow.setImageResource(R.drawable.arrowu);
			tvState.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			ivArrow.setVisibility(View.GONE);
			pbHeader.setVisibility(View.VISIBLE);
			tvState.setText(R.string.refreshing);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			// getCount includes the header and footer, so this holds when the footer row is the
			// last one visible.
			if (getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {// 滑到底部
				isLoadingMore = true;
				footerView.setPadding(0, 0, 0, 0);
				setSelection(getCount());
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onLoadingMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新完成
	 * @param isPullDown true 下拉刷新完成，false 加载更多完成
	 */
	public void onRefreshFinish(boolean isPullDown) {
		if (isPullDown) {
			headerView.setPadding(0, -headerViewHeight, 0, 0);
			currentState = PULL_DOWN;
			refreshHeaderView();
			tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
		} else {
			footerView.setPadding(0, -footerViewHeight, 0, 0);
			// Until this runs, reaching the bottom again does not call onLoadingMore a second
			// time.
			isLoadingMore = false;
		}
	}

	private String getLastUpdateTime() {
		// Uses the device's default locale and the time of this call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	public void setPart3OnRefreshListener(Part3OnRefreshListener listener) {
		this.mOnRefreshListener = listener;
	}

	public interface Part3OnRefreshListener {
		// 下拉刷新
		void onPullDownRefresh();

		// 加载更多
		void onLoadingMore();
	}
}
