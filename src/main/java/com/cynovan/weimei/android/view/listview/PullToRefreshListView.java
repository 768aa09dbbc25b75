/*
 * A ListView whose first header row is a pull-to-refresh panel, kept hidden above the top by
 * negative top padding. Scroll callbacks record the first visible row. Touch events track a
 * downward drag made while that row is 0 and move the panel by a third of the drag, switching
 * between pull and release states. Letting go in release state calls toRefreshing, which pins the
 * panel open and calls the listener. The owner must then call onRefreshComplete when its data has
 * arrived, to hide the panel.
 */
package com.cynovan.weimei.android.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.util.ToolUtil;

/**
 * A list with a pull header (layout listview_head) at position 0: pulling the header fully into
 * view and letting go refreshes.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE is the resting state. REFRESHING makes onTouchEvent ignore drags until
	 * onRefreshComplete resets it.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/** The header moves a third of the finger's way. */
	private static final int RATIO = 3;

	private View headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private View progressBar;
	private int headHeight;
	private int state = DONE;
	private int firstItemIndex;
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.listview_head, this, false);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		progressBar = headView.findViewById(R.id.head_progressBar);
		// Measuring with unspecified sizes gives the header's natural height before layout, which
		// the hiding padding needs.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// Added as not selectable, so tapping it gives no item click. As a header it also moves
		// every adapter position down by one.
		addHeaderView(headView, null, false);
		setHeadTop(-headHeight);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// -1 means no drag start, so a touch that begins with the list scrolled down does
				// not pull.
				startY = firstItemIndex == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts counting once the list has scrolled
				// back to the top.
				if (startY < 0 && firstItemIndex == 0) {
					startY = event.getY();
				}
				if (startY >= 0 && event.getY() > startY) {
					// Example: with a 60 px header, a finger 120 px below its start gives 120/3 -
					// 60 = -20, still partly hidden, so PULL. At 180 px it gives 0, the panel is
					// fully shown, and the state becomes RELEASE.
					int top = (int) (event.getY() - startY) / RATIO - headHeight;
					setState(top >= 0 ? RELEASE : PULL);
					setHeadTop(top);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					toRefreshing();
				} else if (state == PULL) {
					// Letting go short of release hides the panel again without refreshing and
					// without changing the date.
					onRefreshComplete();
				}
				break;
			}
		}
		// Every event still reaches ListView, so ordinary scrolling and clicks keep working during
		// a pull.
		return super.onTouchEvent(event);
	}

	/** Shows the header refreshing and asks the listener for new rows. */
	public void toRefreshing() {
		setState(REFRESHING);
		setHeadTop(0);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/** Hides the header once the rows have come. */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			// Only a real refresh stamps the date; a cancelled pull leaves the old one.
			lastUpdatedTextView.setText("最近更新：" + ToolUtil.toDataString(System.currentTimeMillis()));
		}
		setState(DONE);
		setHeadTop(-headHeight);
	}

	private void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE:
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			tipsTextView.setText("正在刷新...");
			break;
		default:
			tipsTextView.setText("下拉刷新");
			break;
		}
	}

	private void setHeadTop(int top) {
		headView.setPadding(0, top, 0, 0);
	}
}
