package com.ralvavel.friendscenter.view;

/**
 * Implemented by pager adapters that supply one icon resource per page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	int getCount();
}
