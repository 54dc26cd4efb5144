/*
 * A ListView with a text header that drives pull-to-refresh from raw touch events. A drag counts
 * only if it began with the header row as first visible; moving farther than the header height
 * switches the text to the release prompt, and lifting past it sets refreshing and calls the
 * listener. The owner must call onRefreshComplete when loading ends, since until then further
 * pulls are ignored.
 */
package com.ralvavel.friendscenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.personalcenter.utils.DensityUtil;

/**
 * 下拉刷新的列表：列表在顶部时往下拉过一定距离松手就刷新。头部占第0个位置
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView header;
	private OnRefreshListener onRefreshListener;
	/**
	 * Y of the ACTION_DOWN that began a pull at the top, or -1 when the touch began elsewhere;
	 * ACTION_UP resets it to -1.
	 */
	private float startY = -1;
	private boolean refreshing;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		header.setHeight(DensityUtil.dip2px(context, 40));
		// Added as not selectable and with no data, so it takes no item clicks but still shifts
		// adapter positions by one.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing) {
				// Example: with a header measured at 80 px, a finger 100 px below startY shows the
				// release text, while 60 px keeps the pull text.
				header.setText(ev.getY() - startY > header.getHeight() ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && !refreshing && ev.getY() - startY > header.getHeight() && onRefreshListener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				onRefreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// Touches are always passed on, so normal scrolling still works during a pull.
		return super.onTouchEvent(ev);
	}
}
