/*
 * A horizontal row of equal-width text tabs for a ViewPager, rebuilt from the pager adapter's
 * count and page titles. It registers itself as the pager's page listener, highlights the tab of
 * the selected page, and forwards every page event to one optional outside listener, so code
 * wanting page events must register here instead of on the pager. setViewPager must come before
 * setCurrentItem or notifyDataSetChanged, which read mViewPager.
 */
package com.ralvavel.friendscenter.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签，文字取自 getPageTitle，选中的页高亮
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// The pager's setOnPageChangeListener holds a single listener, so this replaces any
		// earlier one; the outside listener in mListener gets the events forwarded instead.
		view.setOnPageChangeListener(this);
		// The pager needs its adapter set already, since the rebuild reads
		// getAdapter().getCount().
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// select is called directly as well, since setting the page already shown fires no
		// onPageSelected.
		select(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
			// Copied into a final local so each click listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(mViewPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 20, 0, 20);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		select(mViewPager.getCurrentItem());
	}

	private void select(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == item ? Color.WHITE : Color.LTGRAY);
			// Example: with three tabs and item 1, tab 1 is white on green while tabs 0 and 2 are
			// light grey on transparent; an item outside the range highlights none.
			tab.setBackgroundColor(i == item ? 0xFF43A047 : Color.TRANSPARENT);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
