/*
 * Converts density-independent pixels to physical pixels using the display's density.
 */
package com.ralvavel.personalcenter.utils;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 48dp at density
		// 1.33 gives 63.84, which becomes 64 rather than 63.
		return (int) (dpValue * scale + 0.5f);
	}
}
