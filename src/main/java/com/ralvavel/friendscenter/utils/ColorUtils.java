/*
 * Builds color filters that repaint pixels in one color while keeping their alpha.
 */
package com.ralvavel.friendscenter.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
	
	/**
	 * 
	 * 将颜色替换为指定颜色，保留透明度
	 */
	public static ColorFilter getColorFilter(int color){
		
		int red = (color & 0xff0000) /0xffff;
		int green = (color & 0x00ff00)/0xff;
		int blue = (color & 0x0000ff);
		// Each color row ignores the input and adds its channel value as a constant, while the
		// alpha row keeps the source alpha.
		float[] matrix = {
				0,0,0,0,red,
				0,0,0,0,green,
				0,0,0,0,blue,
				0,0,0,1,0};
		return new ColorMatrixColorFilter(matrix);
	}

}
